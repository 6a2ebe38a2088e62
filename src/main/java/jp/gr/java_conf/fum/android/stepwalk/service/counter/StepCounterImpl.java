package jp.gr.java_conf.fum.android.stepwalk.service.counter;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.PowerManager;

import java.util.ArrayList;

import jp.gr.java_conf.fum.android.stepwalk.StepWalkWidgetBase;
import jp.gr.java_conf.fum.android.stepwalk.beans.LocationBean;
import jp.gr.java_conf.fum.android.stepwalk.beans.SettingBean;
import jp.gr.java_conf.fum.android.stepwalk.beans.WalkBean;
import jp.gr.java_conf.fum.android.stepwalk.beans.vals.UseButton;
import jp.gr.java_conf.fum.android.stepwalk.db.LocationDao;
import jp.gr.java_conf.fum.android.stepwalk.db.SettingsDao;
import jp.gr.java_conf.fum.android.stepwalk.db.WalkDao;
import jp.gr.java_conf.fum.android.stepwalk.db.WalkDataStore;
import jp.gr.java_conf.fum.android.stepwalk.service.Action;
import jp.gr.java_conf.fum.android.stepwalk.service.adapter.LocationAdapter;
import jp.gr.java_conf.fum.android.stepwalk.service.adapter.StepCountAdapter;
import jp.gr.java_conf.fum.android.stepwalk.service.observer.LocationObserver;
import jp.gr.java_conf.fum.android.stepwalk.service.observer.StepCountObserver;
import jp.gr.java_conf.fum.android.stepwalk.service.observer.SynthesisObserver;
import jp.gr.java_conf.fum.android.stepwalk.wakelock.WakeLockController;
import jp.gr.java_conf.fum.android.stepwalk.widget.WidgetUpdater;
import jp.gr.java_conf.fum.lib.android.logging.Logger;

/**
 * 新しい歩数カウンター機能を提供します。
 */
public class StepCounterImpl extends StepCounter.Stub {

	static final Logger logger = Logger.getLogger(StepCounterImpl.class);

	/** 被加速度値の閾値の判定の状態 */
	static final int STATE_DETECT_THRESHOLD = 0;
	/** 被加速度値の反転値検出の状態 */
	static final int STATE_DETECT_REVERSE = 1;
	/** 歩数の取得状態 */
	static final int STATE_COUNT_STEP = 2;
	/** 加速度算出状態（変化なし） or 処理保留 */
	static final int STATE_NEUTRAL = 3;
	/** 歩数確定処理状態 */
	static final int STATE_DETECT_DONE = 9;

	/**
	 * Indexes into flags. The arrays are sized to match: flags 6, times 4, stateValues 4.
	 */
	static final int flagMonitoring = 0;
	static final int flagWalked = 1;
	static final int flagScreenOn = 2;
	static final int flagSensorLow = 3;
	static final int flagThreshold = 4;
	static final int flagSynthesis = 5;

	static final int timeDetect = 0;
	static final int timeLastStep = 1;
	static final int timePending = 2;
	static final int timeAlarm = 3; // アラーム終了予定日時

	static final int stepToValue = 0;
	static final int stepToHourPos = 1;
	static final int stepWalkId = 2;
	static final int countPending = 3;

	/**
	 * Static and shared. It guards releasing wake lock 1 together with removing delayedTask.
	 */
	static final Object[] lock = new Object[0];

	static final WakeLockController wakeLockController = WakeLockController.getInstance();

	SettingBean settings;

	WalkBean walkBean;

	private ArrayList<WalkBean> pastWalks = new ArrayList<WalkBean>();

	/** ハンドラインスタンス */
	Handler handler = new Handler();

	/** スタンバイタスクの実行処理 */
	private Runnable standbyTask = new StandbyTask(this);

	/** イベント処理系のフラグ */
	boolean[] flags = new boolean[6];

	/** イベント処理系の時刻 */
	long[] times = new long[4];

	private int[] stateValues = new int[4];

	private StepCountObserverList stepObservers = new StepCountObserverList();

	private jp.gr.java_conf.fum.lib.android.observer.ObserverList<SynthesisObserver> synthesisObservers =
			new SynthesisObserverList(this);

