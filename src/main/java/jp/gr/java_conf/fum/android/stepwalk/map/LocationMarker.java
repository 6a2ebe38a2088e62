/*
 * A marker item with no extra map shapes: it keeps only the marker and its location record, and
 * the inherited methods remove or hide just the marker.
 */
package jp.gr.java_conf.fum.android.stepwalk.map;

import com.google.android.gms.maps.model.Marker;

import jp.gr.java_conf.fum.android.stepwalk.beans.LocationBean;

/**
 * LocationBeanに対応するMarker。
 */
public final class LocationMarker extends MarkerItem {

    /**
     * コンストラクタ。
     *
     * @param marker マーカー
     * @param bean   測位データ
     */
    public LocationMarker(final Marker marker, final LocationBean bean) {
        super(marker, bean);
    }
}
