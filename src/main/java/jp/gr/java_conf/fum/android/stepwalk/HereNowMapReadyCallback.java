/*
 * When the map is ready, opens the current-location screen. It uses the last GPS point of the
 * fragment's route overlay, or the map camera's target when there are no points. The boolean
 * passed along tells that screen which case applied.
 */
package jp.gr.java_conf.fum.android.stepwalk;

import android.content.Intent;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

import jp.gr.java_conf.fum.android.stepwalk.beans.LocationBean;
import jp.gr.java_conf.fum.android.stepwalk.fragment.WalkMapFragment;

/**
 * 現在地ボタンの処理です。
 */
final class HereNowMapReadyCallback implements OnMapReadyCallback {

	final WalkMapActivity activity;
	final WalkMapFragment fragment;

	HereNowMapReadyCallback(final WalkMapActivity act, final WalkMapFragment fra) {
		activity = act;
		fragment = fra;
	}

	@Override
	public final void onMapReady(final GoogleMap map) {

		// GPS点のリストを取得する
		ArrayList<LocationBean> list = fragment.routeOverlay.locations;
		// An empty list yields null, which selects the camera-target fallback below.
		LocationBean last = (list.size() > 0) ? list.get(list.size() - 1) : null;
		
		// 点情報がある場合は最後の点、
		// ない場合は現在のMapの中心へ飛ばす
		boolean useLast = (last != null);
		LatLng point = (useLast) ? new LatLng(last.getLatitude(), last.getLongitude()) : WalkMapFragment.getCameraTarget(map);

		// 現在地画面へ遷移する
		Intent intent = HereNowActivity.createIntent(activity.getApplicationContext(), useLast, point);

		activity.startActivity(intent);		
	}

}
