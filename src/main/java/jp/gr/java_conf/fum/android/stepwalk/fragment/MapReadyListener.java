/*
 * Receives the asynchronously loaded GoogleMap for a WalkMapFragment and installs an info-window
 * adapter plus camera, info-window-click and long-press listeners, each built with this object so
 * it can reach the fragment.
 */
package jp.gr.java_conf.fum.android.stepwalk.fragment;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

/**
 * 地図が読み込み完了した通知を受け取ります.
 */
final class MapReadyListener implements OnMapReadyCallback {

	/**
	 * コンストラクタ.
	 * @param fragment 地図を読み込むFragment
	 */
	MapReadyListener(WalkMapFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onMapReady(GoogleMap map) {
		// A null map is left without any of these handlers.
		if (map != null) {

			//地図上に表示するmarkerに情報枠を設定
			map.setInfoWindowAdapter(new MarkerInfoAdapter(this));
			//地図のカメラ変更の通知を受け取る
			map.setOnCameraChangeListener(new CameraZoomListener(this));
			//情報枠のクリックの通知を受け取る
			map.setOnInfoWindowClickListener(new MarkerInfoClickListener(this));
			//地図の長押しの通知を受け取る
			map.setOnMapLongClickListener(new MapLongPressListener(this));
		}
	}

	/** 地図を読み込むFragment */
	final WalkMapFragment fragment;
}
