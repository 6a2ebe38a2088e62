/*
 * Shows one day's steps as a chart of cumulative hourly totals, with an optional cumulative
 * calorie line and a summary. onCreateView binds the views and queues a GraphRefreshRunnable on
 * GraphActivity.EXECUTOR, and onWalkUpdated clears graphView and calls drawGraph for a day offset.
 * drawGraph reads the day's WalkBean through WalkDao and builds series and axes with ChartBuilder
 * on the calling thread. It then hands the dataset, renderer and summary values to
 * SummaryUpdateRunnable, which runs through runOnUiThread.
 */
package jp.gr.java_conf.fum.android.stepwalk.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TableRow;
import android.widget.TextView;

import org.achartengine.chart.PointStyle;

import jp.gr.java_conf.fum.android.chart.ChartBuilder;
import jp.gr.java_conf.fum.android.chart.SeriesGroup;
import jp.gr.java_conf.fum.android.chart.axis.CenteredAxis;
import jp.gr.java_conf.fum.android.chart.axis.NumericAxis;
import jp.gr.java_conf.fum.android.chart.series.LineSeries;
import jp.gr.java_conf.fum.android.chart.series.point.Point2;
import jp.gr.java_conf.fum.android.stepwalk.GraphActivity;
import jp.gr.java_conf.fum.android.stepwalk.R;
import jp.gr.java_conf.fum.android.stepwalk.beans.WalkBean;
import jp.gr.java_conf.fum.android.stepwalk.db.WalkDao;
import jp.gr.java_conf.fum.android.stepwalk.format.StrideCalculator;
import jp.gr.java_conf.fum.android.stepwalk.update.OnWalkUpdatedListener;
import jp.gr.java_conf.fum.android.stepwalk.util.AppPreferences;
import jp.gr.java_conf.fum.android.stepwalk.util.AppUtils;
import jp.gr.java_conf.fum.lib.android.date.CalendarDate;
import jp.gr.java_conf.fum.lib.android.util.DateRange;
import jp.gr.java_conf.fum.lib.android.util.DateRanges;

public final class GraphDayFragment extends GraphParamFragment implements OnWalkUpdatedListener {

    private static final AppPreferences preferences = AppPreferences.getInstance();

