/*
 * Restore confirmation whose positive button calls the hosting StorageBackupActivity's onRestore
 * with the chosen file and false.
 */
package jp.gr.java_conf.fum.lib.android.view;

import android.content.Context;

import java.io.File;

/**
 * 復元
 */
public final class RestoreDialog extends FileActionDialog {

	@Override
	protected final void onConfirm(StorageBackupActivity context, Context applicationContext, File file) {
		context.onRestore(file, false);
	}
}
