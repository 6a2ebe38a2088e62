/*
 * Handles taps on the map for PosMapFragment: placeMarker first puts the marker at the tapped
 * point, then moveCameraTo moves the camera there.
 */
package jp.gr.java_conf.fum.android.stepwalk.fragment;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

final class MapClickListener implements GoogleMap.OnMapClickListener {

    final PosMapFragment fragment;
    final GoogleMap map;

    MapClickListener(PosMapFragment f, GoogleMap m) {
        fragment = f;
        map = m;
    }

    @Override
    public final void onMapClick(LatLng latLng) {
        fragment.placeMarker(map, latLng);
        fragment.moveCameraTo(map, true, latLng);
    }

}