    TextView titleText;
    TextView countText;
    TextView distanceText;
    TextView unitDistanceText;
    TextView calText;
    TextView timeText;
    TableRow legendRow;
    ViewGroup graphView;
    Button updateButton;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_graph_day, container, false);

        this.titleText = (TextView) view.findViewById(R.id.titleText);
        this.legendRow = (TableRow) view.findViewById(R.id.legendRow);
        this.legendRow.setVisibility(View.GONE);

        this.countText = (TextView) view.findViewById(R.id.countText);
        this.distanceText = (TextView) view.findViewById(R.id.distanceText);
        this.unitDistanceText = (TextView) view.findViewById(R.id.unitDistanceText);
        this.calText = (TextView) view.findViewById(R.id.calText);
        this.timeText = (TextView) view.findViewById(R.id.timeText);

        this.updateButton = (Button) view.findViewById(R.id.updateButton);
        // drawGraph attaches a RangeClickListener to this button only for past days; nothing in
        // this class makes it visible.
        this.updateButton.setVisibility(View.GONE);

        this.graphView = (ViewGroup) view.findViewById(R.id.graphView);

        // The view is returned before the refresh runs on the executor, so graphView may still be
        // empty when this method returns.
        GraphActivity.EXECUTOR.execute(new GraphRefreshRunnable(this));
        return view;
    }

    /**
     * days counts back from the current day: the range comes from dayRangeOffset(-days), and the
     * day counts as today when its start date equals the current date. The updateButton argument,
     * not the field, gets the click listener.
     */
    final void drawGraph(Activity activity, Context context, int days, Button updateButton) {
        final Resources resources = context.getResources();
        context.getTheme();

        DateRange range = DateRanges.dayRangeOffset(-days);
        CalendarDate date = new CalendarDate(range.start);
        int ymd = date.toYmdInt();
        CalendarDate nowDate = new CalendarDate();
        boolean today = (ymd == nowDate.toYmdInt());

        WalkBean walkBean = WalkDao.getWalk(context, ymd);
        // Without a record holding at least one hourly count, no points are added, steps stays 0
        // and the calculator gets no data, so an empty chart with 0 steps is shown.
        boolean timeStamp = (walkBean != null && walkBean.getCounts().length > 0);

        // step counts
        final int titleColor = ContextCompat.getColor(context, R.color.graph_label);

        final int graphColorSteps = ContextCompat.getColor(context, R.color.graph_item_steps);
        ChartBuilder chartBuilder = new ChartBuilder(context, resources.getString(R.string.g_d_t),
                ContextCompat.getColor(context, R.color.graph_label), GraphActivity.margins);

        int size = 0;
        boolean calStamp = preferences.isCalorieDisplayEnabled(context);

        if (timeStamp) {
            // For today size is the current hour, so counts[0..size-1] are finished hours and
            // counts[size] is the running one; for a past day it is the whole array. Today counts
            // must hold at least size + 1 entries, 15 at 14:30.
            size = today ? nowDate.getHour() : walkBean.getCounts().length;

            if (calStamp) {
                StrideCalculator calorieCalculator = new StrideCalculator();
                calorieCalculator.setStrideWeight(walkBean.getStride(), walkBean.getWeight());

                SeriesGroup seriesGroup = new SeriesGroup();

                chartBuilder.addSeriesGroup(seriesGroup);

                final int graphColorCalorie = ContextCompat.getColor(context, R.color.graph_item_calorie);

                LineSeries series = new LineSeries("", graphColorCalorie, PointStyle.DIAMOND,  1);
                series.showMarker = true;

                seriesGroup.addSeries(series);

                float calories = 0.0f;
                series.addPoint(new Point2(0, 0));
                // Today the loop also covers the running hour. Each point is the calorie total up
                // to the end of hour i, placed at x = i + 1 after the (0, 0) start; at 14:30 that
                // gives points at x = 1..15.
                for (int i = 0, n = today ? size + 1 : size; i < n; i++) {
                    calorieCalculator.setSteps(walkBean.getCounts()[i], walkBean.getTimes()[i]);

                    calories += calorieCalculator.getCalories();
                    series.addPoint(new Point2(i + 1, calories));
                }

                // y軸
                NumericAxis yAxis = seriesGroup.yAxis;
                // The axis is configured with the day's final calorie total, then its maximum is
                // set to 500 whatever that total is.
                yAxis.configure("", graphColorCalorie, calories);
                yAxis.setMaxValue(500);
                yAxis.labelAlign = Paint.Align.RIGHT;
            }
        }

        SeriesGroup seriesGroup = new SeriesGroup();

        chartBuilder.addSeriesGroup(seriesGroup);

        final float seriesWidth = resources.getDimension(R.dimen.graph_line_width);
        LineSeries sumSeries = new LineSeries("", graphColorSteps, PointStyle.CIRCLE,  seriesWidth);

        seriesGroup.addSeries(sumSeries);

        int steps = 0;
        StrideCalculator calculator = new StrideCalculator();

        if (timeStamp) {
            // 時間帯合計の積み上げグラフ
            sumSeries.addPoint(new Point2(0, 0));
            steps = 0;
            // Solid line of finished hours: point x = i + 1 holds the sum of counts[0..i].
            // Example: counts {100, 0, 250} with size 3 give (0,0), (1,100), (2,100), (3,350).
            for (int i = 0; i < size; i++) {
                steps += walkBean.getCounts()[i];
                sumSeries.addPoint(new Point2(i + 1, steps));
            }

            if (today) {

                // 当日のグラフの場合、本日のデータを薄い色で描画する
                final int graphColorSumSeries = graphColorSteps ^ Color.argb(125, 0, 0, 0);

                // graphColorSumSeries flips alpha bits by XOR with 125 (0x7D): an opaque colour's
                // alpha 255 becomes 130, so the running hour is drawn semi-transparent.
                final LineSeries todaySeries = new LineSeries("", graphColorSumSeries, PointStyle.CIRCLE,
                        seriesWidth, true);

                seriesGroup.addSeries(todaySeries);

                // The faded segment starts where the solid line ends and adds the running hour, so
                // from here steps includes the partial hour.
                todaySeries.addPoint(new Point2(size, steps));
                steps += walkBean.getCounts()[size];
                todaySeries.addPoint(new Point2(size + 1, steps));

            } else {
                updateButton.setOnClickListener(new RangeClickListener(this, ymd, days));
            }

            // The calculator gets the full day total, running hour included, with the day's total
            // time and the stored stride and weight.
            calculator.setSteps(steps, walkBean.getTotalTime());
            calculator.setStrideWeight(walkBean.getStride(), walkBean.getWeight());
        }

        final String labelX = resources.getString(R.string.g_d_x);
        chartBuilder.axisColor = ContextCompat.getColor(context, R.color.graph_axes);
        CenteredAxis xAxis = chartBuilder.xAxis;
        // The x axis always spans 24 hours, however many points exist.
        xAxis.configure(labelX, titleColor, 24);

        // Same XOR with 123 (0x7B): an opaque step colour's alpha 255 becomes 132 for the axis
        // fills.
        final int fillColor = Color.argb(123, 0, 0, 0) ^ graphColorSteps;
        xAxis.setFillColor(fillColor);

        // y軸
        NumericAxis yAxis = seriesGroup.yAxis;
        // The step axis is scaled from the final total, which today includes the running hour.
        yAxis.configure("", graphColorSteps, steps);
        yAxis.setFillColor(fillColor);

        org.achartengine.c.d renderer = chartBuilder.buildRenderer();
        renderer.N = 12;
        renderer.am = false;
        renderer.e();
        renderer.a(false);
        renderer.ab = resources.getDimension(R.dimen.graph_point_size);

        org.achartengine.b.e dataset = chartBuilder.buildDataset();

        // タイトル
        Spanned title = AppUtils.formatDateLabel(context, date);

        // 一日の合計歩数
        String stepsStr = String.valueOf(steps);

        // Every view change is deferred to this runnable; runOnUiThread runs it at once when
        // already on the UI thread, otherwise posts it there.
        final Runnable setupGraph = new SummaryUpdateRunnable(this, context, dataset,
                renderer, chartBuilder.buildSeriesTypes(), calStamp, timeStamp, today,
                calculator, walkBean, title, stepsStr);

        activity.runOnUiThread(setupGraph);
    }

    @Override
    public final void onWalkUpdated(int valueId) {
        this.graphView.removeAllViews();

        drawGraph(getActivity(), getContext(), valueId, this.updateButton);
    }

}