	private jp.gr.java_conf.fum.lib.android.observer.ValueObserverList<LocationObserver, LocationBean> locationObservers =
			new LocationObserverList(this);

	Runnable delayedTask = new DelayedTask(this);

	ArrayList<LocationBean> pendingLocations = null;

	/** 被加速度値 */
	private float synthesis;

	/** コンテキスト */
	Context context;

	/** アラームマネージャ */
	AlarmManager alarmManager;

	private WidgetUpdater widgetUpdater;

	LocationAdapter locationAdapter;

	StepCountAdapter stepCountAdapter;

	public StepCounterImpl(Context context, AlarmManager alarmManager, PowerManager powerManager) {
		this.context = context;
		this.alarmManager = alarmManager;
		wakeLockController.setPowerManager(powerManager);

		widgetUpdater = new WidgetUpdater(context);

		// アダプタを作成します。
		locationAdapter = new LocationAdapter(context, this);
		stepCountAdapter = new StepCountAdapter(context, this);
	}

	@Override
	public void initialize() {
		// アダプタを終了します。（ロケーションのリクエストよりも先）
	    stepCountAdapter.stop();
		locationAdapter.stop();

		// 遅延ステップ確定処理を除去します。
		handler.removeCallbacks(standbyTask);

		// 過去データも除去します。
		synchronized (this) {
			pastWalks.clear();

		}
		// 現在のデータを初期化します。
		times[timeLastStep] = System.currentTimeMillis();
		changeHour();

		resetState();
	}

	/**
	 * Threshold true sends the next steps to the pending count until settings.getPending is
	 * reached. Sensor-low true lets a small dip switch the sensor to the fast rate.
	 */
	final void resetState() {
		flags[flagSensorLow] = true;
		flags[flagThreshold] = true;
		times[timePending] = 0;
		// Setting DETECT_DONE also notifies the location adapter with forced true, so its next
		// request is no longer held back by the step count.
		stateValues[countPending] = 0;

		// 確定処理状態に戻します。
		setCountState(locationAdapter, stateValues, STATE_DETECT_DONE, true);
	}

	@Override
	public void refresh(boolean needClear) {
		Context context = this.context;

		SettingBean settings;
		WalkBean walkBean;

		synchronized (this) {
			// The store is cleared before reloading, so loadWalkBean reads fresh data.
			if (needClear) {
				WalkDataStore ds = WalkDataStore.getInstance(context);
				ds.clear();
			}

			// 現在の歩数データの保持情報を取得します。
			walkBean = this.loadWalkBean(context);
			settings = this.reloadSettings(context, walkBean);
		}

		// カウントを通知します。
		this.notifyCount(
				context,
				settings,
				walkBean.getTotalCount(),
				walkBean.getTotalTime(),
				false,
				0, flags, times);
	}

	@Override
	public void refreshData() {
		Context context = this.context;

		WalkBean walkBean;
		SettingBean settings;

		synchronized (this) {
			// 現在の歩数データの保持情報を取得します。
			walkBean = this.loadWalkBean(context);
			settings = this.settings;
		}

		// カウントを通知します。
		notifyCount(
				context,
				settings,
				walkBean.getTotalCount(),
				walkBean.getTotalTime(),
				false,
				0, flags, times);
	}

	@Override
	public void refreshSettings() {
		Context context = this.context;

		// The walk bean is read outside the lock. Only the settings reload is synchronized.
		WalkBean walkBean = this.walkBean;
		SettingBean settings;

		synchronized (this) {
			settings = this.reloadSettings(context, walkBean);
		}

		notifyCount(
				context,
				settings,
				walkBean.getTotalCount(),
				walkBean.getTotalTime(),
				false,
				0, flags, times);
	}

	public void close() {
		this.alarmManager = null;
		this.context = null;
		wakeLockController.close();

		// アダプタを終了します。
		locationAdapter.close();
		stepCountAdapter.close();
	}

