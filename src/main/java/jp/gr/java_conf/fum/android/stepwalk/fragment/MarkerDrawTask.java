/*
 * Runs when the loader finishes and appends markers for one batch of beans to
 * overlays.markerItems, which keeps markers from earlier batches. It first switches the previous
 * final marker to the normal icon, then decides for each bean whether to skip it, drop the marker
 * before it, or add it with a start, end or normal icon. Markers are added hidden, and
 * applyDistanceFilter sets their visibility at the end.
 */
package jp.gr.java_conf.fum.android.stepwalk.fragment;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;

import jp.gr.java_conf.fum.android.stepwalk.R;
import jp.gr.java_conf.fum.android.stepwalk.beans.LocationBean;
import jp.gr.java_conf.fum.android.stepwalk.map.LocationMarker;
import jp.gr.java_conf.fum.android.stepwalk.map.RouteOverlay;
import jp.gr.java_conf.fum.lib.android.task.ActivityLoader;

/**
 * Adds markers for beans[0..count-1] only, thinning points that lie under 100 m apart.
 */
final class MarkerDrawTask extends ActivityLoader {

	final RouteOverlay overlays;
	/**
	 * Must not exceed beans.length; with count 0 only the last marker's icon is reset and the
	 * filter re-applied.
	 */
	final int count;
	final LocationBean[] beans;
	final GoogleMap map;
	final boolean visible;
	
	MarkerDrawTask(Activity activity, RouteOverlay overlays, int count, LocationBean[] beans, GoogleMap map, boolean visible) {
		super(activity);
		this.overlays = overlays;
		this.count = count;
		this.beans = beans;
		this.map = map;
		this.visible = visible;
	}
	
	@Override
	public final void onLoaded(Context context, Object result) {
		final int markerId = WalkMapFragment.getMarkerIcon(context);
		ArrayList<LocationMarker> markerList = overlays.markerItems;
		
		if (markerList.size() > 0) {
			// 前回のラストマーカーの色付け
			LocationMarker lastMarker = markerList.get(markerList.size() - 1);
			lastMarker.marker.setIcon(BitmapDescriptorFactory.fromResource(markerId));
		}
		
		for (int i = 0; i < count; i++) {
			LocationBean bean = beans[i];

            // nextDistance is the distance to the next bean. It stays 0 for the last bean, which
            // therefore always takes the thinning branch.
            float nextDistance = 0f;
			if (i != count - 1) {
				LocationBean nextBean = beans[i + 1];
				nextDistance = nextBean.distanceFrom(bean); 
			}
			ArrayList<LocationMarker> list = overlays.markerItems;
			// A bean whose next bean is 250 m or more away, or the first bean of an empty overlay,
			// is always added.
			if (nextDistance < 250.0f && list.size() > 0) {
				Marker last = list.get(list.size() - 1).marker;
				LatLng lastLatLng = last.getPosition(); 

				if (i != count - 1) {
					// Example: a bean 80 m from the last marker gets none; one 120 m away does.
					float distance = bean.distanceFrom(lastLatLng.latitude, lastLatLng.longitude); 
					// skip points too close to the previous marker
					if (distance < 100.0f) {
						continue;
					}
				} else {
					// The final bean is always added; if it lies within 250 m of the last marker
					// and that marker is within 100 m of the one before it, the last marker is
					// removed from list and map so the end point takes its place.
					if (list.size() > 1 && i == count - 1) {
						float distance = bean.distanceFrom(lastLatLng.latitude, lastLatLng.longitude); 
						if (distance < 250.0f) {
							LatLng latLng0 = list.get(list.size() - 2).marker.getPosition();
							LatLng latLng1 = last.getPosition();
							float dist = LocationBean.distance(latLng0.latitude, latLng0.longitude, latLng1.latitude, latLng1.longitude); 
							if (dist < 100.0f) {
								list.remove(list.size() - 1);
								last.remove();
							}
						}
					}
				}
			}

			int resId;
			// The start icon goes only to the first bean added to an empty overlay, winning over
			// the end icon when that batch has one bean; otherwise a batch's last bean gets the
			// end icon.
			if (0 == list.size() && 0 == i) {
				resId = R.drawable.startpoint;
			} else if ((i + 1) == count) {
				resId = R.drawable.endpoint;
			} else {
				resId = markerId;
			}

			Marker addedMarker = WalkMapFragment.addMarker(context, map, bean, bean.getTime(), resId);
			addedMarker.setAnchor(.5f, .5f);
			addedMarker.setVisible(false);
			overlays.markerItems.add(new LocationMarker(addedMarker, bean));
		}
        WalkMapFragment.applyDistanceFilter(overlays, this.visible);
	}
}
