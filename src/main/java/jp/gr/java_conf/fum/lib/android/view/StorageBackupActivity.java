/*
 * Backs up and restores the app's database as dated copies in a public external-storage directory
 * named by the dirName extra. A backup copies the private database file named getFileName() there
 * as baseName_<toYmdInt>extension, asking first through FileChosenDialog when that name already
 * exists. The list shows the files in the directory that pass ExtensionFilter, sorted with
 * FileNameComparator, and is rebuilt after each backup attempt; picking a file opens
 * RestoreDialog.
 */
package jp.gr.java_conf.fum.lib.android.view;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import jp.gr.java_conf.fum.lib.android.date.CalendarDate;
import jp.gr.java_conf.fum.lib.android.res.StringIds;
import jp.gr.java_conf.fum.lib.android.util.FileUtils;
import jp.gr.java_conf.fum.lib.android.util.Logger;

public abstract class StorageBackupActivity extends BackupActivity {

	public static final String EXTRA_DIR_NAME = "dirName";

	public static void setParam(Intent result, String fileName, String dirName) {
		putFileName(result, fileName);
		result.putExtra(EXTRA_DIR_NAME, dirName);
	}

	private static final Logger LOG = Logger.getLogger(StorageBackupActivity.class);

	private String dirName;
	private FileListAdapter adapter;
	private String baseName;
	String extension;

	@Override
	protected final void setupList(Intent intent, ListView fileListView) {
		dirName = intent.getStringExtra(EXTRA_DIR_NAME);
		// Splits on every dot: "walk.db" gives baseName "walk" and extension ".db", "a.b.c" gives
		// "a" and ".b", and a name without a dot such as "walk" gives "walk" and ".".
		String[] fileNameParts = getFileName().split("\\.");
		baseName = fileNameParts.length > 0 ? fileNameParts[0] : "";
		extension = "." + (fileNameParts.length > 1 ? fileNameParts[1] : "");
		// The adapter must be assigned before refreshFileList, which clears and refills it.
		adapter = getAdapter();
		refreshFileList();
		fileListView.setAdapter(adapter);
	}

	@Override
	public void onDestroy() {
		adapter.clear();
		adapter = null;
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String dialogTitle = getString(StringIds.dialog_restore);
		String message = getString(StringIds.mq_f_b02);
		RestoreDialog dialog = new RestoreDialog();
		dialog.setDialogArgs(dialogTitle, message, adapter.getItem(position));
		String dialogTag = dialog.getClass().getSimpleName();
		dialog.show(getSupportFragmentManager(), dialogTag);
	}

	public abstract FileListAdapter getAdapter();

	public void onRestore(File file, boolean isRunTime) {
		// リストア後は単純にメッセージ表示のみ行う
		if (isRunTime == true) {
			showMessage(StringIds.mi_f_b02);
		} else {
			showMessage(StringIds.me_f_b04);
		}
		finish();
	}

	@Override
	protected final boolean startBackup() {
		// Returns false without touching any files when external storage is not mounted.
		if (FileUtils.isExternalStorageMounted() == false) {
			showMessage(StringIds.me_f_b01);
			return false;
		}
		final Context context = getApplicationContext();
		final String backupPath = Environment.getExternalStoragePublicDirectory(dirName).getAbsolutePath();
		FileUtils.makeDirectories(backupPath);
		final String ymd = String.valueOf(new CalendarDate().toYmdInt());
		// There is one name per toYmdInt value, so a second backup with the same value reaches the
		// dialog branch.
		final String backupFileName = baseName + "_" + ymd + extension;
		final File backupFile = new File(backupPath + File.separator + backupFileName);
		if (backupFile.exists() == true) {
			String dialogTitle = getString(StringIds.dialog_backup);
			String message = getString(StringIds.mq_f_b01);
			FileChosenDialog dialog = new FileChosenDialog();
			dialog.setDialogArgs(dialogTitle, message, backupFile);
			dialog.show(getSupportFragmentManager(), dialog.getClass().getSimpleName());
		} else {
			backupDatabase(context, backupFile);
		}
		return true;
	}

	protected final void backupDatabase(Context context, File backupFile) {
		// Any exception from locating or copying is reported as me_f_b02 and logged only at
		// verbose level; the list is refreshed either way.
		try {
			// プライベートファイルDBコピー
			File dbFile = context.getDatabasePath(getFileName());
			FileUtils.copyFile(dbFile, backupFile);

			// 完了メッセージ
			showMessage(StringIds.mi_f_b01);
		} catch (final Exception e) {
			// エラーメッセージ
			showMessage(StringIds.me_f_b02);
			if (LOG.isVerbose() == true) LOG.logThrowable(e);
		}

		// 一覧を更新する
		refreshFileList();
	}

	private void refreshFileList() {
		final ArrayList<File> backupFiles = new ArrayList<File>();
		final Context context = getApplicationContext();
		String backupPath = Environment.getExternalStoragePublicDirectory(dirName).getAbsolutePath();
		File backupDir = new File(backupPath);
		// A missing directory leaves the list empty, and the adapter is still cleared.
		if (backupDir.exists() == true) {
			// 対象のファイルを追加する
			// listFiles gives null for a path that cannot be listed; the list then stays empty.
			final File[] files = backupDir.listFiles(new ExtensionFilter(this));
			if (files != null) {
				backupFiles.addAll(Arrays.asList(files));
			}

			// 一覧を並べ替える
			Collections.sort(backupFiles, new FileNameComparator(this));
		}
		adapter.clear();
		adapter.replaceAll(backupFiles);
	}
}
