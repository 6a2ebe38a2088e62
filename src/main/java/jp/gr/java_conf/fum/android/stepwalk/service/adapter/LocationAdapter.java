/*
 * Requests one location fix at a time and passes the best acceptable one to the step counter's
 * setLocation. Steps counted through addCount while started, plus setCountState calls with value
 * 2, drive requestLocation: once 70 steps have built up, or a forced call has primed the count, it
 * asks the best enabled fine-accuracy, no-cost provider for updates on a dedicated HandlerThread
 * and posts a timeout task. Each incoming fix is filtered by accuracy bands taken from the
 * settings, and the first fix that qualifies ends the request. The static lock guards the
 * requesting flag, the held fixes and the handler thread across the listener thread and the
 * callers.
 */
package jp.gr.java_conf.fum.android.stepwalk.service.adapter;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.ArrayList;

import jp.gr.java_conf.fum.android.stepwalk.beans.SettingBean;
import jp.gr.java_conf.fum.android.stepwalk.beans.vals.GpsPrecision;
import jp.gr.java_conf.fum.android.stepwalk.beans.vals.NetPrecision;
import jp.gr.java_conf.fum.android.stepwalk.service.counter.StepCounterImpl;
import jp.gr.java_conf.fum.lib.android.logging.Logger;

/**
 * 位置情報を取得するためのアダプタークラス。
 */
public class LocationAdapter implements LocationListener, Adapter {

	static final Logger logger = Logger.getLogger(LocationAdapter.class);

	private Context context;

	private StepCounterImpl counter;

	/**
	 * Steps counted since the last request began. It is reset to 0 when a request starts and set
	 * to 70 by a forced call, so the next unforced call passes the threshold.
	 */
	private int stepCount;

	/**
	 * Accuracy bands (max, min, submax) that filterLocation applies to GPS fixes. They must be set
	 * through setSettings before the first fix arrives, because filterLocation reads them without
	 * a null check.
	 */
	private GpsPrecision gpsPrecision;

	/**
	 * Accuracy bands that filterLocation applies to fixes from any provider other than GPS.
	 */
	private NetPrecision netPrecision;

	/**
	 * Fixes with accuracy between min and max, held until three have been collected. clearRecent
	 * empties the list whenever a request ends.
	 */
	private ArrayList<Location> recentLocations = new ArrayList<>(3);

	/**
	 * Best fix seen whose accuracy is worse than max but within submax. It is recorded only while
	 * no fix is held, and selectBestLocation returns it when the held list is empty.
	 */
	private Location fallbackLocation;

	/** LocationManager#getBestProvider に使用するクライテリア */
	private Criteria criteria;

	/** ロケーションのリクエスト中にtrue */
	boolean requesting = false;

	/** 位置情報リクエストの排他制御に使用 */
	static final Object[] lock = new Object[0];

	private boolean started = false;

	/** ロケーションの待機処理のタスク */
	private Runnable timeoutTask = new LocationTimeoutTask(this);

	/**
	 * Thread whose looper receives the location callbacks and runs the timeout task.
	 * requestLocation creates it on demand and stopSensor quits it.
	 */
	private HandlerThread handlerThread;

	private Handler handler;

	/**
	 * コンストラクタ
	 * @param context コンテキスト
	 * @param counter 歩数カウンター
	 */
	public LocationAdapter(Context context, StepCounterImpl counter) {
		this.context = context;
		this.counter = counter;

		// Fine accuracy with no cost allowed, so getBestProvider picks a free provider that can
		// give fine fixes.
		criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		criteria.setCostAllowed(false);
	}

	@Override
	public void start() {
		this.started = true;
	}

	@Override
	public void stop() {
		// started is cleared first, so addCount and setCountState ignore later calls and no new
		// request can begin once the current one is ended.
		started = false;

		// ロケーションのリクエストを停止します。
		synchronized (lock) {
			endLocationRequest();
		}
	}

	@Override
	public void stopWalkCheck() {
		// 処理なし
	}

	@Override
	public void close() {
		// Stops before dropping references, because endLocationRequest still needs the context to
		// reach the LocationManager.
		this.stop();

		this.counter = null;
		this.context = null;
		this.criteria = null;
	}

	@Override
	public boolean isStarted() {
		return this.started;
	}

	/**
	 * ロケーションのリスナーを解除します。
	 */
	public void stopSensor() {
		synchronized (lock) {
			// The request is ended before the thread is torn down, because endLocationRequest uses
			// the handler to remove the timeout. Setting handler to null makes the next
			// requestLocation build a new thread and handler.
			endLocationRequest();

			// ハンドラースレッドを終了させます。
			if (handlerThread != null) {
				handler = null;
				handlerThread.quit();
				handlerThread = null;
			}
		}
	}

