package jp.gr.java_conf.fum.android.stepwalk.fragment;

import com.google.android.gms.maps.model.LatLng;

/**
 * 地図上で選んだ位置を受け取ります。
 */
public interface MapPositionListener {
    /** 位置が選ばれたときに呼ばれます。bearing は位置の方角です。 */
    void onChooseMapPosition(LatLng position, int bearing);

    /** 選んだ位置が動いたときに呼ばれます。 */
    void onChangeMapPosition(LatLng position, int bearing);
}
