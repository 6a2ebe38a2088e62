/*
 * Observer stub for step count changes. It formats the count and interval as text and posts a
 * StepCountUpdater carrying both the text and the raw values to the activity's UI thread.
 */
package jp.gr.java_conf.fum.android.stepwalk;

import jp.gr.java_conf.fum.android.stepwalk.service.observer.StepCountObserver;
import jp.gr.java_conf.fum.lib.android.util.StringUtil;

/**
 * 歩数観測。
 */
final class StepCountObserverImpl extends StepCountObserver.Stub {

	final MainActivity activity;

	StepCountObserverImpl(final MainActivity mainActivity) {
		super();
		activity = mainActivity;
	}

	@Override
	public final void onCountChanged(final int step, final long interval) {
		// 文字列化する
		final String msg = String.valueOf(step);
		final String time = StringUtil.formatTime(interval);
		// Views may only be changed on the UI thread, so the update is posted rather than applied
		// in this callback.
		activity.runOnUiThread(new StepCountUpdater(this, msg, time, step, interval));
	}

}