	/**
	 * 現在までの最新情報を取得します。
	 * @return 前回ロケーションアクセス時の位置情報
	 */
	public Location getLastLocation() {
		// Picks, across all providers, the last-known fix with the smallest nonzero accuracy
		// radius, or returns null if there is none. For example, GPS at 25 m and network at 40 m
		// gives the GPS fix.
		LocationManager manager = getLocationManager();

		Location result = null;
		for (String provider : manager.getAllProviders()) {
			Location lastKnown = manager.getLastKnownLocation(provider);
			if (lastKnown == null) {
				continue;
			}

			float accuracy = lastKnown.getAccuracy();
			// 0.0f のとき、精度が計測できない
			if (accuracy == 0.0f) {
				continue;
			}

			// Only a strictly smaller radius replaces the result, so on a tie the provider listed
			// first by getAllProviders is kept.
			if (result == null) {
				// 既存の結果が null なので比較せずセットします。
				result = lastKnown;
			} else {
				// 既存の結果に対して、精度が高ければ置き換えます。
				if (accuracy < result.getAccuracy()) {
					result = lastKnown;
				}
			}
		}
		return result;
	}

	@Override
	public void onLocationChanged(Location location) {
		// Fixes arrive on the location thread. The lock keeps filtering and applying from
		// interleaving with stop, stopSensor or a new request.
		synchronized (lock) {
			location = this.filterLocation(location);
			if (location != null) {
				this.applyLocation(location);
			}
		}
	}

	@Override
	public void onProviderDisabled(String s) {
	}

	@Override
	public void onProviderEnabled(String s) {
	}

	@Override
	public void onStatusChanged(String s, int i, Bundle bundle) {
	}

	/**
	 * Counts only while started. These counts feed the 70-step threshold in requestLocation.
	 */
	public void addCount() {
		if (this.started) {
			this.stepCount++;
		}
	}

	/**
	 * Calls reach requestLocation only while started and only for value 2, under the lock shared
	 * with the listener callback. forced is passed through unchanged.
	 */
	public void setCountState(int value, boolean forced) {
		if (! this.started) {
			return;
		}

		// 歩数の取得状態のときのみリクエストします。
		if (value != 2) {
			return;
		}

		synchronized (lock) {
			requestLocation(forced);
		}
	}

	public void setSettings(SettingBean settings) {
		gpsPrecision = settings.getGpsPrecision();
		netPrecision = settings.getNetPrecision();
	}

	/**
	 * 可能であればロケーションをリクエストします。
	 * @param forced 強制なら true
	 */
	protected void requestLocation(boolean forced) {
		// Only one request runs at a time. While it runs, both forced and unforced calls return at
		// once.
		if (this.requesting) {
			return;
		}

		if (forced) {
			// 次回の呼び出しでリクエストできるようにします。
			stepCount = 70;
			return;
		} else {
			// Unforced calls wait for 70 counted steps: a stepCount of 69 returns here, and 70
			// goes on.
			if (stepCount < 70) {
				return;
			}
		}

		LocationManager manager = getLocationManager();
		// With enabledOnly set to true, this returns null when no enabled provider fits the
		// criteria. requesting then stays false and stepCount keeps its value, so a later call
		// tries again.
		String providerName = manager.getBestProvider(criteria, true);
		if (providerName == null) {
			return;
		}

		// The flag is set and the count reset before updates start, so steps counted during the
		// request count toward the next one. The timeout computed next is 1*60*1000 = 60000 ms for
		// GPS and 120000 ms for any other provider.
		requesting = true;
		stepCount = 0;

		// ロケーションの精度のタイプに応じて、待機時間を設定します。
		int timeout = LocationManager.GPS_PROVIDER.equals(providerName) ? 1 * 60 * 1000 : 2 * 60 * 1000;

		// 位置情報モニタリング用のハンドラースレッドを作成します。
		Looper looper;
		// A live thread is reused along with its existing handler; otherwise a new thread and
		// handler are created. Either way, handler is non-null when the timeout is posted.
		if (handlerThread != null && handlerThread.isAlive()) {
			looper = handlerThread.getLooper();
		} else {
			handlerThread = new HandlerThread("location");
			handlerThread.start();

			looper = handlerThread.getLooper();
			this.handler = new Handler(looper);
		}

		// ロケーション情報の取得を始めます。
		manager.requestLocationUpdates(providerName, 0L, 0.0f, this, looper);

		// タイムアウトを設定します。
		this.handler.postDelayed(this.timeoutTask, timeout);

		if (logger.isEnabled()) {
			logger.debug("start location request.");
		}
	}

