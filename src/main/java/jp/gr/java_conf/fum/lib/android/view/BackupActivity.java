/*
 * Base screen for backup and restore. onCreate inflates the shared layout, finds the backup button
 * and file list by the ids that setIds stored in the launching Intent, and hands the list to the
 * subclass through setupList. The button starts disabled, and only a click on it calls the
 * subclass's startBackup. A spinner dialog that cannot be cancelled is shown and hidden with
 * setProgressVisible, and onDestroy dismisses it if it is still open.
 */
package jp.gr.java_conf.fum.lib.android.view;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import jp.gr.java_conf.fum.android.stepwalk.R;
import jp.gr.java_conf.fum.lib.android.res.BackupIds;

public abstract class BackupActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private static final String EXTRA_BACKUP_BUTTON_ID = "backupButtonId";
	private static final String EXTRA_FILE_LIST_ID = "fileListId";
	private static final String EXTRA_FILE_NAME = "fileName";

	/**
	 * Stores the view ids that onCreate later looks up; call it on the Intent that starts the
	 * activity.
	 */
	public static void setIds(Intent result, int buttonId, int listId) {
		result.putExtra(EXTRA_BACKUP_BUTTON_ID, buttonId);
		result.putExtra(EXTRA_FILE_LIST_ID, listId);
	}

	protected static void putFileName(Intent result, String fileName) {
		result.putExtra(EXTRA_FILE_NAME, fileName);
	}

	private Button backupButton;
	private String fileName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_backup);
		Intent intent = getIntent();
		fileName = intent.getStringExtra(EXTRA_FILE_NAME);
		backupButton = (Button) findViewById(intent.getIntExtra(EXTRA_BACKUP_BUTTON_ID, 0));
		// Stays disabled until a subclass calls setBackupButton(true).
		backupButton.setEnabled(false);
		backupButton.setOnClickListener(this);
		ListView fileListView = (ListView) findViewById(intent.getIntExtra(EXTRA_FILE_LIST_ID, 0));
		fileListView.setOnItemClickListener(this);
		setupList(intent, fileListView);
	}

	public abstract int getLayout();
	protected abstract void setupList(Intent intent, ListView fileListView);
	protected abstract boolean startBackup();

	@Override
	public void onDestroy() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		super.onDestroy();
	}

	/**
	 * Subclasses override this to supply the string resource shown in the progress dialog;
	 * setProgressVisible passes it to getString.
	 */
	public int getProgressMessageId() {
		return 0;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(BackupIds.backup, menu);
		return true;
	}

	protected final void showMessage(int stringId) {
		Toast.makeText(this, getString(stringId), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onClick(View v) {
		if (v.equals(backupButton) == true) {
			startBackup();
		}
	}

	public final void setBackupButton(boolean buttonEnabled) {
		backupButton.setEnabled(buttonEnabled);
	}

	// 処理中のプログレスダイアログ
	private ProgressDialog progressDialog;

	protected final void setProgressVisible(boolean visible) {
		// Repeated calls are harmless: showing keeps the one existing dialog, and hiding with no
		// dialog does nothing.
		if (visible == true) {
			// ProgressDialog表示
			if (progressDialog == null) {
				progressDialog = new ProgressDialog(this);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				int messageResId = getProgressMessageId();
				progressDialog.setMessage(getString(messageResId));
				progressDialog.setCancelable(false);
				progressDialog.show();
			}
		} else {
			// ProgressDialog非表示
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		}
	}

	public String getFileName() {
		return fileName;
	}
}
