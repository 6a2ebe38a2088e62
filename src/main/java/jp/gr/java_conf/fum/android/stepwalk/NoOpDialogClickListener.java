/*
 * Dialog button listener whose onClick ignores the click. BackupDialogFragment installs it as its
 * positive listener.
 */
package jp.gr.java_conf.fum.android.stepwalk;

import android.content.DialogInterface;

/**
 * 何もしないダイアログのリスナです。
 */
final class NoOpDialogClickListener implements DialogInterface.OnClickListener {

	final BackupDialogFragment fragment;

	NoOpDialogClickListener(final BackupDialogFragment fra) {
		fragment = fra;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		// nop
	}

}
