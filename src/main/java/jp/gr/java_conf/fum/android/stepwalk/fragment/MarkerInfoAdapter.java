/*
 * Supplies the info window body for map markers: getInfoWindow returns null so the default frame
 * is kept, and getInfoContents fills it with view_info_window showing the marker title.
 */
package jp.gr.java_conf.fum.android.stepwalk.fragment;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import jp.gr.java_conf.fum.android.stepwalk.R;

final class MarkerInfoAdapter implements GoogleMap.InfoWindowAdapter {

	final MapReadyListener owner;
	
	MarkerInfoAdapter(MapReadyListener owner) {
		this.owner = owner;
	}
	
	@Override
	public final View getInfoWindow(Marker marker) {
		return null;
	}

	@Override
	@SuppressLint("InflateParams")
	public final View getInfoContents(Marker marker) {
		// A new view is inflated on each call.
		View v = owner.fragment.getLayoutInflater(null).inflate(R.layout.view_info_window, null);
		((TextView) v.findViewById(R.id.infoTitleText)).setText(marker.getTitle());
		return v;
	}

}
