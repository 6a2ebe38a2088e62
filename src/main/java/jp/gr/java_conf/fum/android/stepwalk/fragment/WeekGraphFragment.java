/*
 * Shows one week of daily step counts as a bar chart on a graph page. onCreateView inflates the
 * layout, keeps the title, legend, total, average and graph views, and queues a WeekGraphLoader on
 * GraphActivity.EXECUTOR. The loader calls loadWeek with the page's PARAM_ADD value. loadWeek
 * reads the walks for the period and builds the bar series, the optional calorie series, the
 * title, the total and the average. It then runs a ChartViewUpdater bound to the kept views with
 * runOnUiThread. The period, label spacing, title and value text size come from four
 * package-private, non-final methods, so a subclass can reuse loadWeek for another span.
 */
package jp.gr.java_conf.fum.android.stepwalk.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.format.DateUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import org.achartengine.a.g;
import org.achartengine.b.e;
import org.achartengine.c.d;

import jp.gr.java_conf.fum.android.chart.ChartBuilder;
import jp.gr.java_conf.fum.android.chart.SeriesGroup;
import jp.gr.java_conf.fum.android.chart.series.BarSeries;
import jp.gr.java_conf.fum.android.chart.series.point.Point2;
import jp.gr.java_conf.fum.android.stepwalk.GraphActivity;
import jp.gr.java_conf.fum.android.stepwalk.R;
import jp.gr.java_conf.fum.android.stepwalk.beans.WalkBean;
import jp.gr.java_conf.fum.android.stepwalk.db.WalkDao;
import jp.gr.java_conf.fum.android.stepwalk.util.AppPreferences;
import jp.gr.java_conf.fum.lib.android.AppStringIds;
import jp.gr.java_conf.fum.lib.android.date.CalendarDate;
import jp.gr.java_conf.fum.lib.android.util.DateRange;
import jp.gr.java_conf.fum.lib.android.util.DateRanges;
import jp.gr.java_conf.fum.lib.android.util.StringUtil;

public class WeekGraphFragment extends BaseGraphFragment {

    private static final AppPreferences settings = AppPreferences.getInstance();

    /**
     * Set in onCreateView and bound to the ChartViewUpdater at the end of loadWeek, so loadWeek
     * must run after the view exists.
     */
    private TextView titleView, totalView, averageView;
    private ViewGroup graphView;
    private TableRow legendRow;

