/*
 * Feeds accelerometer readings to the step counter as the difference between the current
 * acceleration magnitude and a running average of it. The listener is registered at delay 3
 * (registerSlow) or delay 2 (registerFast) on a dedicated HandlerThread. currentDelay remembers
 * the active delay, so a repeated request for the same delay is skipped unless forced. Every
 * method that registers, unregisters or stops the thread is synchronized on the adapter, so calls
 * from different threads do not interleave. Each event updates the average and passes value minus
 * average to setSynthesis.
 */
package jp.gr.java_conf.fum.android.stepwalk.service.adapter;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.HandlerThread;

import java.util.List;

import jp.gr.java_conf.fum.android.stepwalk.service.counter.StepCounterImpl;

/**
 * 歩数の検出を行うためのセンサーアダプター。
 */
public class StepCountAdapter implements SensorEventListener, Adapter {

	/**
	 * Value the counter writes into its synthesis field before polling. Any real event overwrites
	 * it, so finding this value still there means no event arrived.
	 */
	public static final float INIT_SYNTHESIS = -100000000;

	private boolean started = false;

	private SensorManager sensorManager;

	private StepCounterImpl counter;

	private Sensor sensor;

	private Handler sensorHandler;

	private HandlerThread sensorThread;

	/**
	 * -9999 marks "not registered". unregister restores it, and registerWithDelay compares against
	 * it.
	 */
	private int currentDelay = -9999;

	/**
	 * Starting average for the smoothing. A first reading of 9.8 gives 0.9*8.825985 + 0.98 ≈
	 * 8.923, so the synthesis is ≈ 0.877.
	 */
	private float smoothedMagnitude = 8.825985f;

	/**
	 * コンストラクタ
	 * @param context コンテキスト
	 * @param counter 歩数カウンター
	 */
	public StepCountAdapter(Context context, StepCounterImpl counter) {
		this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		this.counter = counter;

		// Takes the first accelerometer. If there is none, sensor stays null, the listener calls
		// are skipped and no events arrive.
		List<Sensor> list = this.sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
		if (list.size() > 0) {
			this.sensor = list.get(0);
		}
	}

	@Override
	public synchronized void start() {
		this.registerSlow(false);
		this.started = true;
	}

	@Override
	public synchronized void stop() {
		// Unlike stopWalkCheck, this also clears started.
		this.started = false;
		this.unregister();
		this.stopThread();
	}

	@Override
	public synchronized void stopWalkCheck() {
		this.unregister();
		this.stopThread();
	}

	@Override
	public synchronized void close() {
		this.started = false;
		this.unregister();
		this.stopThread();

		this.sensor = null;
		this.sensorManager = null;
	}

	@Override
	public boolean isStarted() {
		return this.started;
	}

	public synchronized void setSensorLow(boolean forced) {
		registerSlow(forced);
	}

	public synchronized void setSensorHigh(boolean forced) {
		registerFast(forced);
	}

	/**
	 * Unregisters but keeps the thread alive, so a later registration reuses it.
	 */
	public synchronized void stopSensor() {
		unregister();
	}

	/**
	 * センサーイベントの頻度を低下させて登録します。
	 * @param forced 強制再設定
	 */
	protected void registerSlow(boolean forced) {
	    registerWithDelay(3, forced);
	}

	protected void registerFast(boolean forced) {
        registerWithDelay(2, forced);
	}

	protected void unregister() {
		if (sensor != null) {
			sensorManager.unregisterListener(this, sensor);
		}
		currentDelay = -9999;
	}

	protected void stopThread() {
		// センサー用スレッドを停止させます。
		if (sensorThread != null) {
			sensorHandler = null;
			sensorThread.quit();
			sensorThread = null;
		}
	}

	protected void registerWithDelay(int delay, boolean forced) {
		// Does nothing when the delay is unchanged and the call is not forced. currentDelay is
		// updated even when there is no sensor.
		int zuzureChecked = currentDelay;
		if (forced || zuzureChecked != delay) {
		    currentDelay = delay;

            // センサーを取得します。
            if (sensor != null) {
                // An existing registration is removed first, so the listener is not registered
                // twice.
                if (zuzureChecked != -9999) {
                    // 既存のセットされているものがあるなら除去します。
                    sensorManager.unregisterListener(this, sensor);
                }

                // The thread is recreated if it is missing or has died, together with a handler on
                // its looper.
                if (sensorThread == null || !sensorThread.isAlive()) {
                    // センサーのモニタリング用ハンドラースレッドを作成します。
                    sensorThread = new HandlerThread("sensor");
                    sensorThread.start();
                    sensorHandler = new Handler(sensorThread.getLooper());
                }

                // センサーイベントに反応するリスナーを登録します。
                sensorManager.registerListener(
                        this,
                        sensor,
                        delay,
                        sensorHandler);
            }
		}
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float[] values = event.values;
		float x = values[0];
		float y = values[1];
		float z = values[2];

		// 各軸のベクトルの合成を求めます。
		float value = (float) Math.sqrt(x * x + y * y + z * z);

		// 合成値を平滑化し、平滑値との差分を被加速度値とします。
		this.smoothedMagnitude = 0.9f * this.smoothedMagnitude + 0.1f * value;
		// The average is updated before the subtraction, so the current reading already counts for
		// 10% of it. A steady magnitude equal to the average yields 0, and the counter looks for
		// dips below it.
		float synthesis = value - this.smoothedMagnitude;
		counter.setSynthesis(synthesis);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		// do nothing.
	}
}
