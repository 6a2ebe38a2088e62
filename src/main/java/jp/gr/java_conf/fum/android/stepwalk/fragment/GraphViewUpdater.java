/*
 * Applies a finished rank chart to RankGraphFragment's views. It touches views, so it must run on
 * the UI thread. RankGraphTask builds the dataset, renderer and title, then posts this runner with
 * runOnUiThread.
 */
package jp.gr.java_conf.fum.android.stepwalk.fragment;

import android.content.Context;
import android.view.View;

import org.achartengine.a_2;
import org.achartengine.b_2;
import org.achartengine.a.g;
import org.achartengine.b.e;
import org.achartengine.c.d;

final class GraphViewUpdater implements Runnable {

    final RankGraphFragment fragment;
    private Context context;
    private e dataset;
    private d renderer;
    private g[] seriesTypes;
    /**
     * When false, seriesTypes may be null, because RankGraphTask builds them only with calorie
     * display on; run then does not read them.
     */
    private boolean calorieEnabled;
    private CharSequence title;

    public GraphViewUpdater(RankGraphFragment fragment, Context context, e dataset, d renderer,
            g[] seriesTypes, boolean calorieEnabled, CharSequence title) {
        this.fragment = fragment;
        this.context = context;
        this.dataset = dataset;
        this.renderer = renderer;
        this.seriesTypes = seriesTypes;
        this.calorieEnabled = calorieEnabled;
        this.title = title;
    }

    @Override
    public final void run() {
        fragment.titleView.setText(title);
        // A rebuilt page replaces the chart and legend of the previous build.
        fragment.graphContainer.removeAllViews();
        // The legend starts hidden each time and is shown again only for the calorie chart.
        fragment.legendRow.setVisibility(View.GONE);

        b_2 view;
        if (calorieEnabled) {
            view = a_2.a(context, dataset, renderer, seriesTypes);
            fragment.legendRow.setVisibility(View.VISIBLE);
        } else {
            // Without calories, the fixed org.achartengine.a.c.b value takes the place of the
            // per-series types.
            view = a_2.a(context, dataset, renderer, org.achartengine.a.c.b);
        }
        fragment.graphContainer.addView(view);
    }

}
