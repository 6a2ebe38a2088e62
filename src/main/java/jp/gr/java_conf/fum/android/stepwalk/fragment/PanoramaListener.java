/*
 * Implemented by an activity to receive both marker positions together.
 */
package jp.gr.java_conf.fum.android.stepwalk.fragment;

import com.google.android.gms.maps.model.LatLng;

/**
 * ストリートビューの表示位置の変化を受け取ります。
 */
public interface PanoramaListener {
    void onPanoramaChange(LatLng mapMarker, LatLng streetMarker);
}
