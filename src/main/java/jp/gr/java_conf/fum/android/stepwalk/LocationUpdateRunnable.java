/*
 * Carries one location update onto the map. run asks the fragment for its map asynchronously and
 * gives a ready callback the fragment, the observer's activity, the location's provider and a
 * one-element array holding the location.
 */
package jp.gr.java_conf.fum.android.stepwalk;

import jp.gr.java_conf.fum.android.stepwalk.beans.LocationBean;
import jp.gr.java_conf.fum.android.stepwalk.fragment.StepMapReadyCallback;
import jp.gr.java_conf.fum.android.stepwalk.fragment.WalkMapFragment;

final class LocationUpdateRunnable implements Runnable {

    /** 親リスナ */
    final WalkMapLocationObserver observer;

    /** マップフラグメント */
    final WalkMapFragment mapFragment;

    /** ロケーション */
    final LocationBean location;

    /**
     * LocationUpdateRunnable
     *
     * @param pListener 親リスナ
     * @param pFragment マップフラグメント
     * @param pLocation ロケーション
     */
    LocationUpdateRunnable(final WalkMapLocationObserver pListener,
            final WalkMapFragment pFragment, final LocationBean pLocation) {
        super();

        observer = pListener;
        mapFragment = pFragment;
        location = pLocation;
    }

    @Override
    public final void run() {
        // Nothing touches the map here; the work happens in the callback once the map is ready.
        mapFragment.getMapAsync(
                new StepMapReadyCallback(
                        mapFragment,
                        observer.activity,
                        location.getProvider(), new LocationBean[] {location}));
    }
}
