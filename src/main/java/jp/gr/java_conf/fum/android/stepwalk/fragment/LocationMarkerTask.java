/*
 * In onLoaded, draws map overlays for the first size entries of beans. Each entry gets a marker
 * centred on its point and an accuracy circle, using the icon and circle colours from
 * WalkMapFragment. Each marker and circle pair is wrapped in a CircleMarkerItem, shown or hidden
 * as visible says, and appended to overlays.circleItems, so later code can show or hide them
 * together.
 */
package jp.gr.java_conf.fum.android.stepwalk.fragment;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.Marker;

import jp.gr.java_conf.fum.android.stepwalk.beans.LocationBean;
import jp.gr.java_conf.fum.android.stepwalk.map.CircleMarkerItem;
import jp.gr.java_conf.fum.android.stepwalk.map.RouteOverlay;
import jp.gr.java_conf.fum.lib.android.task.ActivityLoader;

/**
 * Adds a marker with its accuracy circle for each of beans[0..size-1], the network fixes.
 */
final class LocationMarkerTask extends ActivityLoader {

	final RouteOverlay overlays;
	/**
	 * The number of beans to place; it must not exceed beans.length, and entries past it are
	 * ignored.
	 */
	final int size;
	final LocationBean[] beans;
	final GoogleMap map;
	final boolean visible;

	LocationMarkerTask(Activity activity, RouteOverlay overlays, int size, LocationBean[] beans, GoogleMap map, boolean visible) {
		super(activity);
		this.overlays = overlays;
		this.size = size;
		this.beans = beans;
		this.map = map;
		this.visible = visible;
	}

	@Override
	public final void onLoaded(Context context, Object result) {
		// The icon and colours are read once before the loop, so every marker in this batch shares
		// them.
		final int markerId = WalkMapFragment.getMarkerIcon(context);
		final int strokeColor = WalkMapFragment.settings.getCircleStrokeColor(context);
		final int fillColor = WalkMapFragment.settings.getCircleFillColor(context);
		for (int i = 0; i < size; i++) {
			LocationBean bean = beans[i];
			Marker marker = WalkMapFragment.addMarker(context, map, bean, bean.getTime(), markerId);
			// Anchor (0.5, 0.5) puts the icon's centre, not its bottom edge, on the fix, so the
			// marker sits at the centre of its circle.
			marker.setAnchor(.5f, .5f);
			Circle circle = WalkMapFragment.drawAccuracyCircle(map, strokeColor, fillColor, bean);
			CircleMarkerItem item = new CircleMarkerItem(marker, bean, circle);
			item.setMarkerVisible(visible);
			overlays.circleItems.add(item);
		}
	}
}
