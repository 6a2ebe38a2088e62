/*
 * Loads a WeekGraphFragment's chart. While the fragment still has an activity, it calls loadWeek
 * with the fragment's context and PARAM_ADD value; otherwise it does nothing.
 */
package jp.gr.java_conf.fum.android.stepwalk.fragment;

import android.support.v4.app.FragmentActivity;

final class WeekGraphLoader implements Runnable {

    final WeekGraphFragment fragment;

    WeekGraphLoader(WeekGraphFragment f) {
        fragment = f;
    }

    @Override
    public final void run() {
        FragmentActivity activity = fragment.getActivity();
        if (activity == null) return;

        fragment.loadWeek(activity, fragment.getContext(), fragment.getParamAdd());
    }

}
