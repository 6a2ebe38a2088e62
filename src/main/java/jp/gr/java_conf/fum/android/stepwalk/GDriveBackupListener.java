/*
 * Turns on the backup button of a GDriveBackupActivityImpl when the step counter service reports
 * it is ready; the counter passed in is never used, only the moment of readiness.
 */
package jp.gr.java_conf.fum.android.stepwalk;

import android.content.Context;

import jp.gr.java_conf.fum.android.stepwalk.service.CounterConnection;
import jp.gr.java_conf.fum.android.stepwalk.service.counter.StepCounter;

/**
 * カウンタ接続後にバックアップボタンを有効にします。
 */
final class GDriveBackupListener extends CounterConnection {

	/**
	 * Set once by the constructor and only used to switch the button on.
	 */
	final GDriveBackupActivityImpl activity;
	
	GDriveBackupListener(final GDriveBackupActivityImpl act, final Context context) {
		super(context);
		activity = act;
	}

	/**
	 * Once the counter is bound, the backup button is enabled.
	 */
	@Override
	public final void onServiceReady(final StepCounter counter) {
		activity.setBackupButton(true);
	}

}