    public WeekGraphFragment() { }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_graph_range, container, false);

        titleView = (TextView) view.findViewById(R.id.titleText);
        legendRow = (TableRow) view.findViewById(R.id.legendRow);
        legendRow.setVisibility(View.GONE);
        totalView = (TextView) view.findViewById(R.id.totalText);
        averageView = (TextView) view.findViewById(R.id.averageText);
        graphView = (ViewGroup) view.findViewById(R.id.graphView);

        // Loading is queued only after every view is found, because loadWeek binds them to the
        // updater.
        GraphActivity.EXECUTOR.execute(new WeekGraphLoader(this));
        return view;
    }

    final void loadWeek(Activity activity, Context context, int add) {
        Resources r = context.getResources();

        int step = getLabelStep();

        DateRange range = getRange(add);

        // The title is built from range.start here, before the day loop below advances from in
        // place.
        CalendarDate from = new CalendarDate(range.start);
        CalendarDate to = new CalendarDate(range.end);
        String title = from.formatDate(context) + r.getString(R.string.graph_week_interval);
        String dateFormat = context.getResources().getString(AppStringIds.date_format_md);
        // An empty date_format_md string falls back to DateUtils, formatting the end date with an
        // abbreviated month and no year.
        title += StringUtil.isEmpty(dateFormat) ? DateUtils.formatDateTime(context, to.calendar.getTimeInMillis(),
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR | DateUtils.FORMAT_ABBREV_MONTH)
                : to.formatWithPattern(dateFormat);

        // One slot for each day from range.start, range.dayCount + 1 in all; the x positions run
        // from 1 to xSize.
        int xSize = range.dayCount + 1;

        int dates[] = new int[xSize];
        SparseArray<String> axisLabels = new SparseArray<>();
        String labelFormat = r.getString(R.string.graph_week_x_format);

        for (int i = 0; i < xSize; i++) {

            dates[i] = from.toYmdInt();

            // A label is kept every step-th day: with step 1 each day is labelled, with step 2
            // only positions 2, 4, 6 and so on; the others get null.
            if ((i + 1) % step == 0) {
                String monthDay = from.formatWithPattern(context.getResources().getString(AppStringIds.date_format_d));
                axisLabels.append(i + 1, String.format(labelFormat, monthDay, from.formatDateTime(context)));
            } else {
                axisLabels.append(i + 1, null);
            }

            // from is advanced in place, so after the loop it no longer holds range.start.
            from.nextDay();
        }

        int today = new CalendarDate().toYmdInt();
        // One query covers the first to the last date, and each day's result is looked up by its
        // toYmdInt value.
        SparseArray<WalkBean> walkArray = WalkDao.getWalksInRange(context, dates[0], dates[xSize - 1]);

        int labelColor = ContextCompat.getColor(context, R.color.graph_label);

        int colorSteps = ContextCompat.getColor(context, R.color.graph_item_steps);
        String graphTitle = r.getString(getTitleId());

        ChartBuilder chartBuilder = new ChartBuilder(context, graphTitle, labelColor, GraphActivity.margins);
        SeriesGroup seriesGroup = new SeriesGroup();
        chartBuilder.addSeriesGroup(seriesGroup);

        BarSeries barSeries = new BarSeries("", colorSteps);
        barSeries.setValueTextSize(r.getDimension(getValueSizeId()));
        seriesGroup.addSeries(barSeries);

        int maxSteps = 0, countDays = 0, sumSteps = 0;

        for (int i = 0; i < xSize; i++) {
            int ymd = dates[i];
            // Days after today still get a bar but are left out of countDays, so the average
            // covers elapsed days only: 15000 steps by the third day gives 5000.
            if (ymd <= today) countDays++;

            WalkBean row = walkArray.get(ymd);
            // A day with no stored row counts as 0 steps, and still counts toward the average if
            // it is not after today.
            int steps = row != null ? row.getTotalCount() : 0;

            barSeries.addPoint(new Point2(i + 1, steps));
            sumSteps += steps;
            maxSteps = maxSteps < steps ? steps : maxSteps;
        }

        // The x range argument is xSize + 1, one past the last bar position.
        configureAxis(context, chartBuilder, seriesGroup, "", labelColor, colorSteps, xSize + 1, maxSteps);

        boolean calorieEnabled = settings.isCalorieDisplayEnabled(context);
        if (calorieEnabled) {
            buildCalorieChart(context, chartBuilder, dates, walkArray);
        }

        d renderer = chartBuilder.buildRenderer();
        renderer.N = 0;
        for (int i = 0; i < axisLabels.size(); i++) {
            renderer.a(axisLabels.keyAt(i), axisLabels.valueAt(i));
        }

        renderer.e();
        renderer.a(false);
        renderer.U = r.getDimension(R.dimen.graph_bar_space);
        renderer.ab = r.getDimension(R.dimen.graph_point_size);

        e dataset = chartBuilder.buildDataset();
        String total = String.valueOf(sumSteps);
        // Integer division drops the remainder: 15001 steps over 3 days gives 5000.
        int average = sumSteps / countDays;
        String avg = String.valueOf(average);
        // Series types are built only when calories are shown, and are null otherwise.
        g[] seriesTypes = calorieEnabled ? chartBuilder.buildSeriesTypes() : null;

        ChartViewUpdater updater = new ChartViewUpdater(context, dataset, renderer, seriesTypes, calorieEnabled, title, total, avg);
        // The updater is bound to the views kept by onCreateView and only then posted to the UI
        // thread.
        updater.bind(titleView, legendRow, totalView, averageView, graphView);
        activity.runOnUiThread(updater);
    }


    /** 表示する期間。add 週前の週。 */
    DateRange getRange(int add) {
        return DateRanges.weekRangeOffset(-add);
    }

    /** 軸ラベルを付ける間隔(日)。 */
    int getLabelStep() {
        return 1;
    }

    /** グラフの見出し。 */
    int getTitleId() {
        return R.string.g_w_t;
    }

    /** 棒の値の文字の大きさ。 */
    int getValueSizeId() {
        return R.dimen.graph_value_size_week;
    }
}
