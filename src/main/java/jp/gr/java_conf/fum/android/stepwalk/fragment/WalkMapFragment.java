/*
 * Map fragment that draws a walk's recorded locations as routes and markers and moves the camera.
 * The lifecycle sets things up in order: onAttach takes the host activity as a
 * MapPositionListener, onCreate creates the RouteOverlay, onStart requests the map through
 * MapReadyListener, and onPause clears the overlay. updateMap holds the static LOCK while it
 * resets the overlay, splits locations by provider (0 for GPS, any other value for network),
 * optionally centers the camera, and passes each group to drawLocations. The static helpers build
 * polylines, circles, markers and camera moves, and applyDistanceFilter thins crowded markers.
 */
package jp.gr.java_conf.fum.android.stepwalk.fragment;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.format.DateFormat;
import android.view.Menu;
import android.view.MenuItem;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

import jp.gr.java_conf.fum.android.stepwalk.R;
import jp.gr.java_conf.fum.android.stepwalk.beans.LocationBean;
import jp.gr.java_conf.fum.android.stepwalk.map.LocationMarker;
import jp.gr.java_conf.fum.android.stepwalk.map.RouteOverlay;
import jp.gr.java_conf.fum.android.stepwalk.util.AppPreferences;
import jp.gr.java_conf.fum.lib.android.util.Logger;

/**
 * 地図の表示を担うFragmentクラスです.<br>
 * 地図上に任意のマーカーを表示することも出来ます.
 */
public class WalkMapFragment extends SupportMapFragment {

	static final Logger LOG = Logger.getLogger(WalkMapFragment.class);
	static final AppPreferences settings = AppPreferences.getInstance();
	/**
	 * Zero-length array used only as a monitor; because it is static, updateMap calls from every
	 * instance of this fragment run one at a time.
	 */
	static final Object[] LOCK = new Object[0];

	/**
	 * Its minDistance is the smallest spacing kept between shown markers inside a dense stretch in
	 * applyDistanceFilter.
	 */
	static ZoomTable routeSettings = new ZoomTable();

	//======================================== ライフサイクル

	/**
	 * 画面のインスタンスを生成します.
	 * @return 生成したインスタンス
	 */
	public static WalkMapFragment newInstance() {
		WalkMapFragment fragment = new WalkMapFragment();
		return fragment;
	}

