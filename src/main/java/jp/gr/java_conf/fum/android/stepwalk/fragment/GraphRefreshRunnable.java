package jp.gr.java_conf.fum.android.stepwalk.fragment;

import android.support.v4.app.FragmentActivity;

/**
 * Executor task for one day page. It does nothing if the fragment has lost its activity.
 */
final class GraphRefreshRunnable implements Runnable {
    final GraphDayFragment fragment;

    GraphRefreshRunnable(GraphDayFragment f) {
        fragment = f;
    }

    @Override
    public final void run() {
        FragmentActivity activity = fragment.getActivity();
        if (activity == null) return;
        fragment.drawGraph(activity, fragment.getContext(), fragment.getParamAdd(), fragment.updateButton);
    }
}
