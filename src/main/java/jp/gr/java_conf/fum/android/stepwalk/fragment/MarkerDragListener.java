/*
 * Follows marker drags for PosMapFragment. Only the end of a drag acts: it moves the camera to the
 * marker's final position through moveCameraTo, and drag start and intermediate positions are
 * ignored.
 */
package jp.gr.java_conf.fum.android.stepwalk.fragment;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMap.OnMarkerDragListener;
import com.google.android.gms.maps.model.Marker;

final class MarkerDragListener implements OnMarkerDragListener {

    final PosMapFragment fragment;
    final GoogleMap map;

    MarkerDragListener(PosMapFragment f, GoogleMap m) {
        fragment = f;
        map = m;
    }

    @Override
    public final void onMarkerDragStart(Marker marker) { }

    @Override
    public final void onMarkerDragEnd(Marker marker) {
        fragment.moveCameraTo(map, true, marker.getPosition());
    }

    @Override
    public final void onMarkerDrag(Marker marker) { }

}
