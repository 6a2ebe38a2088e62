/*
 * Receives location updates through a binder stub. Only while the activity's sameDay flag is set,
 * it forwards each update to the pager's map fragment by posting a LocationUpdateRunnable.
 */
package jp.gr.java_conf.fum.android.stepwalk;

import jp.gr.java_conf.fum.android.stepwalk.beans.LocationBean;
import jp.gr.java_conf.fum.android.stepwalk.fragment.WalkMapFragment;
import jp.gr.java_conf.fum.android.stepwalk.service.observer.LocationObserver;

/**
 * WalkMapLocationObserver
 *
 */
final class WalkMapLocationObserver
extends LocationObserver.Stub {

    /** 親アクティビティ */
    final WalkMapActivity activity;

    /**
     * WalkMapLocationObserver
     *
     * @param pActivity 親アクティビティ
     */
    WalkMapLocationObserver(final WalkMapActivity pActivity) {
        super();
        activity = pActivity;
    }

    @Override
    public final void onLocationChanged(
            final LocationBean pLocation) {
        if (activity.sameDay) {
            // The update is drawn on the map fragment the pager shows.
            final WalkMapFragment fragment =
                    activity.pagerAdapter.getMapFragment();

            // Binder callbacks arrive off the main thread, so the map work is posted to the UI
            // thread.
            activity.runOnUiThread(
                    new LocationUpdateRunnable(
                            this, fragment, pLocation));
        }
    }
}
