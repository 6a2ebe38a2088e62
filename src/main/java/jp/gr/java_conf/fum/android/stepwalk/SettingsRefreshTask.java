/*
 * Runnable that asks the step counter to reload its settings. A RemoteException from that call is
 * logged when logging is enabled and otherwise dropped, so it does not leave run.
 */
package jp.gr.java_conf.fum.android.stepwalk;

import android.os.RemoteException;

import jp.gr.java_conf.fum.android.stepwalk.service.counter.StepCounter;

/**
 * 設定を更新します。
 */
final class SettingsRefreshTask implements Runnable {

	/** 親 */
	final MainActivity activity;
	
	/** StepCounter */
	final StepCounter counter;
	
	SettingsRefreshTask(final MainActivity act, final StepCounter sc) {
		activity = act;
		counter = sc;
	}

	@Override
	public final void run() {
		try {
			counter.refreshSettings();
		} catch (RemoteException e) {
			if (MainActivity.logger.isEnabled()) {
				MainActivity.logger.logThrowable(e);
			}
		}
	}

}
