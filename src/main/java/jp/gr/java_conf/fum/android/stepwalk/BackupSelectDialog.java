/*
 * Dialog for choosing a backup target, with a storage row and a Google Drive row. Each row gets a
 * click listener that holds this dialog. The storage path may first ask for storage permission,
 * and onRequestPermissionsResult resumes it by calling startStorageBackup once every requested
 * permission is granted. startStorageBackup builds the intent for the storage backup screen,
 * starts it and dismisses this dialog.
 */
package jp.gr.java_conf.fum.android.stepwalk;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import jp.gr.java_conf.fum.lib.android.fragment.BaseDialogFragment;
import jp.gr.java_conf.fum.lib.android.view.BackupActivity;
import jp.gr.java_conf.fum.lib.android.view.StorageBackupActivity;

/**
 * バックアップ先選択ダイアログです。
 */
public final class BackupSelectDialog extends BaseDialogFragment {

	@Override
	public final Dialog onCreateDialog(final Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		Window window = dialog.getWindow();
		// requestWindowFeature has to be called before content is set on the dialog, so the title
		// bar is removed here rather than after the view exists.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		return dialog;
	}

	@Override
	public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_sel_backup, container, false);

		// The layouts act as buttons. Their listeners keep this dialog so they can start the next
		// screen and dismiss it.
		ViewGroup layout = (ViewGroup)view.findViewById(R.id.storageButton);
		layout.setOnClickListener(new StorageBackupClickListener(this));

		layout = (ViewGroup)view.findViewById(R.id.gdriveButton);
		layout.setOnClickListener(new GDriveBackupClickListener(this));

		return view;
	}

	/**
	 * 外部ストレージバックアップを開始します。
	 * @param context コンテキスト
	 */
	final void startStorageBackup(final Context context) {
		Intent intent = new Intent(context, StorageBackupActivityImpl.class);
		// Passes the backup screen the layout ids of its backup button and file list, then the
		// database file name and the app name.
		BackupActivity.setIds(intent, R.id.backupButton, R.id.fileListView);
		StorageBackupActivity.setParam(intent, "StepWalk.db", this.getString(R.string.app_name));
		startActivity(intent);
		// Dismissing after startActivity keeps the selection dialog from staying behind when the
		// user returns.
		dismiss();
	}

	@Override
	public final void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
		// Request code 3 matches the storage permission request in StorageBackupClickListener. An
		// interrupted request brings no results and starts nothing.
		if (requestCode == 3 && grantResults.length > 0) {
			// 一つでも拒否された場合は何もしない
			for (int result : grantResults) {
				if (result != PackageManager.PERMISSION_GRANTED) {
					return;
				}
			}

			// Here the activity is the context, while the click path in StorageBackupClickListener
			// passes the dialog's own context.
			startStorageBackup(getActivity());
			return;
		}
	}

}
