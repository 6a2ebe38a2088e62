/*
 * Fills the home-screen step widgets with today's steps, walking time, distance, distance unit and
 * calories. Four widget provider subclasses share this base, and each names its own provider class
 * and layout through getWidgetInfo. onUpdate draws only the provider the system is asking about.
 * The static updateWidget(context, calc, settings, steps, time) redraws every provider that has at
 * least one widget placed. Both paths end in the ten-argument updateWidget, which builds the
 * RemoteViews and attaches the tap action that opens MainActivity.
 */
package jp.gr.java_conf.fum.android.stepwalk;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import jp.gr.java_conf.fum.android.stepwalk.beans.SettingBean;
import jp.gr.java_conf.fum.android.stepwalk.beans.WalkBean;
import jp.gr.java_conf.fum.android.stepwalk.format.StrideCalculator;
import jp.gr.java_conf.fum.android.stepwalk.service.StepWalkService;
import jp.gr.java_conf.fum.android.stepwalk.service.StepCounterImpl;
import jp.gr.java_conf.fum.lib.android.util.StringUtil;

/**
 * Subclasses supply only getWidgetInfo, so a new widget style needs a subclass, a ComponentRef
 * constant here, and an entry in widgetInfos so that the static refresh also reaches it.
 */
public abstract class StepWalkWidgetBase extends AppWidgetProvider {

    /**
     * Each constant pairs a provider class with its layout; getWidgetInfo returns one of them, and
     * widgetInfos lists all four for the static refresh.
     */
    protected static final ComponentRef widget01 = new ComponentRef(StepWalkWidgetProvider.class, R.layout.widget_01);
    protected static final ComponentRef widget02 = new ComponentRef(StepWalkWidgetProvider02.class, R.layout.widget_02);
    protected static final ComponentRef widgetB01 = new ComponentRef(StepWalkWidgetProviderB01.class, R.layout.widget_b_01);
    protected static final ComponentRef widgetB02 = new ComponentRef(StepWalkWidgetProviderB02.class, R.layout.widget_b_02);

    /**
     * ウィジェットの更新.
     *
     * @param context コンテキスト
     * @param appWidgetManager ウィジェットを管理する
     * @param appWidgetIds ウィジェット毎の ID
     */
    @Override
    public void onUpdate(final Context context, final AppWidgetManager appWidgetManager, final int[] appWidgetIds) {

        super.onUpdate(context, appWidgetManager, appWidgetIds);

        // The step counter comes from a static on StepWalkService rather than a bound connection.
        // When it has no settings yet, nothing is drawn and the widgets keep their previous
        // content.
        StepCounterImpl counter = StepWalkService.getStepCounter();
        SettingBean settings = counter.getSettings();

        if (settings != null) {
            // 機能クラス
            StrideCalculator calc = StepWalkService.getStrideCalculator();

            // 歩数，累計時間
            WalkBean walkData = counter.getWalkBean();
            int todaySteps = walkData.getTotalCount();
            long todayTime = walkData.getTotalTime();

            // Steps, time, stride and weight are set before getDistance and getCalories are read,
            // so both values come from these inputs.
            calc.setSteps(todaySteps, todayTime);
            calc.setStrideWeight(settings.getStride(), settings.getWeight());

            String stepString = String.valueOf(todaySteps);
            ComponentRef info = getWidgetInfo();
            String timeString = StringUtil.formatTime(todayTime);
            // The same static textBuilder is handed to both format calls.
            String distString = StrideCalculator.formatFloat(textBuilder, calc.getDistance());
            String unitString = StrideCalculator.getLengthUnitLabel(context);
            String calString = StrideCalculator.formatFloatPlain(textBuilder, calc.getCalories());
            updateWidget(context, appWidgetManager, appWidgetIds, info.component, info.layoutRes, stepString, timeString, distString, unitString, calString);
        }
    }

    protected abstract ComponentRef getWidgetInfo();

    private static Intent clickIntent = null;

    /**
     * Every provider the static updateWidget visits; a ComponentRef left out of this array is only
     * refreshed through its own onUpdate.
     */
    private static final ComponentRef[] widgetInfos = new ComponentRef[]{
            widget01, widget02, widgetB01, widgetB02
    };

    private static final StringBuilder textBuilder = new StringBuilder();

    /**
     * ウィジェットの描画.
     *
     * @param context コンテキスト
     * @param calc StrideCalculator
     * @param settings SettingBean
     * @param todaySteps 歩数
     * @param todayTime 歩行時間
     */
    public static void updateWidget(final Context context, final StrideCalculator calc, final SettingBean settings, final int todaySteps, final long todayTime) {
        // Same computation as onUpdate, but the caller supplies the calculator, settings and
        // totals.
        calc.setSteps(todaySteps, todayTime);
        calc.setStrideWeight(settings.getStride(), settings.getWeight());

        String stepString = String.valueOf(todaySteps);
        String timeString = StringUtil.formatTime(todayTime);
        String distString = StrideCalculator.formatFloat(textBuilder, calc.getDistance());
        String unitString = StrideCalculator.getLengthUnitLabel(context);
        String calString = StrideCalculator.formatFloatPlain(textBuilder, calc.getCalories());

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);

        for (ComponentRef info : widgetInfos) {
            ComponentName provider = info.component;
            // getAppWidgetIds returns an empty array for a provider with no placed widgets, so
            // those providers are skipped and no RemoteViews is built for them.
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(provider);

            if (appWidgetIds.length > 0) {
                updateWidget(context, appWidgetManager, appWidgetIds, provider, info.layoutRes, stepString, timeString, distString, unitString, calString);
            }
        }
    }

    /**
     * All five text views and the click target must exist in layoutId, so every widget layout
     * needs the same view IDs.
     */
    public static void updateWidget(final Context context, final AppWidgetManager appWidgetManager, final int[] appWidgetIds, final ComponentName provider, final int layoutId, final String step, final String time, final String dist, final String unitDist, final String calory) {
        RemoteViews rv = new RemoteViews(context.getPackageName(), layoutId);
        rv.setTextViewText(R.id.stepCountText, step);
        rv.setTextViewText(R.id.timeText, time);
        rv.setTextViewText(R.id.distanceText, dist);
        rv.setTextViewText(R.id.unitDistanceText, unitDist);
        rv.setTextViewText(R.id.calText, calory);

        // The first call creates the shared intent and uses FLAG_CANCEL_CURRENT, so any earlier
        // PendingIntent with request code 0 for it is replaced. Later calls reuse the same intent
        // with flags 0.
        if(clickIntent == null){
            clickIntent = new Intent(context, MainActivity.class);
            clickIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            rv.setOnClickPendingIntent(R.id.widgetMain, PendingIntent.getActivity(context, 0, clickIntent, PendingIntent.FLAG_CANCEL_CURRENT));
        }else{
            rv.setOnClickPendingIntent(R.id.widgetMain, PendingIntent.getActivity(context, 0, clickIntent, 0));
        }

        // The update is sent per provider ComponentName, not per widget ID.
        appWidgetManager.updateAppWidget(provider, rv);
    }
}
