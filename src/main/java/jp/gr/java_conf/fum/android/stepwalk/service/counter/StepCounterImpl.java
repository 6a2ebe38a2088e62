/*
 * Turns the accelerometer deviation stream into confirmed steps and reports them through
 * StepWalkService's static jni methods. setSynthesis runs a small state machine held in
 * stateValues[stepToValue]. A dip to -threshold or below moves to reverse detection; a rise above
 * threshold between the minimum and maximum interval moves to counting; the next sample then
 * counts one step. While flags[flagThreshold] is set, steps gather as pending and are reported
 * together once settings.getPending() is reached; after that, each step is reported at once.
 * Shared state lives in the flags, times and stateValues arrays, indexed by the constants below,
 * and the counting paths synchronize on this instance.
 */
package jp.gr.java_conf.fum.android.stepwalk.service.counter;

import android.content.Context;

import jp.gr.java_conf.fum.android.stepwalk.beans.SettingBean;
import jp.gr.java_conf.fum.android.stepwalk.beans.vals.UseButton;
import jp.gr.java_conf.fum.android.stepwalk.service.StepWalkService;
import jp.gr.java_conf.fum.android.stepwalk.service.adapter.StepCountAdapter;
import jp.gr.java_conf.fum.lib.android.util.Logger;

/**
 * 歩数カウンター。StepWalkService のネイティブメソッドの実体で、加速度センサーの被加速度値から歩数を
 * 検出し、StepWalkService の jni コールバックで通知します。
 */
public class StepCounterImpl {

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
	 * Indices into flags.
	 */
	static final int flagMonitoring = 0;
	static final int flagWalked = 1;
	static final int flagScreenOn = 2;
	static final int flagSensorLow = 3;
	static final int flagThreshold = 4;
	static final int flagSynthesis = 5;

	/**
	 * Indices into times: timeDetect is the latest dip, timeLastStep the end of the last counted
	 * step, timePending the summed pending duration, and timeAlarm the alarm or last report time.
	 */
	static final int timeDetect = 0;
	static final int timeLastStep = 1;
	static final int timePending = 2;
	static final int timeAlarm = 3; // アラーム終了予定日時

	/**
	 * Indices into stateValues: stepToValue holds the current state and countPending the pending
	 * step count.
	 */
	static final int stepToValue = 0;
	static final int stepToHourPos = 1;
	static final int stepWalkId = 2;
	static final int countPending = 3;

	SettingBean settings;

	/** イベント処理系のフラグ */
	boolean[] flags = new boolean[6];

	/** イベント処理系の時刻 */
	long[] times = new long[4];

	private int[] stateValues = new int[4];

	/** 被加速度値 */
	private float synthesis;

	/**
	 * Adapter created in the constructor. checkThreshold and alarmProcess call back into it to
	 * change the sensor rate.
	 */
	StepCountAdapter stepCountAdapter;

	/** 被加速度値の通知先がある場合に true */
	public boolean synthesisExists;

	/** 位置情報を記録する場合に true */
	boolean useLocation;

	/** ロケーションのリクエスト中に true */
	boolean requesting;

	/** 前回のリクエストからの確定回数。70 に達するとリクエストします。 */
	int locationSteps;

	/** 長い間隔のアラームに切り替えた場合に true */
	boolean longAlarm;

	/** センサーの応答が途絶えた場合に true */
	boolean sensorStopped;

	public StepCounterImpl(Context context) {
		stepCountAdapter = new StepCountAdapter(context, this);
	}

	public void close() {
		stepCountAdapter.close();
	}

	/**
	 * 設定値を反映します。
	 * @param settings 設定値
	 */
	public void applySettings(SettingBean settings) {
		this.settings = settings;
		this.useLocation = settings.getUseLocation() == UseButton.ON;
	}

	/**
	 * 歩数カウントを開始します。
	 * @param beSlower センサーの頻度を落とす場合は true
	 */
	public void startCounter(boolean beSlower) {
		// Both paths register at delay 3 without forcing, but only start() marks the adapter as
		// started.
		if (beSlower) {
			stepCountAdapter.setSensorLow(false);
		} else {
			stepCountAdapter.start();
		}
	}

	public void stopCounter() {
		stepCountAdapter.stop();
	}

	/**
	 * スクリーンの状態を設定します。
	 * @return スクリーンオンで、センサーの頻度を戻す必要がある場合は true
	 */
	public boolean setScreenState(boolean state) {
		flags[flagScreenOn] = state;
		// Returns true only when the screen turns on while the sensor is flagged as slowed.
		return state && flags[flagSensorLow];
	}

