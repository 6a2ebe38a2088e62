/*
 * When the map is ready, scans every fix in the fragment's routeOverlay for the one whose time
 * differs least from time. It replaces the overlay's current marker with a new one at that fix and
 * moves the camera there, animated if requested.
 */
package jp.gr.java_conf.fum.android.stepwalk.fragment;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;

import jp.gr.java_conf.fum.android.stepwalk.beans.LocationBean;
import jp.gr.java_conf.fum.android.stepwalk.map.RouteOverlay;

/**
 * Centres the map on the fix nearest in time and marks it with the given icon. With no fix drawn,
 * nothing happens.
 */
final class ShowLocationCallback implements OnMapReadyCallback {

	final WalkMapFragment fragment;
	final long time;
	final boolean animation;
	final int iconId;

	ShowLocationCallback(WalkMapFragment fragment, long time, boolean animation, int iconId) {
		this.fragment = fragment;
		this.time = time;
		this.animation = animation;
		this.iconId = iconId;
	}

	@Override
	public final void onMapReady(GoogleMap map) {
		RouteOverlay overlay = fragment.routeOverlay;
		LocationBean nearest = null;
		for (LocationBean bean : overlay.locations) {
			// Only a strictly smaller difference replaces the current pick, so on a tie the
			// earlier bean in the list wins. For example, fixes at 90 and 110 with time 100 keep
			// 90.
			if (nearest == null || Math.abs(bean.getTime() - time) < Math.abs(nearest.getTime() - time)) {
				nearest = bean;
			}
		}
		if (nearest == null) {
			return;
		}
		overlay.removeCurrentMarker();
		overlay.currentMarker = WalkMapFragment.addMarker(fragment.appContext, map, nearest,
				nearest.getTime(), iconId);
		WalkMapFragment.moveCamera(map, new LatLng(nearest.getLatitude(), nearest.getLongitude()),
				animation, false);
	}
}
