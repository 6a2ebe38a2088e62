/*
 * Copies a day's prepared values onto the GraphDayFragment's views: the title, the step text,
 * distance and calories from the StrideCalculator, and the walk time. It then adds a chart built
 * from the dataset, renderer and seriesTypes. All inputs arrive through the constructor, and run
 * only reads them.
 */
package jp.gr.java_conf.fum.android.stepwalk.fragment;

import android.content.Context;
import android.text.Spanned;
import android.view.View;

import org.achartengine.a_2;

import jp.gr.java_conf.fum.android.stepwalk.beans.WalkBean;
import jp.gr.java_conf.fum.android.stepwalk.format.StrideCalculator;
import jp.gr.java_conf.fum.lib.android.util.StringUtil;

/**
 * Runs on the UI thread: fills the day summary, adds the chart view and, for a past day with data,
 * shows the update button.
 */
final class SummaryUpdateRunnable implements Runnable {
    final GraphDayFragment fragment;
    final Context context;
    final org.achartengine.b.e dataset;
    final org.achartengine.c.d renderer;
    final org.achartengine.a.g[] seriesTypes;
    final boolean calStamp;
    final boolean timeStamp;
    final boolean today;
    final StrideCalculator calculator;
    final WalkBean walkBean;
    final Spanned title;
    final String steps;

    SummaryUpdateRunnable(GraphDayFragment fragment, Context context, org.achartengine.b.e dataset,
            org.achartengine.c.d renderer, org.achartengine.a.g[] seriesTypes, boolean calStamp,
            boolean timeStamp, boolean today, StrideCalculator calculator, WalkBean walkBean,
            Spanned title, String steps) {
        this.fragment = fragment;
        this.context = context;
        this.dataset = dataset;
        this.renderer = renderer;
        this.seriesTypes = seriesTypes;
        this.calStamp = calStamp;
        this.timeStamp = timeStamp;
        this.today = today;
        this.calculator = calculator;
        this.walkBean = walkBean;
        this.title = title;
        this.steps = steps;
    }

    @Override
    public final void run() {
        GraphDayFragment f = fragment;
        f.titleText.setText(title);
        f.countText.setText(steps);
        f.distanceText.setText(calculator.getDistanceText());
        f.unitDistanceText.setText(StrideCalculator.getLengthUnitLabel(context));
        f.calText.setText(calculator.getCaloriesText());
        // When timeStamp is false, walkBean is not read here and formatTime gets 0.
        f.timeText.setText(StringUtil.formatTime(timeStamp ? walkBean.getTotalTime() : 0));
        // The legend is only made visible when both flags are true. It is never hidden here, so a
        // row already shown stays shown.
        if (calStamp && timeStamp) {
            f.legendRow.setVisibility(View.VISIBLE);
        }
        // Each run adds another child to graphView; nothing in this method removes an earlier one.
        f.graphView.addView(a_2.a(context, dataset, renderer, seriesTypes));
        // The update button appears only for a day that has time data and is not today, for
        // example timeStamp true and today false.
        if (timeStamp && !today) {
            f.updateButton.setVisibility(View.VISIBLE);
        }
    }
}