	/**
	 * モニタリングしておらず、歩行も記録されていないときのみ、短めのアラームを開始します。
	 * @return アラームを開始する場合は true
	 */
	public boolean setAlarmShort() {
		// The recorded start time is what alarmProcess compares against getAlarmExpiration.
		if (!flags[flagMonitoring] && !flags[flagWalked]) {
			flags[flagMonitoring] = true;
			longAlarm = false;
			// アラームの開始時刻を設定します。
			times[timeAlarm] = System.currentTimeMillis();
			return true;
		}
		return false;
	}

	/**
	 * モニタリングを終了します。
	 * @return アラームを解除する場合は true
	 */
	public boolean setAlarmStop() {
		final boolean monitoring = flags[flagMonitoring];
		flags[flagMonitoring] = false;
		return monitoring;
	}

	/**
	 * 最後の被検出から INIT_STANDBY の間、被検出がなくなるまで待ち、待機状態に戻します。
	 * @return 保留中の歩数しかなく、確定した歩数がなかった場合は true
	 */
	public synchronized boolean standbyWait() {
		long rest;
		// The remaining time is recomputed after each wait, because a dip may have moved
		// timeDetect forward meanwhile. For example, with a dip 1000 ms ago and an INIT_STANDBY of
		// 5000, it waits 4000 ms and checks again. An interrupt ends the wait early, but the reset
		// still happens.
		while ((rest = times[timeDetect] + SettingBean.INIT_STANDBY - System.currentTimeMillis()) > 0) {
			try {
				wait(rest);
			} catch (InterruptedException e) {
				break;
			}
		}
		// flagThreshold still set means the pending count never reached the setting, so no step
		// was reported.
		final boolean before = flags[flagThreshold];
		resetState();
		return before;
	}

	/**
	 * 余韻の終了時に、待機状態のままなら最後の位置情報をリクエストします。
	 * @return リクエストする場合は true
	 */
	public boolean setAfterglow() {
		if (useLocation && flags[flagThreshold] && !requesting) {
			requesting = true;
			return true;
		}
		return false;
	}

	/**
	 * ロケーションのリクエストを終了します。
	 * @return リクエスト中だった場合は true
	 */
	public boolean endLocRequest() {
		final boolean result = requesting;
		requesting = false;
		return result;
	}

	public void debug() {
		if (logger.isEnabled()) {
			logger.debug("state=%d pending=%d screenOn=%b monitoring=%b requesting=%b",
					stateValues[stepToValue], stateValues[countPending], flags[flagScreenOn],
					flags[flagMonitoring], requesting);
		}
	}

	/**
	 * Restores the start-of-walk state. flagSensorLow lets the next small dip raise the sensor
	 * rate, flagThreshold restarts pending counting, and the DETECT_DONE call sets locationSteps
	 * to 70 so the first report can trigger a location request.
	 */
	public final void resetState() {
		flags[flagSensorLow] = true;
		flags[flagThreshold] = true;
		// 歩行の記録を終えます。
		flags[flagWalked] = false;
		times[timePending] = 0;
		stateValues[countPending] = 0;

		// 確定処理状態に戻します。
		setCountState(stateValues, STATE_DETECT_DONE, true);
	}

