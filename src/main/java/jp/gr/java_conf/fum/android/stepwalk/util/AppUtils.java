/*
 * Static helpers that open the store page, build a date label as styled text, and change one day's
 * step and walking-time totals to a new step count.
 */
package jp.gr.java_conf.fum.android.stepwalk.util;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.text.Html;
import android.text.Spanned;

import java.util.Calendar;

import jp.gr.java_conf.fum.android.stepwalk.R;
import jp.gr.java_conf.fum.android.stepwalk.beans.WalkBean;
import jp.gr.java_conf.fum.lib.android.date.CalendarDate;
import jp.gr.java_conf.fum.lib.android.util.Logger;

/**
 * ユーティリティ。
 */
public class AppUtils {
    private static final Logger logger = Logger.getLogger(AppUtils.class);

    /**
     * privateコンストラクタ。
     */
    private AppUtils() {
    }

    /**
     * Market の詳細ページをオープンする。
     *
     * @param context コンテキスト
     */
    public static void openMarketPage(final Context context) {
        // Exceptions from parsing or starting the view intent, such as no app handling it, are
        // caught and logged only when verbose logging is on.
        final String marketUrl = context.getString(R.string.market_url);
        try {
            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl));
            // NEW_TASK lets the activity start from a context that is not an activity, such as the
            // application context that ReviewClickListener passes.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (final Exception e) {
            if (logger.isVerbose()) {
                logger.logThrowable(e);
            }
        }
    }

    /**
     * 日付ラベルの表示用フォーマットを返す。
     *
     * @param context コンテキスト
     * @param date    日付
     * @return フォーマット済みの日付ラベル
     */
    public static Spanned formatDateLabel(final Context context, final CalendarDate date) {
        final Resources res = context.getResources();
        final int dayOfWeek = date.calendar.get(Calendar.DAY_OF_WEEK);
        final String color;
        // The text colour comes from one of three string resources: Sunday, Saturday or any other
        // day.
        if (dayOfWeek == Calendar.SUNDAY) {
            color = res.getString(R.string.cal_day_sunday);
        } else if (dayOfWeek == Calendar.SATURDAY) {
            color = res.getString(R.string.cal_day_saturday);
        } else {
            color = res.getString(R.string.cal_day);
        }

        final StringBuilder sb = new StringBuilder();
        // The markup is the formatted date followed by the formatted date-time, small and in
        // parentheses, in the chosen colour.
        sb.append(date.formatDate(context))
                .append(" <SMALL>(<font color=\"").append(color).append("\">")
                .append(date.formatDateTime(context)).append("</font>)</SMALL>");
        //noinspection deprecation
        return Html.fromHtml(sb.toString());
    }

    /**
     * 歩数・歩行時間を調整する。
     *
     * @param bean              歩数・歩行時間データ
     * @param hourOfDay         時 (0-23)
     * @param newTotalNumOfWalk 新しい歩数
     */
    public static void adjustWalkStats(final WalkBean bean, final int hourOfDay, final int newTotalNumOfWalk) {
        // Expects count and time arrays of 24 hourly slots. newWalkTime is the change in walking
        // time. The whole change in steps and time is then added to the hourOfDay slot.
        final int totalNumOfWalk = bean.getTotalCount();

        int newNumOfWalk = newTotalNumOfWalk - totalNumOfWalk;
        long newWalkTime;

        // 歩行時間を調整
        final long totalWalkTime = bean.getTotalTime();
        if (newTotalNumOfWalk == 0) {
            newWalkTime = -totalWalkTime;
        } else if (newTotalNumOfWalk < totalNumOfWalk) {
            // 歩数が減った時は配列の後ろの方（遅い時間帯）から減らす
            int decrease = totalNumOfWalk - newTotalNumOfWalk;
            newWalkTime = 0;
            // Trace: slots 22 and 23 hold 100 steps/60000 and 50 steps/40000, and the new total is
            // 80, so decrease is 70. Slot 23 is used up (decrease 20, change -40000), then slot 22
            // gives 60000*20/100, for -52000. A slot with zero steps never divides, since zero is
            // below any remaining decrease.
            for (int i = 23; i >= 0; i--) {
                if (bean.getCounts()[i] >= decrease) {
                    // 残りの減少分だけ按分して減らす
                    newWalkTime -= bean.getTimes()[i] * ((double) decrease / bean.getCounts()[i]);
                    break;
                }
                decrease -= bean.getCounts()[i];
                newWalkTime -= bean.getTimes()[i];
            }
        } else {
            if (totalNumOfWalk == 0 || totalWalkTime == 0) {
                // 元々データが無かった場合は100歩あたり30秒で計算
                newWalkTime = newTotalNumOfWalk * 30000L / 100;
            } else {
                // 今までの歩行記録から算出
                final double speed = (double) totalWalkTime / totalNumOfWalk;
                // Average time per step times the added steps: a total of 100000 over 150 steps,
                // raised to 180 steps, adds 20000.
                newWalkTime = (long) ((newTotalNumOfWalk - totalNumOfWalk) * speed);
            }
        }

        bean.getCounts()[hourOfDay] += newNumOfWalk;
        // A slot left with no steps also gets zero time, whatever the computed change.
        if (bean.getCounts()[hourOfDay] == 0) {
            bean.getTimes()[hourOfDay] = 0;
        } else {
            bean.getTimes()[hourOfDay] += newWalkTime;
        }
    }
}
