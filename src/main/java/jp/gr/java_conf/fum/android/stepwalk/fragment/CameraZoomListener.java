/*
 * On each camera change, picks a marker spacing for the current zoom from ZoomTable.zoomLevels,
 * stores it in the static WalkMapFragment.routeSettings, and re-filters the owner fragment's route
 * overlay when GPS checking is enabled.
 */
package jp.gr.java_conf.fum.android.stepwalk.fragment;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;

final class CameraZoomListener implements GoogleMap.OnCameraChangeListener {

	final MapReadyListener owner;
	
	CameraZoomListener(MapReadyListener owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onCameraChange(CameraPosition position) {
		final ZoomTable routeSettings = WalkMapFragment.routeSettings;
		final float zoom = position.zoom;
        // take the first level whose zoom does not exceed the current one
        for (ZoomLevel item : ZoomTable.zoomLevels) {
            // If no level qualifies, minDistance keeps its previous value.
            if (!(item.zoom > zoom)) {
                // The loop stops at the first match, so the radius chosen depends on the order of
                // zoomLevels.
                routeSettings.minDistance = item.radius;
                break;
            }
        }
        if (WalkMapFragment.LOG.isEnabled()) {
            WalkMapFragment.LOG.debug("onCameraChange [zoom = %g, distance = %d].", position.zoom, WalkMapFragment.routeSettings.minDistance);
        }
        // Without GPS checking, only the stored minDistance changes; the overlay is not
        // re-filtered here.
        if (WalkMapFragment.settings.isGpsCheckEnabled(owner.fragment.appContext)) {
            WalkMapFragment.applyDistanceFilter(owner.fragment.routeOverlay, true);
        }
	}

}