	/**
	 * ロケーションのリクエストを終了します。
	 */
	protected void endLocationRequest() {
		// Tears down only an active request: it removes the timeout, stops the updates, drops held
		// and fallback fixes and clears the flag. Every caller in this class already holds the
		// lock, and a second call does nothing.
		if (this.requesting) {
			this.handler.removeCallbacks(this.timeoutTask);
			this.getLocationManager().removeUpdates(this);
			this.clearRecent();

			this.requesting = false;

			if (logger.isEnabled()) {
				logger.debug("end location request.");
			}
		}
	}

	/**
	 * ロケーションをフィルタします。
	 * @param location ロケーションデータ
	 * @return フィルタ後のロケーションデータ
	 */
	protected Location filterLocation(Location location) {
		// Sorts a fix into three bands. Above max it is dropped, and may become the fallback if it
		// is within submax. At or below min it is accepted at once. In between it is held, and the
		// third held fix triggers a selection. With max 50, min 10 and submax 100: 8 is returned;
		// 30, 25 and 40 are held and the third returns 25; 70 becomes the fallback only if nothing
		// is held; 120 is discarded.
		float max, min, submax;
		if (LocationManager.GPS_PROVIDER.equals(location.getProvider())) {
			GpsPrecision gpsPrecision = this.gpsPrecision;
			max = gpsPrecision.getMax();
			min = gpsPrecision.getMin();
			submax = gpsPrecision.getSubMax();
		} else {
			NetPrecision netPrecision = this.netPrecision;
			max = netPrecision.getMax();
			min = netPrecision.getMin();
			submax = netPrecision.getSubMax();
		}

		float accuracy = location.getAccuracy();

		// 精度と時刻が共に0のロケーションは無効として扱います。
		if (accuracy == 0.0f && location.getTime() == 0L) {
			return null;
		}

		ArrayList<Location> recentLocations = this.recentLocations;
		if (accuracy > max) {
			if (recentLocations.size() == 0) {
				if (accuracy <= submax) {
					if (fallbackLocation == null || accuracy < fallbackLocation.getAccuracy()) {
						fallbackLocation = location;
					}
				}
			}
			// Returning null leaves the request running, so more fixes or the timeout can still
			// end it.
			return null;
		} else if (accuracy <= min) {
			return location;
		} else {
			// 十分な精度がないため保留します。
			recentLocations.add(location);
			// Fewer than three held fixes means no decision yet.
			if (recentLocations.size() < 3) {
				return null;
			}
		}

		// Reached only once the held list has three or more entries.
		return selectBestLocation();
	}

	/**
	 * 最も精度の良い取得結果を選択します。
	 * @return ロケーションデータ
	 */
	protected Location selectBestLocation() {
		// Keeps the held fix with the smallest accuracy value; on a tie the earlier one wins. With
		// nothing held it returns fallbackLocation, which may itself be null.
		Location result = null;
		for (Location candidate : recentLocations) {
			if (result == null) {
				result = candidate;
			} else {
				if (candidate.getAccuracy() - result.getAccuracy() < 0f) {
					result = candidate;
				}
			}
		}

		// 保留中のデータがない場合、予備のロケーションデータを返します。
		if (result == null) {
			result = fallbackLocation;
		}

		return result;
	}

	/**
	 * 保留中のロケーション情報をクリアします。
	 */
	protected void clearRecent() {
		recentLocations.clear();
		fallbackLocation = null;
	}

	/**
	 * ロケーションアクセスの中止および反映処理です。
	 * @param location ロケーションデータ
	 */
	protected void applyLocation(Location location) {
		// 位置情報の取得を終了します。（同期ブロック内）
		endLocationRequest();

		// The request is ended first, so no more fixes or timeout arrive for it. Only then is the
		// fix handed to the counter.
		if (location != null) {
			// 位置情報を設定します。
			this.counter.setLocation(location);

			if (logger.isEnabled()) {
				logger.debug("setLocation [provider = %s, accuracy = %f].",
						location.getProvider(), location.getAccuracy());
			}
		}
	}

	/**
	 * LocationManager を得ます。
	 * @return LocationManager
	 */
	private LocationManager getLocationManager() {
		return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}
}
