/*
 * Refreshes a PosMapFragment by calling updateMap once its GoogleMap is ready; the only
 * constructor fixes moveCamera to false, so updateMap always gets false.
 */
package jp.gr.java_conf.fum.android.stepwalk.fragment;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

public final class MapReadyCallback implements OnMapReadyCallback {

    final PosMapFragment fragment;
    final boolean moveCamera;

    public MapReadyCallback(PosMapFragment f) {
        fragment = f;
        moveCamera = false;
    }

    @Override
    public final void onMapReady(GoogleMap map) {
        fragment.updateMap(map, moveCamera);
    }

}
