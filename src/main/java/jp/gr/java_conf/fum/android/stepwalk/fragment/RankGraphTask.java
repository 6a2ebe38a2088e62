/*
 * Builds the step ranking chart for RankGraphFragment. It reads the ranking from WalkDao and lays
 * out 50 bar slots, each filled entry labelled with its rank and date. It adds the calorie series
 * when enabled and creates the renderer and dataset. None of this touches views: the result goes
 * to a GraphViewUpdater posted through runOnUiThread, which swaps the chart into the fragment.
 */
package jp.gr.java_conf.fum.android.stepwalk.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.format.DateFormat;
import android.util.SparseArray;

import org.achartengine.a.g;
import org.achartengine.b.e;
import org.achartengine.c.d;

import java.util.ArrayList;

import jp.gr.java_conf.fum.android.chart.ChartBuilder;
import jp.gr.java_conf.fum.android.chart.SeriesGroup;
import jp.gr.java_conf.fum.android.chart.axis.NumericAxis;
import jp.gr.java_conf.fum.android.chart.series.BarSeries;
import jp.gr.java_conf.fum.android.chart.series.point.Point2;
import jp.gr.java_conf.fum.android.stepwalk.R;
import jp.gr.java_conf.fum.android.stepwalk.beans.CountRankBean;
import jp.gr.java_conf.fum.android.stepwalk.db.WalkDao;
import jp.gr.java_conf.fum.lib.android.date.CalendarDate;

final class RankGraphTask implements Runnable {

    final RankGraphFragment fragment;

    RankGraphTask(RankGraphFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        Activity activity = fragment.getActivity();
        // A detached fragment has no activity to post to, so the task stops before any database
        // read.
        if (activity == null)
            return;

        RankGraphFragment f = fragment;
        Context context = f.getContext();
        Resources r = context.getResources();

        ArrayList<CountRankBean> ranking = WalkDao.getCountRanking(context);

        int colorLabel = ContextCompat.getColor(context, R.color.graph_label);
        int colorSteps = ContextCompat.getColor(context, R.color.graph_item_steps);
        int gridOpacity = 123; // 0 - 255
        // XOR with an alpha-only color flips only the alpha bits of the step color: an opaque
        // alpha 0xFF becomes 0xFF ^ 0x7B = 0x84, and red, green and blue are unchanged.
        int gridColor = Color.argb(gridOpacity, 0, 0, 0) ^ colorSteps;
        // The title string is formatted with 1 and 50, the first and last of the 50 bar slots.
        String title = String.format(r.getString(R.string.g_r_t), 1, 50);

        int marginTop = r.getDimensionPixelSize(R.dimen.graph_margin_rank_top);
        int marginLeft = r.getDimensionPixelSize(R.dimen.graph_margin_left);
        int marginBottom = r.getDimensionPixelSize(R.dimen.graph_margin_rank_bottom);
        int marginRight = r.getDimensionPixelSize(R.dimen.graph_margin_right);
        // The margins go to ChartBuilder in the order top, left, bottom, right.
        int[] margins = { marginTop, marginLeft, marginBottom, marginRight };

        ChartBuilder chartBuilder = new ChartBuilder(context, "", colorLabel, margins);
        SeriesGroup seriesGroup = new SeriesGroup();
        chartBuilder.addSeriesGroup(seriesGroup);

        int backColor = ContextCompat.getColor(context, R.color.graph_back);
        chartBuilder.backgroundColor = backColor;

        BarSeries barSeries = new BarSeries("", colorSteps);
        barSeries.setValueTextSize(r.getDimension(R.dimen.graph_value_size_rank));
        seriesGroup.addSeries(barSeries);

        String dateFormat;
        // The first field of the locale's date order picks the label pattern. Year-first locales
        // get yyyy/ then M/d on a second line, and month-first locales get M/d/ then yyyy. All
        // others, including an empty order, get d/M/ then yyyy.
        char[] dateFormatOrder = DateFormat.getDateFormatOrder(context);
        if (dateFormatOrder.length > 0) {
            switch (dateFormatOrder[0]) {
                case 'y': {
                    dateFormat = "yyyy/\nM/d";
                    break;
                }
                case 'M': {
                    dateFormat = "M/d/\nyyyy";
                    break;
                }
                default: {
                    dateFormat = "d/M/\nyyyy";
                    break;
                }
            }
        } else {
            dateFormat = "d/M/\nyyyy";
        }

        int rankCount = 50;
        int rank = 0, maxSteps = 0;
        // prevSteps starts at Integer.MAX_VALUE so the first entry gets rank 1.
        int prevSteps = Integer.MAX_VALUE, steps;
        SparseArray<String> labels = new SparseArray<>();
        StringBuilder label = new StringBuilder();

        for (int i = 0; i < rankCount; i++) {
            if (ranking.size() > i) {
                CountRankBean bean = ranking.get(i);
                steps = bean.getCount();
                maxSteps = maxSteps < steps ? steps : maxSteps;
                // The rank advances only when the count drops, so ties share a rank and the next
                // one skips: counts 9000, 8000, 8000, 7000 give ranks 1, 2, 2, 4.
                if (prevSteps > steps) {
                    rank = i + 1;
                }

                CalendarDate date = CalendarDate.fromYmd(bean.getId());
                label.append(rank).append(RankGraphFragment.lineSeparator)
                        .append(date.formatWithPattern(dateFormat));
                labels.append(i + 1, label.toString());
                label.setLength(0);
            } else {
                steps = 0;
                labels.append(i + 1, null);
            }

            // Bars sit at x = 1 through 50, the same keys the labels use.
            barSeries.addPoint(new Point2(i + 1, steps));
            prevSteps = steps;
        }

        chartBuilder.axisColor = ContextCompat.getColor(context, R.color.graph_axes);

        chartBuilder.xAxis.configure("", colorLabel, 6.0);

        NumericAxis yAxisLeft = seriesGroup.yAxis;
        // The left axis is scaled to the largest count seen in the loop.
        yAxisLeft.configure("", colorSteps, maxSteps);
        yAxisLeft.setFillColor(gridColor);

        boolean calorieEnabled = RankGraphFragment.repository.isCalorieDisplayEnabled(context);
        if (calorieEnabled) {
            // The calorie series is added to the same builder before the renderer and dataset are
            // built from it.
            RankGraphFragment.buildRankGraph(context, chartBuilder, ranking);
        }

        d renderer = chartBuilder.buildRenderer();
        renderer.N = 0;
        // Each collected label, null ones included, is passed along with its bar position.
        for (int i = 0; i < labels.size(); i++) {
            renderer.a(labels.keyAt(i), labels.valueAt(i));
        }

        renderer.e();
        renderer.a(true);
        renderer.W = new double[]{0, rankCount + 1, 0, 0};
        renderer.U = r.getDimension(R.dimen.graph_bar_space);
        renderer.ab = r.getDimension(R.dimen.graph_point_size);

        e dataset = chartBuilder.buildDataset();
        // Series types exist only with calories on; GraphViewUpdater does not read them otherwise.
        g[] seriesTypes = calorieEnabled ? chartBuilder.buildSeriesTypes() : null;

        // セットするビューを切り替えるので、ビューに関する設定はＵＩスレッドで行う
        activity.runOnUiThread(new GraphViewUpdater(f, context, dataset, renderer, seriesTypes, calorieEnabled, title));
    }

}
