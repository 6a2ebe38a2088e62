/*
 * Backs up and restores through a Drive app folder, using a GoogleApiClient built in setupList
 * with the file and app-folder scopes. The client connects in onResume with the progress dialog
 * shown; onConnected hides it and reloads the list after a Drive sync, and onPause disconnects and
 * clears the list, so each resume reloads it. Listing and backup both go through queryFiles, which
 * searches the app folder for files titled with the configured file name. The callback fields are
 * built once per activity, each holds the activity, and together they form the chains that create,
 * write and read Drive files.
 */
package jp.gr.java_conf.fum.lib.android.view;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveApi;
import com.google.android.gms.drive.DriveFolder;
import com.google.android.gms.drive.Metadata;
import com.google.android.gms.drive.query.Filter;
import com.google.android.gms.drive.query.Filters;
import com.google.android.gms.drive.query.Query;
import com.google.android.gms.drive.query.SearchableField;
import com.google.android.gms.drive.query.SortOrder;
import com.google.android.gms.drive.query.SortableField;

import java.io.IOException;

import jp.gr.java_conf.fum.lib.android.db.BackupFile;
import jp.gr.java_conf.fum.lib.android.res.StringIds;
import jp.gr.java_conf.fum.lib.android.util.Logger;

/**
 * Google Drive Android API経由でデータベースのバックアップとリストアを行うActivityです。
 */