	/**
	 * Returns a copy and empties the list. Pending locations are dropped only when a past walk is
	 * handed out.
	 */
	public synchronized ArrayList<WalkBean> pollPastDatas() {
		ArrayList<WalkBean> result = new ArrayList<WalkBean>(pastWalks);
		pastWalks.clear();

		if (result.size() > 0) {
			// 保留中のロケーションデータもクリアします。
			if (pendingLocations != null) {
				pendingLocations.clear();
				pendingLocations = null;
			}
		}

		return result;
	}

	public void changeHour() {
		Context context = this.context;

		WalkBean walkBean;
		synchronized (this) {
			jp.gr.java_conf.fum.lib.android.time.DateInfo current =
		    		new jp.gr.java_conf.fum.lib.android.time.DateInfo();
			// 現在の時間情報に変更します。
			this.stateValues[stepWalkId] = current.getId();
			this.stateValues[stepToHourPos] = current.getHour();

			walkBean = this.walkBean;
			// Reloads only when the walk ID has changed. loadWalkBean then moves the previous bean
			// into pastWalks.
			if (walkBean == null || (walkBean.getId() != stateValues[stepWalkId])) {
				// 歩行データの保持情報を読み込みます。
				walkBean = this.loadWalkBean(context);
			}
		}

		// 歩行カウントを通知します。
		this.notifyCount(
				context,
				this.settings,
				walkBean.getTotalCount(),
				walkBean.getTotalTime(),
				false,
				0, flags, times);
	}

	@Override
	public void addStepCountObserver(StepCountObserver observer) {
		this.stepObservers.addObserver(observer);
	}

	@Override
	public void removeStepCountObserver(StepCountObserver observer) {
		this.stepObservers.removeObserver(observer);
	}

	@Override
	public void addSynthesisObserver(SynthesisObserver observer) {
		this.synthesisObservers.addObserver(observer);
	}

	@Override
	public void removeSynthesisObserver(SynthesisObserver observer) {
		this.synthesisObservers.removeObserver(observer);
	}

	@Override
	public void addLocationObserver(LocationObserver observer) {
		this.locationObservers.addObserver(observer);
	}

	@Override
	public void removeLocationObserver(LocationObserver observer) {
		this.locationObservers.removeObserver(observer);
	}

	@Override
	public Location getLastLocation() {
		return locationAdapter.getLastLocation();
	}

	protected void applySettings(SettingBean settings) {
		this.settings = settings;

		this.walkBean.setSettings(settings.getStride(), settings.getWeight());

		// Adapters are started or stopped only on a change of setting, so repeated reloads do not
		// re-register the sensors.
		boolean useCount = settings.getUseCount() == UseButton.ON;
		if (useCount) {
			if (!stepCountAdapter.isStarted()) {
			    stepCountAdapter.start();
			}
		} else if (stepCountAdapter.isStarted()) {
		    stepCountAdapter.stop();
		}

		boolean useLocation = settings.getUseLocation() == UseButton.ON;
		if (useLocation) {
			if (!locationAdapter.isStarted()) {
				locationAdapter.start();
			}
		} else if (locationAdapter.isStarted()) {
			locationAdapter.stop();
		}
	}

	public void screenOn() {
		boolean[] flags = this.flags;
		// スクリーンオンを検出します。
		flags[flagScreenOn] = true;
		cancelAlarm(context, alarmManager, settings, flags);

		// センサーの頻度を落としていた場合は低速のレートで登録しなおします。
		if (stepCountAdapter.isStarted() && flags[flagSensorLow]) {
		    stepCountAdapter.setSensorLow(false);
		}
	}

	public void screenOff() {
		// スクリーンオフを検出します。
		boolean[] flags = this.flags;
		flags[flagScreenOn] = false;
		scheduleAlarm(context, alarmManager, this.settings, flags, times);
	}

	@Override
	public SettingBean getSettings() {
		return settings;
	}

	@Override
	public WalkBean getWalkBean() {
		return walkBean;
	}

