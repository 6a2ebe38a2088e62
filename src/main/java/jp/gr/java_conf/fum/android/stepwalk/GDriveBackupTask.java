package jp.gr.java_conf.fum.android.stepwalk;

import android.content.Context;

import jp.gr.java_conf.fum.android.stepwalk.service.CounterConnection;
import jp.gr.java_conf.fum.android.stepwalk.service.counter.StepCounter;

/**
 * 処理後にファイル一覧を更新します。
 */
final class GDriveBackupTask extends CounterConnection {

	final GDriveBackupActivityImpl activity;
	
	GDriveBackupTask(final GDriveBackupActivityImpl act, final Context context) {
		super(context);
		activity = act;
	}

	/**
	 * When the backup finishes, the file list is reloaded.
	 */
	@Override
	public final void onServiceReady(final StepCounter param) {
		activity.setBackupButton(true);
	}

}
