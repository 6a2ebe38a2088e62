/*
 * Once the map is ready, gathers the walk's location points and hands them to the fragment's
 * updateMap, together with the stored location and force flag, then invalidates the options menu.
 * With useCounter set, the points come from the step counter. Otherwise they are loaded from
 * LocationDao for the stored id into a new list.
 */
package jp.gr.java_conf.fum.android.stepwalk;

import android.location.Location;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

import java.util.ArrayList;
import java.util.List;

import jp.gr.java_conf.fum.android.stepwalk.beans.LocationBean;
import jp.gr.java_conf.fum.android.stepwalk.db.LocationDao;
import jp.gr.java_conf.fum.android.stepwalk.fragment.WalkMapFragment;
import jp.gr.java_conf.fum.android.stepwalk.service.counter.StepCounter;

/**
 * 地図の準備完了時に歩行情報を表示します。
 */
final class WalkMapLoadCallback implements OnMapReadyCallback {

	final WalkMapActivity activity;
	final boolean useCounter;
	final StepCounter counter;
	final int id;
	final WalkMapFragment fragment;
	final Location location;
	final boolean force;

	WalkMapLoadCallback(final WalkMapActivity act, final boolean useCnt, final StepCounter sc, final int identifier, final WalkMapFragment fra, final Location loc, final boolean force) {
		activity = act;
		useCounter = useCnt;
		counter = sc;
		id = identifier;
		fragment = fra;
		location = loc;
		this.force = force;
	}

	@Override
	public final void onMapReady(final GoogleMap googleMap) {
		
		List<LocationBean> list = null;
		if (useCounter) {
			try {
				// If the counter call throws, list stays null and updateMap receives null.
				list = counter.getLocations();
			} catch (Exception e) {
				// ignore
			}
		} else {
			// The list starts empty and is filled by loadLocations, so updateMap gets an empty
			// list when no points are stored.
			list = new ArrayList<LocationBean>();
			LocationDao.loadLocations(activity.getApplicationContext(), id, list);
		}
		fragment.updateMap(googleMap, useCounter, list, location, force);
		// Invalidating the menu makes the activity rebuild it after the map has been updated.
		activity.supportInvalidateOptionsMenu();
	}

}