	public void setLocation(Location location) {
		LocationBean locationBean = new LocationBean(location);
		synchronized (this) {
			// 歩行データのIDを取得します。
			int key = this.stateValues[stepWalkId];
			Context context = this.context;

			// 通知します。（画面オン時のみ）
			if (flags[flagScreenOn]) {
				this.locationObservers.notifyObservers(locationBean);
			}

			/// ロケーション情報をセーブします。

			// まずは、内部のペンディングリストを優先し、ここへの書き込みをチェックします。
			ArrayList<LocationBean> pendingLocations = this.pendingLocations;
			// Loaded from the store once per walk ID. After that, each fix is appended and the
			// whole list is saved again.
			if (pendingLocations == null) {
				// 内部リストがブランクの場合は、新規に読み込んでペンディングします。
				pendingLocations = LocationDao.load(context, key);
				this.pendingLocations = pendingLocations;
			}

			pendingLocations.add(locationBean);

			// ロケーションデータを保存します。
			LocationDao.save(context, key, pendingLocations);
		}
	}

	public void setSynthesis(float synthesis) {
		// 被加速度値を更新します。
		this.synthesis = synthesis;

		// The value is stored before this check, so alarmProcess can see it even before settings
		// are loaded.
		final SettingBean settings = this.settings;
		if (settings == null) {
			return;
		}

		final boolean[] flags = this.flags;
		if (flags[flagScreenOn]) {
			synthesisObservers.notifyObservers(synthesis);
		}

		final long[] times = this.times;
		final int[] stateValues = this.stateValues;
		final LocationAdapter locationAdapter = this.locationAdapter;

		// 現在どのステップにあるか検出します。
		switch (stateValues[stepToValue]) {
		case STATE_DETECT_THRESHOLD:
		case STATE_NEUTRAL:
		case STATE_DETECT_DONE:
			// 被加速度の閾値を超えるまで実行します。
			checkThreshold(locationAdapter, settings, synthesis, settings.getThreshold(), flags, times, stateValues);
			break;
		case STATE_DETECT_REVERSE:

			// 被加速度の閾値を超えるまで実行します。
			float threshold = settings.getThreshold();
			if (synthesis > threshold) {

				// With min 200 and max 2000: 100 ms is ignored as too fast, 3000 ms ends the step
				// run, and 600 ms counts a step.
				long mili = System.currentTimeMillis() - times[timeDetect];

				if (mili <= settings.getMinInterval()) {
					// 1歩として早すぎるので、この判定を信用しません。（状態は変えない）
					flags[flagSynthesis] = true;
				} else if (mili >= settings.getMaxInterval()) {
					// 遅過ぎるので、保留していた値を確定し新規にカウント開始します。
					setCountState(locationAdapter, stateValues, STATE_NEUTRAL, flags[flagThreshold]);
				} else {
					// 現在の処理状態を更新します。（ペンディングカウント）
					// 歩行スキップの状態を更新します。
					setCountState(locationAdapter, stateValues, STATE_COUNT_STEP, flags[flagThreshold]);
				}

			} else if (flags[flagSynthesis]) {

				// これまでの1歩ステップとする値を確定し、新たにカウントを始めます。
				setCountState(locationAdapter, stateValues, STATE_NEUTRAL, flags[flagThreshold]);

				// 被検出を同時に実行します。
				checkThreshold(locationAdapter, settings, synthesis, threshold, flags, times, stateValues);
			}
			break;
		case STATE_COUNT_STEP:

			// カウントを進めます。
			synchronized (this) {
				// The first pending step is timed from the dip. Later ones are timed from the last
				// counted step.
				this.countSteps(locationAdapter, settings,
						1,
						times[timePending] == 0L ? times[timeDetect] : times[timeLastStep],
						System.currentTimeMillis(), flags, times, stateValues);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * WalkBean を読み込みます。
	 * @param context コンテキスト
	 * @return ステップウォークデータ
	 */
	protected final WalkBean loadWalkBean(Context context) {
		// The order matters: the new bean replaces walkBean first, and only then is the old one
		// filed as past.
		WalkBean preBean = walkBean;
		int walkId = stateValues[stepWalkId];

		WalkBean bean = WalkDao.load(context, walkId);
		if (bean == null) {
			// 見つからなかった場合は、最新の設定値を使って新たに作成します。
			bean = new WalkBean(walkId, settings);
		}

		walkBean = bean;

		ArrayList<WalkBean> pastWalks = this.pastWalks;

		if (preBean != null) {
			if (walkId != preBean.getId()) {
				// 過去のデータリストに追加します。
				pastWalks.add(preBean);
			}
		}

		// A walk that becomes current again is taken out of pastWalks, so it is not reported
		// twice.
		for (int i = 0, size = pastWalks.size(); i < size; i++) {
			WalkBean tmpBean = pastWalks.get(i);
			if (tmpBean.getId() == walkId) {
				pastWalks.remove(tmpBean);
				break;
			}
		}

		return bean;
	}

	protected SettingBean reloadSettings(Context context, WalkBean walkBean) {
		// 設定値を参照します。
		SettingBean settings = SettingsDao.load(context);
		widgetUpdater.setSettings(settings);

		// 設定の変更をアダプタに反映します。
		this.applySettings(settings);

		// ロケーションの設定値を適用します。
		locationAdapter.setSettings(settings);

		// 歩行データを保存します。
		WalkDao.save(context, walkBean);

		return settings;
	}

	/**
	 * 被加速度（速度）の閾値の判定を行います。
	 * @param settings 設定値
	 * @param synthesis 被加速度値
	 * @param threshold 閾値（通常なら、設定値を使うが、低い値を使う場合もある）
	 * @param flags フラグ
	 * @param times 時間
	 * @param stateValues 状態値
	 * @return 閾値を超えた場合には true
	 */
	protected boolean checkThreshold(
			LocationAdapter locationAdapter,
			SettingBean settings,
			float synthesis, float threshold,
			boolean[] flags, long[] times, int[] stateValues) {
		// 判定を行います。
		boolean accept = synthesis <= -threshold;

		// "フラグ：センサーの頻度を落とす"
		boolean before = flags[flagSensorLow];
		if (accept) {
			flags[flagSynthesis] = false;
			flags[flagSensorLow] = false;

			// 現在の処理状態を更新します。（反転値検出）
			setCountState(locationAdapter, stateValues, STATE_DETECT_REVERSE, flags[flagThreshold]);

			// 被検出時刻を保持します。
			times[timeDetect] = System.currentTimeMillis();

			// 未確定の歩数が残っている場合の確定処理を遅らせるためキューイングします。
			Handler handler = this.handler;

			Runnable task = this.standbyTask;
			handler.removeCallbacks(task);
			// Re-posted on every dip, so the standby task runs only after no dip for getStandby.
			handler.postDelayed(task, settings.getStandby());
		}

		if (before) {   // センサーの頻度を落としていた場合
			// The fast rate starts on a smaller dip, capped at 1. Threshold 2.5 switches at -1.0;
			// threshold 0.4 switches at -0.4.
			if (synthesis <= -(threshold > 1f ? 1f : threshold) ) {
				// センサーを高速の頻度で登録しなおします。
			    stepCountAdapter.setSensorHigh(false);
			}
		}

		return accept;
	}

	/**
	 * 歩数をカウントします。
	 * @param steps 歩数
	 * @param startTime カウント開始
	 * @param endTime カウント終了時刻
	 * @param flags フラグ
	 * @param times 時間
	 */
	protected void countSteps(LocationAdapter locationAdapter, final SettingBean settings, int steps,
			final long startTime, final long endTime, final boolean[] flags,
			final long[] times, int[] stateValues) {

		// 歩数の通知を行うため、WakeLockの状態を作成します。
		wakeLockController.acquire(0);

		// 歩数確定処理を実行します。
		// 現在の処理状態を更新します。（初期処理）
		setCountState(locationAdapter, stateValues, STATE_DETECT_THRESHOLD, flags[flagThreshold]);

		// 最終的に歩行完了と判断された時刻をセットします。
		times[timeLastStep] = endTime;

		// 与えられた調整回数分だけ加算します。
		long mil = endTime - startTime;

		boolean accept = true;
		// With pending 10, steps and time build up silently. At the 10th step all 10 and their
		// time are added at once, and the flag stays off after that.
		if (flags[flagThreshold]) {
			stateValues[countPending] += steps;
			times[timePending] += mil;

			if (stateValues[countPending] >= settings.getPending()) {
				flags[flagThreshold] = false;
				// ペンディングしていた歩数と時間をまとめて加算します。
				steps = stateValues[countPending];
				mil = times[timePending];
			} else {
				// この回数ではまだペンディング範囲なので、通知せず終了します。
				accept = false;
			}
		}
		// 決まった歩数ステップ数のカウントが終了したので、歩数等の通知処理を実施します。
		if (accept) {

			WalkBean walkBean = this.walkBean;
			// Counts and times are kept per hour slot of the current walk. Totals are summed again
			// on each update.
			int idx = stateValues[stepToHourPos];
			int[] counts = walkBean.getCounts();
			long[] times2 = walkBean.getTimes();

			counts[idx] += steps;

			int totalCount = 0;
			for (int count : counts) {
				totalCount += count;
			}

			times2[idx] += mil;

			long totalTime = 0L;
			for (long time : times2) {
				totalTime += time;
			}

			notifyCount(context, settings, totalCount, totalTime, true, endTime, flags, times);
		}
	}

	/**
	 * 歩数カウントを通知します。
	 * @param context コンテキスト
	 * @param settings 設定値
	 * @param totalCount トータルの歩数
	 * @param totalTime トータルの歩行時刻
	 * @param started 歩数確定した場合は true
	 * @param now 現在の時刻
	 * @param flags フラグ
	 * @param times 時間
	 */
	protected void notifyCount(Context context, SettingBean settings, int totalCount, long totalTime, boolean started,
			long now, boolean[] flags, long[] times) {
		// Only confirmed steps release wake lock 1, mark walking, cancel the alarm and feed the
		// location step count.
		if (started) {

			// 現在時刻を設定します。「歩行中」の状態端末かを判定できるようにします。
			times[timeAlarm] = now;

			// WakeLock を保持中なら解放し、遅延タスクを除去します。
			if (wakeLockController.isHeld(1)) {
				synchronized (lock) {
					wakeLockController.release(1);

					handler.removeCallbacks(delayedTask);
				}
			}

			// 歩行を記録し、発行済みのアラームを解除します。
			flags[flagWalked] = true;
			cancelAlarm(context, this.alarmManager, settings, flags);

			// ロケーションのアダプタに通知します。
			this.locationAdapter.addCount();
		}

		// スクリーンオン時なら通知します。
		if (flags[flagScreenOn]) {

			// カウントを通知します。
			this.stepObservers.notifyObservers(totalCount, totalTime);

			// ウィジェットを更新します。
			StepWalkWidgetBase.updateWidgets(context, this.widgetUpdater, settings, totalCount, totalTime);
		}
	}

	/**
	 * カウントステータスを更新します。
	 * @param locationAdapter アダプター
	 * @param stateValues 状態値
	 * @param value 状態
	 * @param thresholdFlag 閾値フラグ
	 */
	private static void setCountState(
			LocationAdapter locationAdapter, int[] stateValues, int value, boolean thresholdFlag) {
		// 歩数確定処理の状態を更新します。
		stateValues[stepToValue] = value;
		// アダプタにも結果を通知します。
		locationAdapter.setCountState(value, thresholdFlag);
	}

	/**
	 * アラームを解除します。
	 * @param context コンテキスト
	 * @param alarmManager アラームマネージャ
	 * @param settings 設定値
	 * @param flags フラグ
	 */
	private static void cancelAlarm(Context context, AlarmManager alarmManager, SettingBean settings, boolean[] flags) {
		// Cancels only when monitoring is active and step counting is on. Otherwise the flag stays
		// set.
		if (flags[flagMonitoring]) {
			if (settings.getUseCount() == UseButton.ON) {
				flags[flagMonitoring] = false;
				alarmManager.cancel(createAlarmIntent(context));
			}
		}
	}

	/**
	 * 短めのリピートアラームを登録します。
	 */
	static void scheduleAlarm(Context context, AlarmManager alarmManager, SettingBean settings,
			final boolean[] flags, final long[] times) {
		// モニタリングしておらず、歩行も記録されていないときのみ登録します。
		if (!flags[flagMonitoring] && !flags[flagWalked]) {
			// Repeats about every 8000 ms of elapsed time and wakes the device. A start time of 0
			// means it fires right away.
			if (settings.getUseCount() == UseButton.ON) {
				flags[flagMonitoring] = true;
				AlarmManager am = alarmManager;
				// モニタリングを開始します。
				am.setInexactRepeating(
				        AlarmManager.ELAPSED_REALTIME_WAKEUP,
				        0L,
				        8L * 1000,
				        createAlarmIntent(context));

				// アラームの開始時刻を設定します。
				times[timeAlarm] = System.currentTimeMillis();
			}
		}
	}

	/**
	 * アラーム設定時の PendingIntent を作成します。
	 * @param context コンテキスト
	 * @return PendingIntent
	 */
	private static PendingIntent createAlarmIntent(Context context) {
		// Same request code and intent on schedule and cancel, so cancel finds the registered
		// alarm.
		return PendingIntent.getService(context, 0, Action.INTENT_MONITOR_COUNT,
		        PendingIntent.FLAG_UPDATE_CURRENT);
	}

	/**
	 * アラームのイベントを受けて歩行中に止まっているのか確認します。
	 */
	public void alarmProcess() {
		final SettingBean settings = this.settings;
		final long[] times = this.times;

		boolean alarmCheckRequired = false;

		// An expiration of 0 or less turns the time limit off.
		final long expiratedAfterMil = settings.getAlarmExpiration();
		if (expiratedAfterMil > 0L) {
			if (System.currentTimeMillis() - times[timeAlarm] > expiratedAfterMil) {
				// 期限を超えているので、アラームおよび処理を停止します。
				stepCountAdapter.stopWalkCheck();
				locationAdapter.stopWalkCheck();

				final boolean[] flags = this.flags;
				cancelAlarm(context, this.alarmManager, settings, flags);

				// WakeLockを解放します。
				wakeLockController.releaseAll();
			} else {
				// WakeLock が保持されていなければチェックします。（保持されていたら必要なし）
				alarmCheckRequired = !wakeLockController.isHeld(0) && !wakeLockController.isHeld(1);
			}
		} else {
			alarmCheckRequired = !wakeLockController.isHeld(0) && !wakeLockController.isHeld(1);
		}

		// Checks only when no wake lock is held. A held lock means steps are already being
		// handled.
		if (alarmCheckRequired) {
			// センサーの応答速度を高速にいたします。
			this.stepCountAdapter.setSensorHigh(true);

			// とりあえず被加速度をリセットします。
			this.synthesis = StepCountAdapter.INIT_SYNTHESIS;

			// 最大1秒間、被加速度を監視します。
			long start = System.currentTimeMillis();
			boolean walking = false;
			do {
				try {
					// Polls every 60 ms for up to 1000 ms. The first real value decides, and a
					// magnitude above 0.5 counts as walking.
					Thread.sleep(60L);
				} catch (InterruptedException e) {
				}

				if (System.currentTimeMillis() - start > 1000L) {
					break;
				}

				// 被加速度の値が得られるまで待ちます。
				float synthesis = this.synthesis;
				if (StepCountAdapter.INIT_SYNTHESIS == synthesis) {
					continue;
				}

				// 最初に得られた値で歩行中かを判断します。
				if (synthesis > 0.5f || synthesis < -0.5f) {
					walking = true;
				}
				break;
			} while(true);

			if (walking) {
				// 歩行を検出しました。歩数のカウントを開始します。

				// 歩数確定のタイムアウトを更新します。
				Handler handler = this.handler;
				Runnable task = this.standbyTask;
				handler.removeCallbacks(task);
				handler.postDelayed(task, settings.getStandby());

				int[] stateValues = this.stateValues;
				long currentTime;
				synchronized (this) {
					currentTime = System.currentTimeMillis();
					// 歩数ステップを進め、表示の更新とロケーション取得を行います。
					countSteps(locationAdapter, settings, 4,
							currentTime - 2 * 1000,
							currentTime, flags, times, stateValues);
				}

				return;
			}

			// 歩行中ではないので、センサー系のリスナーをすべて解除します。
		    stepCountAdapter.stopSensor();
			// This also quits the location handler thread. The step sensor thread is left running.
			locationAdapter.stopSensor();
		}
	}

	public WidgetUpdater getFactory() {
		return widgetUpdater;
	}

	public int getCurrentId() {
		return stateValues[stepWalkId];
	}
}
