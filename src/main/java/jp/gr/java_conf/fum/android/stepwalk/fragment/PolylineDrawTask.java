/*
 * Extends the walk route with one batch of beans when the loader finishes, continuing the last
 * walk line or creating the first one. A jump of over 250 m closes the current line, opens a new
 * walk line and adds a bridge in the other colour to otherLines.
 */
package jp.gr.java_conf.fum.android.stepwalk.fragment;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;

import java.util.ArrayList;
import java.util.List;

import jp.gr.java_conf.fum.android.stepwalk.beans.LocationBean;
import jp.gr.java_conf.fum.android.stepwalk.map.RouteOverlay;
import jp.gr.java_conf.fum.lib.android.task.ActivityLoader;

final class PolylineDrawTask extends ActivityLoader {

	final RouteOverlay overlays;
	final GoogleMap map;
	final boolean visible;
	final LocationBean[] beans;

	PolylineDrawTask(Activity sourceActivity, RouteOverlay overlays, GoogleMap map, boolean visible, LocationBean[] beans) {
		super(sourceActivity);
		this.overlays = overlays;
		this.map = map;
		this.visible = visible;
		this.beans = beans;
	}

	@Override
	public final void onLoaded(Context context, Object result) {
		int colorWalk = WalkMapFragment.settings.getWalkLineColor(context);
		int colorOther = WalkMapFragment.settings.getOtherLineColor(context);
		
		ArrayList<Polyline> walkLines = overlays.walkLines;
		ArrayList<Polyline> otherLines = overlays.otherLines;
		Polyline storeLine;
		if (0 == walkLines.size()) {
			storeLine = WalkMapFragment.drawPolyline(map, colorWalk);
			storeLine.setVisible(visible);
			walkLines.add(storeLine);
		} else {
			storeLine = walkLines.get(walkLines.size() - 1);
		}
		// getPoints returns a copy, so points added to latLngList show only after setPoints.
		List<LatLng> latLngList = storeLine.getPoints();
		for (LocationBean bean : beans) {
			LatLng latLng = new LatLng(bean.getLatitude(), bean.getLongitude());
			if (latLngList.size() > 0) {
				LatLng latLng0 = latLngList.get(latLngList.size() - 1);
				// The reference is the last point already stored, which can come from an earlier
				// batch.
				float distance = bean.distanceFrom(latLng0.latitude, latLng0.longitude); 
				// a jump of more than 250 m starts a new walk line, bridged by another line
				if (distance > 250.0f) {
					// Write back before switching lines, or the points added since the last
					// setPoints would be lost.
					storeLine.setPoints(latLngList);
					storeLine = WalkMapFragment.drawPolyline(map, colorWalk);
					storeLine.setVisible(visible);
					walkLines.add(storeLine);
					latLngList = storeLine.getPoints();
					Polyline throughLine = WalkMapFragment.drawPolylineThrough(map, colorOther, new LatLng[]{latLng0, latLng});
					throughLine.setVisible(visible);
					otherLines.add(throughLine);
				}
			}
			latLngList.add(latLng);
		}
		// Final write-back for the current line; with no beans it rewrites the same points.
		storeLine.setPoints(latLngList);
	}
}