	public void setSynthesis(float synthesis) {
		// センサーの応答が戻ったことを通知します。
		if (sensorStopped) {
			sensorStopped = false;
			StepWalkService.jniNotifySensorStatus(System.currentTimeMillis(), 0);
		}

		// 被加速度値を更新します。
		this.synthesis = synthesis;

		final SettingBean settings = this.settings;
		// Samples arriving before applySettings are still stored, so alarmProcess can see them,
		// but they are not evaluated.
		if (settings == null) {
			return;
		}

		final boolean[] flags = this.flags;
		if (flags[flagScreenOn] && synthesisExists) {
			StepWalkService.jniSetSynth(synthesis);
		}

		final long[] times = this.times;
		final int[] stateValues = this.stateValues;

		// 現在どのステップにあるか検出します。
		switch (stateValues[stepToValue]) {
		// These three states all wait for a dip.
		case STATE_DETECT_THRESHOLD:
		case STATE_NEUTRAL:
		case STATE_DETECT_DONE:
			// 被加速度の閾値を超えるまで実行します。
			checkThreshold(settings, synthesis, settings.getThreshold(), flags, times, stateValues);
			break;
		case STATE_DETECT_REVERSE:

			// 被加速度の閾値を超えるまで実行します。
			float threshold = settings.getThreshold();
			if (synthesis > threshold) {

				// Time since the dip. With a minimum of 200 and a maximum of 2000: a peak after
				// 150 ms sets flagSynthesis, after 800 ms it moves to counting, and after 2500 ms
				// it goes back to neutral.
				long elapsed = System.currentTimeMillis() - times[timeDetect];

				if (elapsed <= settings.getMinInterval()) {
					// 1歩として早すぎるので、この判定を信用しません。（状態は変えない）
					flags[flagSynthesis] = true;
				} else if (elapsed >= settings.getMaxInterval()) {
					// 遅過ぎるので、保留していた値を確定し新規にカウント開始します。
					setCountState(stateValues, STATE_NEUTRAL, flags[flagThreshold]);
				} else {
					// 現在の処理状態を更新します。（ペンディングカウント）
					// 歩行スキップの状態を更新します。
					setCountState(stateValues, STATE_COUNT_STEP, flags[flagThreshold]);
				}

			} else if (flags[flagSynthesis]) {

				// これまでの1歩ステップとする値を確定し、新たにカウントを始めます。
				setCountState(stateValues, STATE_NEUTRAL, flags[flagThreshold]);

				// 被検出を同時に実行します。
				checkThreshold(settings, synthesis, threshold, flags, times, stateValues);
			}
			break;
		// Counts one step on the sample after a valid peak. If no pending time has built up yet,
		// the step is timed from the dip; otherwise it runs from the end of the last step.
		case STATE_COUNT_STEP:

			// カウントを進めます。
			synchronized (this) {
				this.countSteps(settings,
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
			SettingBean settings,
			float synthesis, float threshold,
			boolean[] flags, long[] times, int[] stateValues) {
		// 判定を行います。
		boolean accept = synthesis <= -threshold;

		// "フラグ：センサーの頻度を落とす"
		boolean before = flags[flagSensorLow];
		// A dip means synthesis at or below -threshold: with threshold 2.0, -2.5 is accepted and
		// -1.5 is not.
		if (accept) {
			flags[flagSynthesis] = false;
			flags[flagSensorLow] = false;

			// 現在の処理状態を更新します。（反転値検出）
			setCountState(stateValues, STATE_DETECT_REVERSE, flags[flagThreshold]);

			// 被検出時刻を保持します。
			times[timeDetect] = System.currentTimeMillis();

			// 未確定の歩数が残っている場合の確定処理を遅らせます。
			// Every dip extends the standby, so it ends only after no dip for INIT_STANDBY.
			StepWalkService.jniExtendStandby();
		}

		// before was read before the accept branch cleared the flag. While slowed, a dip to
		// -min(threshold, 1) raises the rate even if it is not accepted: with threshold 2 and
		// synthesis -1.2, the rate goes up but no dip is recorded.
		if (before) {   // センサーの頻度を落としていた場合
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
	protected void countSteps(final SettingBean settings, int steps,
			final long startTime, final long endTime, final boolean[] flags,
			final long[] times, int[] stateValues) {

		// 歩数確定処理を実行します。
		// 現在の処理状態を更新します。（初期処理）
		setCountState(stateValues, STATE_DETECT_THRESHOLD, flags[flagThreshold]);

		// 最終的に歩行完了と判断された時刻をセットします。
		times[timeLastStep] = endTime;

		// 与えられた調整回数分だけ加算します。
		long duration = endTime - startTime;

		boolean accept = true;
		boolean first = false;
		// With getPending() at 4, each one-step call adds to the pending totals. The fourth call
		// reports 4 steps with the summed duration as the first count, and later calls report one
		// step each.
		if (flags[flagThreshold]) {
			stateValues[countPending] += steps;
			times[timePending] += duration;

			if (stateValues[countPending] >= settings.getPending()) {
				flags[flagThreshold] = false;
				first = true;
				// ペンディングしていた歩数と時間をまとめて加算します。
				steps = stateValues[countPending];
				duration = times[timePending];
			} else {
				// この回数ではまだペンディング範囲なので、通知せず終了します。
				accept = false;
			}
		}
		// 決まった歩数ステップ数のカウントが終了したので、歩数等の通知処理を実施します。
		if (accept) {
			notifyCount(steps, duration, first, endTime);
		}
	}

	/**
	 * 歩数カウントを通知します。
	 * @param steps 確定した歩数
	 * @param duration 歩行時間
	 * @param first 保留していた歩数をまとめて確定した場合は true
	 * @param now 現在の時刻
	 */
	protected void notifyCount(int steps, long duration, boolean first, long now) {
		// 現在時刻を設定します。「歩行中」の状態端末かを判定できるようにします。
		times[timeAlarm] = now;
		// timeAlarm and flagWalked mark an ongoing walk, so setAlarmShort and alarmProcess's check
		// skip.
		flags[flagWalked] = true;

		// 70 歩ごとに位置情報をリクエストします。
		boolean calc = false;
		// locationSteps advances only when useLocation is on and no request is open. On reaching
		// 70, the report carries calc set to true, the request flag is set and the count restarts
		// at 0.
		if (useLocation && !requesting && ++locationSteps >= 70) {
			requesting = true;
			locationSteps = 0;
			calc = true;
		}

		// スクリーンオン時なら表示を更新します。
		if (first) {
			// 歩行の開始で、発行済みのアラームを解除します。
			final boolean monitoring = flags[flagMonitoring];
			// The first report clears monitoring and passes its previous value along.
			flags[flagMonitoring] = false;
			StepWalkService.jniFirstCount(steps, duration, calc, flags[flagScreenOn], monitoring);
		} else {
			StepWalkService.jniCount(steps, duration, calc, flags[flagScreenOn]);
		}
	}

	/**
	 * カウントステータスを更新します。
	 * @param stateValues 状態値
	 * @param value 状態
	 * @param thresholdFlag 閾値フラグ
	 */
	private void setCountState(
			int[] stateValues, int value, boolean thresholdFlag) {
		// 歩数確定処理の状態を更新します。
		stateValues[stepToValue] = value;
		// 歩行の開始前なら、次の確定で位置情報をリクエストできるようにします。
		if (value == STATE_DETECT_DONE && thresholdFlag) {
			locationSteps = 70;
		}
	}

	/**
	 * アラームのイベントを受けて歩行中に止まっているのか確認します。
	 */
	public void alarmProcess() {
		final SettingBean settings = this.settings;
		final long[] times = this.times;

		boolean alarmCheckRequired = false;

		final long expiration = settings.getAlarmExpiration();
		// The switch to long alarms happens at most once per short alarm, since setAlarmShort
		// clears longAlarm.
		if (expiration > 0L && !longAlarm) {
			if (System.currentTimeMillis() - times[timeAlarm] > expiration) {
				// 期限を超えているので、以後は長い間隔のアラームで確認します。
				longAlarm = true;
				StepWalkService.jniStartLongAlarm();
			}
		}
		// 歩行中でなければチェックします。（歩行中なら必要なし）
		alarmCheckRequired = !flags[flagWalked];

		// Checks only while no walk is recorded. A recorded walk means steps are already being
		// handled.
		if (alarmCheckRequired) {
			// センサーの応答速度を高速にいたします。
			this.stepCountAdapter.setSensorHigh(true);

			// とりあえず被加速度をリセットします。
			this.synthesis = StepCountAdapter.INIT_SYNTHESIS;

			// 最大1秒間、被加速度を監視します。
			long start = System.currentTimeMillis();
			// Polls every 60 ms for up to 1000 ms. The first real sample decides: magnitude above
			// 0.5 means walking, anything else means still.
			boolean walking = false;
			do {
				try {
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

			// Walking counts 4 steps spanning the last 2000 ms. The steps may still go into the
			// pending count instead of being reported.
			if (walking) {
				// 歩行を検出しました。歩数のカウントを開始します。

				// 歩数確定のタイムアウトを更新します。
				times[timeDetect] = System.currentTimeMillis();
				StepWalkService.jniExtendStandby();

				int[] stateValues = this.stateValues;
				long currentTime;
				synchronized (this) {
					currentTime = System.currentTimeMillis();
					// 歩数ステップを進め、表示の更新とロケーション取得を行います。
					countSteps(settings, 4,
							currentTime - 2 * 1000,
							currentTime, flags, times, stateValues);
				}

				return;
			}

			// 値が得られなかった場合は、センサーの停止を通知します。
			if (StepCountAdapter.INIT_SYNTHESIS == this.synthesis && !sensorStopped) {
				sensorStopped = true;
				StepWalkService.jniNotifySensorStatus(System.currentTimeMillis(), 1);
			}

			// 歩行中ではないので、センサーのリスナーを解除します。
		    stepCountAdapter.stopSensor();
		}
	}
}
