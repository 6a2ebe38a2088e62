/*
 * Callback interface that receives a newly chosen map position as a LatLng.
 */
package jp.gr.java_conf.fum.android.stepwalk.fragment;

import com.google.android.gms.maps.model.LatLng;

public interface LocationChangeListener {
    void onLocationChanged(LatLng latLng);
}
