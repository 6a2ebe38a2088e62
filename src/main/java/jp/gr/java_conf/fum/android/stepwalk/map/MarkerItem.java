package jp.gr.java_conf.fum.android.stepwalk.map;

import com.google.android.gms.maps.model.Marker;

import jp.gr.java_conf.fum.android.stepwalk.beans.LocationBean;

/**
 * LocationBeanに対応するMarker。
 */
public class MarkerItem {

    /**
     * Marker。
     */
    public Marker marker;

    /**
     * 測位データ。
     */
    public LocationBean bean;

    /**
     * コンストラクタ。
     *
     * @param marker マーカー
     * @param bean   測位データ
     */
    public MarkerItem(final Marker marker, final LocationBean bean) {
        // A null marker is accepted here, but removeMarker and setMarkerVisible then throw.
        this.marker = marker;
        this.bean = bean;
    }

    /**
     * オーバーレイからマーカーを消去する。<br />
     * <p/>
     * <CENTER><B>[Subclass属性]</B></CENTER>
     * 消去処理を行うsubclassは適宜overrideすること。
     * </p>
     */
    public void removeMarker() {
        // Subclasses that hold extra map shapes must override this and setMarkerVisible so those
        // shapes follow the marker.
        marker.remove();
    }

    /**
     * マーカーの表示非表示を切り替える。<br />
     * <p/>
     * <CENTER><B>[Subclass属性]</B></CENTER>
     * 表示切替処理を行うsubclassは適宜overrideすること。
     * </p>
     */
    public void setMarkerVisible(final boolean isVisible) {
        marker.setVisible(isVisible);
    }
}
