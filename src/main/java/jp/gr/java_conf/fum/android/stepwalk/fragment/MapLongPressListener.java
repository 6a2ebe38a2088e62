/*
 * Passes the long-pressed point to the owner's fragment through notifyMapPositionChosen, always
 * with bearing 0.
 */
package jp.gr.java_conf.fum.android.stepwalk.fragment;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

final class MapLongPressListener implements GoogleMap.OnMapLongClickListener {

	final MapReadyListener owner;
	
	MapLongPressListener(MapReadyListener owner) {
		this.owner = owner;
	}
	
    @Override
    public final void onMapLongClick(LatLng latLng) {
        owner.fragment.notifyMapPositionChosen(latLng, 0);
    }

}
