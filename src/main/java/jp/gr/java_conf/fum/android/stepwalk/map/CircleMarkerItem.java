/*
 * Pairs a map marker and its location record with an optional circle, so removing or hiding the
 * item acts on the marker first and then on the circle when one is set.
 */
package jp.gr.java_conf.fum.android.stepwalk.map;

import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.Marker;

import jp.gr.java_conf.fum.android.stepwalk.beans.LocationBean;

/**
 * LocationBeanに対応するMarker。
 */
public final class CircleMarkerItem extends MarkerItem {

    /**
     * Circle。
     */
    private Circle circle;

    /**
     * コンストラクタ。
     *
     * @param marker マーカー
     * @param bean   測位データ
     * @param circle 円
     */
    public CircleMarkerItem(final Marker marker, final LocationBean bean, final Circle circle) {
        super(marker, bean);
        this.circle = circle;
    }

    @Override
    public final void removeMarker() {
        super.removeMarker();
        // The circle may be null, and then only the marker is removed.
        if (circle != null) {
            circle.remove();
        }
    }

    @Override
    public final void setMarkerVisible(final boolean isVisible) {
        super.setMarkerVisible(isVisible);
        if (circle != null) {
            circle.setVisible(isVisible);
        }
    }
}
