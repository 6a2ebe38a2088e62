/*
 * Holds the arguments of one drawLocations call until the map is ready; owner.routeOverlay is read
 * when onMapReady runs, not when the callback is built, so the overlay in place at that time gets
 * the drawing.
 */
package jp.gr.java_conf.fum.android.stepwalk.fragment;

import android.app.Activity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

import jp.gr.java_conf.fum.android.stepwalk.beans.LocationBean;

/**
 * Defers drawing until the map is ready, then passes type and beans unchanged to drawLocations.
 */
public final class StepMapReadyCallback implements OnMapReadyCallback {
	
	final WalkMapFragment owner;
	final Activity activity;
	final int type;
	final LocationBean[] beans;
	
	public StepMapReadyCallback(WalkMapFragment owner, Activity activity, int type, LocationBean[] beans) {
		this.owner = owner;
		this.activity = activity;
		this.type = type;
		this.beans = beans;
	}
	
	@Override
	public final void onMapReady(GoogleMap map) {
        WalkMapFragment.drawLocations(activity, map, owner.routeOverlay, type, beans);
	}

}
