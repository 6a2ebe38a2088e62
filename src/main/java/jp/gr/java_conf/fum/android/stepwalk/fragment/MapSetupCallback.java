/*
 * Configures a PosMapFragment's GoogleMap once it is ready. It turns on the compass, zoom buttons
 * and the rotate, scroll and zoom gestures, and turns off the my-location button, tilt and map
 * toolbar. It then registers MapClickListener, MarkerDragListener and the fragment itself as
 * camera listener, and only after that calls updateMap with false.
 */
package jp.gr.java_conf.fum.android.stepwalk.fragment;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;

final class MapSetupCallback implements OnMapReadyCallback {

    final PosMapFragment fragment;

    MapSetupCallback(PosMapFragment f) {
        fragment = f;
    }

    @Override
    public final void onMapReady(GoogleMap map) {
        PosMapFragment f = fragment;
        UiSettings settings = map.getUiSettings();
        settings.setCompassEnabled(true);
        settings.setMyLocationButtonEnabled(false);
        settings.setZoomControlsEnabled(true);
        settings.setRotateGesturesEnabled(true);
        settings.setScrollGesturesEnabled(true);
        settings.setTiltGesturesEnabled(false);
        settings.setZoomGesturesEnabled(true);
        settings.setMapToolbarEnabled(false);

        map.setOnMapClickListener(new MapClickListener(f, map));
        map.setOnMarkerDragListener(new MarkerDragListener(f, map));
        map.setOnCameraChangeListener(f);

        fragment.updateMap(map, false);
    }

}
