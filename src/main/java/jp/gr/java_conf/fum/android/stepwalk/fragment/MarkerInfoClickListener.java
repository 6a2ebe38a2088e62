/*
 * On an info-window click, looks up the marker's bean first among the route's markers and then
 * among its circles, and passes the marker position to the fragment with that bean's bearing, or 0
 * when neither list holds the marker.
 */
package jp.gr.java_conf.fum.android.stepwalk.fragment;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import jp.gr.java_conf.fum.android.stepwalk.beans.LocationBean;
import jp.gr.java_conf.fum.android.stepwalk.map.RouteOverlay;

final class MarkerInfoClickListener implements GoogleMap.OnInfoWindowClickListener {

	final MapReadyListener owner;
	
	MarkerInfoClickListener(MapReadyListener owner) {
		this.owner = owner;
	}
	
    @Override
    public final void onInfoWindowClick(Marker marker) {
        int bearing = 0;
        RouteOverlay routeOverlay = owner.fragment.routeOverlay;
        LocationBean location;
        location = RouteOverlay.findLocation(routeOverlay.markerItems, marker);
        if (null == location) {
            location = RouteOverlay.findLocation(routeOverlay.circleItems, marker);
        }
        if (null != location) {
            bearing = location.getBearing();
        }
        owner.fragment.notifyMapPositionChosen(marker.getPosition(), bearing);
    }
    
}