public abstract class GoogleDriveBackupActivity extends BackupActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

	static final Logger LOG = Logger.getLogger(BackupActivity.class);

	public static void setParam(Intent result, String fileName) {
		putFileName(result, fileName);
	}

	public BackupFileAdapter adapter;
	GoogleApiClient client;

	@Override
	protected final void setupList(Intent intent, ListView fileListView) {
		// Called from BackupActivity.onCreate; the client is only built here and connects in
		// onResume.
		adapter = getAdapter();
		fileListView.setAdapter(adapter);
		final GoogleApiClient.Builder clientBuilder = new GoogleApiClient.Builder(this);
		client = clientBuilder.addApi(Drive.API).addScope(Drive.SCOPE_FILE).addScope(Drive.SCOPE_APPFOLDER).addConnectionCallbacks(this).addOnConnectionFailedListener(this).build();
	}

	// 新規コンテンツの作成結果を受け、AppFolderにファイルを作成する
	final ResultCallback<DriveApi.DriveContentsResult> contentsCallback = new DriveContentsCallback(this);

	// ファイルの作成結果を受け、作成したファイルを書き込みモードで開く
	final ResultCallback<DriveFolder.DriveFileResult> fileCallback = new DriveFileCallback(this);

	// 取得したコンテンツからリストアを行う
	final OpenedContentsCallback restoreCallback = new RestoreContentsCallback(this);

	/**
	 * One shared instance, whose driveFile DriveFileCallback sets before each use.
	 */
	final OpenedContentsCallback uploadCallback = new DriveUploadTask(this);

	@Override
	protected void onResume() {
		super.onResume();
		final GoogleApiClient client = this.client;
		// Skips connecting while already connected or still connecting; the progress dialog stays
		// until onConnected or onConnectionFailed hides it.
		if (client.isConnected() == false && client.isConnecting() == false) {
			setProgressVisible(true);
			client.connect();
		}
	}

	@Override
	public void onPause() {
		// Clearing here leaves the list empty until onConnected reloads it after the next resume.
		client.disconnect();
		adapter.clear();
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// super.onDestroy still dismisses any progress dialog left open.
		adapter = null;
		client = null;
		super.onDestroy();
	}

	@Override
	protected final boolean startBackup() {
		// Only starts the asynchronous check, so true is returned before any result;
		// ExistingFileChecker receives the matching files.
		queryFiles(client, new ExistingFileChecker(this));
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Each row is the Drive metadata of a backup, and its DriveId is what the restore dialog
		// gets.
		Metadata item = adapter.getItem(position);
		String dialogTitle = getString(StringIds.dialog_restore);
		String message = getString(StringIds.mq_f_b02);
		RestoreBackupDialog dialog = new RestoreBackupDialog();
		dialog.putDialogArgs(dialogTitle, message, item.getDriveId());
		String tag = dialog.getClass().getSimpleName();
		dialog.show(getSupportFragmentManager(), tag);
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		setProgressVisible(false);
		loadList(true);
	}

	@Override
	public void onConnectionSuspended(int cause) {
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		// 接続に失敗した場合を考慮する
		setProgressVisible(false);
		if (result.hasResolution()) {
			try {
				System.gc();
				// Must equal the request code checked in onActivityResult.
				final int requestCodeResolution = 901;
				result.startResolutionForResult(this, requestCodeResolution);
			} catch (IntentSender.SendIntentException e) {
				// The resolution cannot start, so the error is shown as when there is none.
				GoogleApiAvailability.getInstance().getErrorDialog(this, result.getErrorCode(), 0).show();
			}
		} else {
			Dialog dialog = GoogleApiAvailability.getInstance().getErrorDialog(this, result.getErrorCode(), 0);
			dialog.show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		final int requestCodeResolution = 901;
		// Any other result, including a cancelled resolution, finishes the activity.
		if (requestCode == requestCodeResolution && resultCode == RESULT_OK) {
			setProgressVisible(true);
			client.connect();
		} else {
			finish();
		}
	}

	/**
	 * バックアップファイルの一覧を読み込みます。
	 * @param requestSync trueの場合、Google Driveと同期してから検索します
	 */
	public final void loadList(boolean requestSync) {
		final ListRefreshListener listener = new ListRefreshListener(this);
		// With sync, the ListRefreshListener is wrapped in a ChainedMetadataListener and handed to
		// ConnectionResultCallback, which is registered for the requestSync result; without sync
		// the query runs at once.
		if (requestSync == true) {
			// Google Driveとの同期を行ってからクエリを発行する
			GoogleApiClient client = this.client;
			final ChainedMetadataListener chainedListener = new ChainedMetadataListener(this, listener);
			setProgressVisible(true);
			Drive.DriveApi.requestSync(client).setResultCallback(new ConnectionResultCallback(this, client, chainedListener));
		} else {
			queryFiles(client, listener);
		}
	}

	final void queryFiles(GoogleApiClient client, MetadataListener listener) {
		// Shows the progress dialog but does not hide it. Results are sorted newest modified
		// first, limited to files titled exactly with getFileName(), and forwarded to the listener
		// through MetadataResultForwarder.
		setProgressVisible(true);
		DriveFolder appFolder = getAppFolder(client);
		SortOrder.Builder builder = new SortOrder.Builder().addSortDescending(SortableField.MODIFIED_DATE);
		final SortOrder sort = builder.build();
		final Filter filter = Filters.eq(SearchableField.TITLE, getFileName());
		Query query = new Query.Builder().addFilter(filter).setSortOrder(sort).build();
		final PendingResult<DriveApi.MetadataBufferResult> pendingResult = appFolder.queryChildren(client, query);
		pendingResult.setResultCallback(new MetadataResultForwarder(this, listener));
	}

	/**
	 * アプリ用フォルダを取得します。
	 * @param client GoogleAPIClient
	 * @return AppFolder
	 */
	protected static DriveFolder getAppFolder(GoogleApiClient client) {
		// Also used by DriveContentsCallback, so new backups are created in the same folder the
		// list reads.
		return Drive.DriveApi.getAppFolder(client);
	}

	public abstract BackupFileAdapter getAdapter();

	/**
	 * 任意のバックアップファイルをもとにデーターベースに対しリストアを行います。
	 * @param file バックアップファイル
	 * @return 成功時はtrue、失敗時はfalse
	 */
	public abstract boolean onRestore(BackupFile file) throws RemoteException, IOException;

	public final void setIsAllDataVisible(boolean isAllDataVisible) {
		// Reloads without a Drive sync so the adapter is refilled under the new setting.
		adapter.showAll = isAllDataVisible;
		loadList(false);
	}

	public GoogleApiClient getClient() {
		return client;
	}
}