	/**
	 * コンストラクタ.
	 */
	public WalkMapFragment() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		// The application context is kept rather than the activity itself.
		this.appContext = activity.getApplicationContext();
		// The host activity must implement MapPositionListener; any other activity fails here with
		// a ClassCastException.
		this.callback = (MapPositionListener)activity;
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setHasOptionsMenu(true);
		// updateMap and onPause both use routeOverlay, so neither may run before onCreate.
		this.routeOverlay = new RouteOverlay();
		
	}
	
	@Override
	public void onDestroy() {
		// Once this is null, notifyMapPositionChosen does nothing.
		this.callback = null;
		super.onDestroy();
    }
	
	@Override
    public void onStart() {
    	super.onStart();
    	// Each onStart requests the map again with a new MapReadyListener, so the map's listeners
    	// are installed again on every start.
    	this.getMapAsync(new MapReadyListener(this));
    }

	@Override
	public void onPause() {
		this.routeOverlay.clear();
		super.onPause();
	}
	
	/**
	 * 地図への地点マーカー、ルート表示専用クラス.
	 */
	public RouteOverlay routeOverlay;
	
    //======================================== WalkMapFragment

	/**
	 * 画面再描画時に呼び出されます.<br>
	 * メニューの表示状態変更を行います.
	 * @param menu  Menu
	 */
	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		// The menu must contain action_here_now; findItem returns null otherwise.
		MenuItem miHereNow = menu.findItem(R.id.action_here_now);
		// The flag is set by the most recent updateMap call, through its startTracking argument.
		miHereNow.setVisible(this.hereNowVisible);

		if (LOG.isEnabled()) {
			LOG.debug("here now mail visible [%s].", String.valueOf(miHereNow.isVisible()));
		}
		
		super.onPrepareOptionsMenu(menu);
	}
	
	/**
	 * カメラの現在位置を取得します.
	 * @param map GoogleMap
	 * @return カメラの現在位置
	 */
	public static LatLng getCameraTarget(GoogleMap map) {
		LatLng target = null;
		if (map != null) {
			CameraPosition pos = map.getCameraPosition();
			if (pos != null) {
				target = pos.target;
			}
		}
		// Returns (0, 0) when the map or its camera position is null, so callers always get a
		// non-null LatLng.
		return (target == null) ? new LatLng(0, 0) : target;
	}
	
	/**
	 * 地図要素の生成を行います.<br>
	 * <ul>
	 * <li>地図の初期化
	 * <li>GoogleMapへの、追加地図要素の登録
	 * </ul>
	 * @param map GoogleMap
	 * @param startTracking 記録開始状態の場合、true
	 * @param locations 時間中の位置情報履歴一覧<br>
	 *        引数が省略された場合、履歴の描画は行われません.
	 * @param location 現在位置
	 * @param existsLocation 最新の位置へカメラを移動する場合はtrue
	 */
	public final void updateMap(GoogleMap map,
			boolean startTracking,
			List<LocationBean> locations,
			Location location,
			boolean existsLocation) {
		
		// Only the flag is stored here; the menu shows it the next time onPrepareOptionsMenu runs.
		this.hereNowVisible = startTracking;
		
		synchronized (LOCK) {

			//zoom くらいはサポートするように・・・
			UiSettings ui = map.getUiSettings();
			ui.setCompassEnabled(true);
			ui.setMyLocationButtonEnabled(false);
			ui.setZoomControlsEnabled(true);
			ui.setRotateGesturesEnabled(true);
			ui.setScrollGesturesEnabled(true);
			ui.setTiltGesturesEnabled(false);
			ui.setZoomGesturesEnabled(true);

			FragmentActivity activity = this.getActivity();
			
			//描画中の線などは一旦クリア
			this.routeOverlay.clear();
			
			//GPSに寄る履歴とネットワーク位置による履歴を分ける
			ArrayList<LocationBean> listGps = new ArrayList<LocationBean>();
			ArrayList<LocationBean> listNet = new ArrayList<LocationBean>();
			// A null list counts as empty, so nothing is drawn, but the camera can still move.
			final int size = (locations != null) ? locations.size() : 0;
		    for (int i = 0; i < size; i++) {
		    	LocationBean loc = locations.get(i);
		    	if (loc.getProvider() == 0) {
		    		listGps.add(loc);
		    	} else {
		    		listNet.add(loc);
		    	}
		    }
		    
		    //地図の中心の設定
		    if (existsLocation) {
		    	// The camera target is picked in this order: newest GPS point, then newest network
		    	// point, then the current location, then a LocationBean built with no arguments.
		    	// For example, with no GPS points and two network points, the later network point
		    	// is used.
		    	LocationBean bean;
		    	if (listGps.size() > 0) {
		    		bean = listGps.get(listGps.size() - 1);
		    	} else if (listNet.size() > 0) {
		    		bean = listNet.get(listNet.size() - 1);
		    	} else if (location != null) {
		    		bean = new LocationBean(location);
		    	} else {
		    		bean = new LocationBean();
		    	}
		    	LatLng pos = new LatLng(bean.getLatitude(), bean.getLongitude());
		    	// The camera moves without animation and resets the zoom to 15.5.
		    	moveCamera(map, pos, false, true);
		    }
			
			//GPSの地点を描く
			if (listGps.size() > 0) {

				LocationBean[] fix = listGps.toArray(new LocationBean[0]);
				// Type 0 selects the GPS branch of drawLocations: polyline plus markers.
				drawLocations(activity, map, this.routeOverlay, 0, fix);
			}
			
			//ネット位置情報の地点を描く
			if (listNet.size() > 0) {

				if (LOG.isEnabled()) {
		    		for (LocationBean loc : listNet) {
		    			LOG.debug("net location : %s", loc.toString());
		    		}
				}
				
				LocationBean[] fix = listNet.toArray(new LocationBean[0]);
				// Any type other than 0 takes the network branch, which adds markers only.
				drawLocations(activity, map, this.routeOverlay, 1, fix);
			}
		}
	}
	
	/**
	 * 地図の位置が選択されたので通知します.
	 * @param position 選択された位置
	 * @param bearing 位置の方角
	 */
	final void notifyMapPositionChosen(LatLng position, int bearing) {
		// The callback is null before onAttach and after onDestroy.
		if (this.callback != null) {
    		this.callback.onChooseMapPosition(position, bearing);
    	}
	}
	
	/**
	 * 位置情報を元にポリラインとマーカーを描画します.
	 * @param activity 実行コンテキスト
	 * @param map GoogleMap
	 * @param routeOverlay ルート表示クラス
	 * @param type 描画対象の位置情報タイプ(0: GPS)
	 * @param args 位置情報
	 */
	static void drawLocations(Activity activity, GoogleMap map, RouteOverlay routeOverlay, int type, LocationBean... args) {
		
		if (type == 0) {
		
			// The GPS-check preference decides showMarker, which both GPS tasks receive.
			boolean showMarker = settings.isGpsCheckEnabled(activity);
			
			//線の描画
			int size = args.length;
			if (size != 0) {
				// The polyline task starts before the locations are added to the overlay; the
				// marker task starts after.
				new PolylineDrawTask(activity, routeOverlay, map, showMarker, args).start();
			}
			routeOverlay.addLocations(args);
			
			//マーカーの描画
			size = args.length;
			if (size != 0) {
				new MarkerDrawTask(activity, routeOverlay, size, args, map, showMarker).start();
			}
		} else {
		
			// The network branch reads the network-check preference instead and draws no line.
			boolean showMarker = settings.isNetCheckEnabled(activity);

			//マーカーの描画
			int size = args.length;
			routeOverlay.addLocations(args);
			if (size != 0) {
				new LocationMarkerTask(activity, routeOverlay, size, args, map, showMarker).start();
			}
		}
	}

	
	/**
	 * 地点マーカのアイコンを取得します.
	 * @param context コンテキスト
	 * @return マーカのアイコン
	 */
	static int getMarkerIcon(Context context) {
		final int pointType = settings.getGpsPointColor(context);
		int resId = 0;
		// pointType 0 maps to gps_point01 and 1 to gps_point02; any other value returns 0.
		if (pointType == 0) {
			resId = R.drawable.gps_point01;
		} else if (pointType == 1) {
			resId = R.drawable.gps_point02;
		}
		return resId;
	}
	
	/**
	 * 指定位置にカメラを移動します.
	 * @param time 表示対象時刻
	 * @param animation アニメーション有りの場合true
	 * @param iconId マーカーのアイコン
	 */
	public final void centerOnTime(long time, boolean animation, int iconId) {
		// The work is deferred until the map is ready and is done by ShowLocationCallback.
		this.getMapAsync(new ShowLocationCallback(this, time, animation, iconId));
	}
	
	/**
	 * 地図上に線を描きます.
	 * @param map GoogleMap
	 * @param color 線の色
	 * @return 生成された線のインスタンス
	 */
	static Polyline drawPolyline(GoogleMap map, int color) {
		PolylineOptions lineOptions = new PolylineOptions();
		lineOptions.color(color);
		lineOptions.width(10);
		lineOptions.geodesic(true);
		
		// The line has no points yet; it is width 10 and geodesic, so it follows the earth's
		// curve.
		return map.addPolyline(lineOptions);
	}

	/**
	 * 地図上に線を描きます.<br>
	 * 通る点を指定できます.
	 * @param map GoogleMap
	 * @param color 線の色
	 * @param points 通過させる座標リスト
	 * @return 生成された線のインスタンス
	 */
	static Polyline drawPolylineThrough(GoogleMap map, int color, LatLng... points) {
		PolylineOptions lineOptions = new PolylineOptions();
		lineOptions.color(color);
		lineOptions.add(points);
		lineOptions.width(10);
		lineOptions.geodesic(true);

		return map.addPolyline(lineOptions);
	}
	
	/**
	 * 地図上に位置精度を示す円を描きます.
	 * @param map GoogleMap
	 * @param boundColor 枠の色
	 * @param fillColor 塗りの色
	 * @param bean 位置情報インスタンス
	 * @return 生成された円のインスタンス
	 */
	static Circle drawAccuracyCircle(GoogleMap map, int boundColor, int fillColor, LocationBean bean) {
		CircleOptions options = new CircleOptions();
		options.strokeColor(boundColor);
		options.strokeWidth(4);
		options.fillColor(fillColor);
		options.center(new LatLng(bean.getLatitude(), bean.getLongitude()));
		// Circle radius in the Maps API is in meters, so the circle spans the reported accuracy
		// around the point.
		options.radius(bean.getAccuracy());
		
		return map.addCircle(options);
	}
	
	/**
	 * 地図上にマーカーを追加します.
	 * @param context コンテキスト
	 * @param map GoogleMap
	 * @param bean 位置情報
	 * @param time マーカーの位置に対応する時刻
	 * @param iconId マーカーのアイコン
	 * @return 生成されたマーカーのインスタンス
	 */
	static Marker addMarker(Context context, GoogleMap map, LocationBean bean, long time, int iconId) {

		//マーカフラグのオプション設定
		MarkerOptions options = new MarkerOptions();
		options.position(new LatLng(bean.getLatitude(), bean.getLongitude()));
		options.icon(BitmapDescriptorFactory.fromResource(iconId));
		// The marker title is the time formatted with the date_format_hms resource pattern.
		options.title(DateFormat.format(context.getString(R.string.date_format_hms), time).toString());

		//マーカを追加
		return map.addMarker(options);
	}

	/**
	 * 既存のマーカの状態を設定します.
	 * @param context コンテキスト
	 * @param marker 表示を更新するマーカーインスタンス
	 * @param bean 位置情報
	 * @param time マーカーの位置に対応する時刻
	 * @param iconId マーカーのアイコン
	 */
	static void updateMarker(Context context, Marker marker, LocationBean bean, long time, int iconId) {
		// The existing marker is reused: its icon, position and title are all replaced in place.
		marker.setIcon(BitmapDescriptorFactory.fromResource(iconId));
		marker.setPosition(new LatLng(bean.getLatitude(), bean.getLongitude()));
		marker.setTitle(DateFormat.format(context.getString(R.string.date_format_hms), time).toString());
	}
	
    /**
    * 指定された位置にカメラを移動します.
    * @param map GoogleMap
	* @param target カメラの移動先
	* @param animation アニメーション有りの場合true
	* @param initZoom 地図のズーム値を初期化する場合はtrue
	*/
	static void moveCamera(GoogleMap map, LatLng target, boolean animation, boolean initZoom) {
		
		//表示する地図の位置とズーム値を調整
		float zoom;
		// Without initZoom the current zoom is kept; bearing is still reset to 0 (north) and tilt
		// to 45 on every move.
		if (initZoom) {
			zoom = 15.5f;
		} else {
			zoom = map.getCameraPosition().zoom;
		}
		final CameraPosition position = new CameraPosition.Builder()
			.target(target)
			.zoom(zoom)
			.bearing(0.0F)
			.tilt(45.0F)
			.build();
		
		CameraUpdate update = CameraUpdateFactory.newCameraPosition(position);
		if (animation) {
			map.animateCamera(update);
		} else {
			map.moveCamera(update);
		}
	}

	/**
    * マーカの距離フィルタ処理を適用します.
	* @param routeOverlay マーカ描画を制御するクラス
	* @param visibleCombine マーカーにフィルタを適用する場合true<br>
	*        falseの場合、全てのマーカを非表示にします.
	*/
	static void applyDistanceFilter(RouteOverlay routeOverlay, boolean visibleCombine) {
		
		// Visibility is changed in place on the overlay's own marker list.
		ArrayList<LocationMarker> items = routeOverlay.markerItems;
		final int size = items.size();

		float dist = 0;
		
		// When visibleCombine is false, every marker is hidden.
		if (visibleCombine) {
			boolean combining = false;
			LatLng prev = null;
			for (int i = 0; i < size; i++) {
				LocationMarker locMarker = items.get(i);
				Marker marker = locMarker.marker;
				LatLng target = marker.getPosition(); 

				//次のマーカー位置からの距離(最後のマーカーは0)
				dist = 0;
				// The last marker has no next marker, so its distance stays 0.
				if (i != (size - 1)) {
					LocationMarker nextLocMarker = items.get(i + 1);
					Marker nextMarker = nextLocMarker.marker;
					LatLng nextTarget = nextMarker.getPosition(); 

					dist = LocationBean.distance(
							nextTarget.latitude,
							nextTarget.longitude,
							target.latitude,
							target.longitude);
				}

				//マーカを「集約」して表示に変更するかの判定

				//表示点が密集している(次点とごく近い距離にある)場合、
				//表示数を抑えるために間の点を非表示にする(レンダリング負荷緩和対策)
				
				//マーカ間隔が規定値未満の場合、集約
				if (dist < 250 && !combining) {
					// The first and last markers are always shown. prev is set at i == 0 in every
					// branch, so it is non-null for each middle marker.
					if ((i != 0) && (i != (size - 1))) {
						
						// Here dist is measured from the last shown marker, not from the next one.
						// Example with four markers 100 apart and a minDistance of 150: A is
						// shown; B is 100 from A, so it is hidden; C is 200 from A, so it is
						// shown; D is last, so it is shown.
						dist = LocationBean.distance(
								prev.latitude,
								prev.longitude,
								target.latitude,
								target.longitude);
						
						//直前に表示したマーカーから規定の距離が無い場合、
						//集約のために非表示
						if (dist >= routeSettings.minDistance) {
							locMarker.setMarkerVisible(true);
							prev = marker.getPosition();
						} else {
							locMarker.setMarkerVisible(false);
						}
					} else {
						// 最初/最後の点は常に表示
						locMarker.setMarkerVisible(true);
						prev = marker.getPosition();
					}
				} else {
					locMarker.setMarkerVisible(true);
					prev = marker.getPosition();
					// combining turns on at a marker that is 250 or more from the next one, so the
					// next marker is always shown, and that marker turns combining off again.
					combining = !combining;
				}
			}
			
		} else {

			for (int i = 0; i < size; i++) {
				// visibleCombine is false here, so this hides every marker.
				items.get(i).setMarkerVisible(visibleCombine);
			}
		}
		
	}

	//======================================== WalkMapFragment変数
	
	/**
	 * 地図上の位置が選択された時の通知先.
	 */
	MapPositionListener callback;
	
	/**
	 * アプリケーションコンテキスト.
	 */
	Context appContext;
	
	/**
	 * 「現在地」メニューを表示する場合はtrue.
	 */
	private boolean hereNowVisible;
}
