/*
 * Shows stored daily walk records and lets the user delete chosen days. onCreate only wires the
 * views; data loads once the step counter is connected, through loadWalkData, which runs a raw SQL
 * query and binds the cursor to the month and day lists through ManipulationListAdapter, then
 * shows the database file size. The day list allows multiple checks: the select and deselect
 * buttons set every row, and delete gathers the record ids of checked rows into a DeleteDialog
 * under "ids". onDeleteOkClick shows a non-cancellable spinner and runs HistoryDeleteTask with the
 * id list and that dialog.
 */
package jp.gr.java_conf.fum.android.stepwalk;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

import jp.gr.java_conf.fum.android.stepwalk.beans.WalkBean;
import jp.gr.java_conf.fum.android.stepwalk.db.ColumnAliases;
import jp.gr.java_conf.fum.android.stepwalk.db.StepWalkDbHelper;
import jp.gr.java_conf.fum.android.stepwalk.db.WalkColumns;
import jp.gr.java_conf.fum.android.stepwalk.db.WalkDao;
import jp.gr.java_conf.fum.android.stepwalk.format.HistorySelector;
import jp.gr.java_conf.fum.android.stepwalk.service.counter.StepCounter;
import jp.gr.java_conf.fum.android.stepwalk.update.DeleteDialog;
import jp.gr.java_conf.fum.android.stepwalk.update.DeleteOkCallback;
import jp.gr.java_conf.fum.lib.android.db.DbConstants;
import jp.gr.java_conf.fum.lib.android.util.Logger;

/**
 * Acticity for manipulation.<br>
 * データ操作アクティビティ
 * 
 */
public class ManipulationActivity extends StepWalkBindActivity implements
		View.OnClickListener, DeleteOkCallback {

	static final Logger logger = Logger.getLogger(ManipulationActivity.class);

	/** 月データ */
	private ListView monthList;

	/** 日データ */
	private ListView dayList;

	/** リストのセレクタ */
	private HistorySelector listAdapter;

	/** ファイルサイズ表示 */
	private TextView fileSizeText;

	/** 全選択ボタン */
	private Button selectAllButton;

	/** 全解除ボタン */
	private Button deselectAllButton;

	/** 削除ボタン */
	private Button deleteButton;

	@Override
	protected final boolean isTopLevel() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// ディスプレイオプションを設定する
		this.setContentView(R.layout.activity_manipulation);

		final Context applicationContext;
		applicationContext = this.getApplicationContext();

		// The adapter is created before the lists are found; it is given the lists only later, in
		// loadWalkData.
		this.listAdapter = new ManipulationListAdapter(this,
				applicationContext);
		this.monthList = (ListView) this.findViewById(R.id.monthList);
		this.dayList = (ListView) this.findViewById(R.id.dayList);
		// チェックと複数選択を可能にする。
		this.dayList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		this.selectAllButton = (Button) this.findViewById(R.id.selectAllButton);
		this.selectAllButton.setOnClickListener(this);
		this.deselectAllButton = (Button) this
				.findViewById(R.id.deselectAllButton);
		this.deselectAllButton.setOnClickListener(this);
		this.deleteButton = (Button) this.findViewById(R.id.deleteButton);
		this.deleteButton.setOnClickListener(this);
		// The size text stays empty until loadWalkData fills it after the counter connects.
		this.fileSizeText = (TextView) this.findViewById(R.id.fileSizeText);
		// 設定前にクリア
		this.fileSizeText.setText("");
	}

	@Override
	protected final void onStepCounterConnected(StepCounter stepCounter)
			throws RemoteException {

		super.onStepCounterConnected(stepCounter);

		// BindServiceが実行された後に始めてこの処理が呼ばれる。
		// 歩数データの読み込み
		Context context = this.getApplicationContext();
		// The query and file-size read run on the thread that delivers the connection callback.
		this.loadWalkData(context);
	}

	/*
	 * ==============================================================
	 * アクティビティメソッドオーバーライド
	 * ==============================================================
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it
		// is present.
		this.getMenuInflater().inflate(R.menu.manipulation, menu);

		return true;
	}

	/*
	 * ==============================================================
	 * OnClickListenerメソッドオーバーライド
	 * ==============================================================
	 */
	@Override
	public void onClick(View v) {

		if (v.equals(this.selectAllButton)) {
			// 全選択
			ListView targetList = this.dayList;
			// Only the day list is changed; the month list's selection is left alone.
			int length = targetList.getCount();
			for (int index = 0; index < length; index++) {
				targetList.setItemChecked(index, true);
			}
		} else if (v.equals(this.deselectAllButton)) {
			// 全解除
			ListView targetList = this.dayList;
			int length = targetList.getCount();
			for (int index = 0; index < length; index++) {
				targetList.setItemChecked(index, false);
			}
		} else if (v.equals(this.deleteButton)) {
			// 削除
			Context ctx = this.getApplicationContext();
			ListView deleteDayList = this.dayList;

			// 選択されているIDを抜き出す
			ArrayList<Integer> deleteIds = new ArrayList<Integer>();
			// The checked-positions array can hold entries whose value is false (rows checked and
			// then unchecked), so each entry's value is tested before its position is used.
			SparseBooleanArray sparseBooleanArray = deleteDayList
					.getCheckedItemPositions();
			for (int i = 0, len = sparseBooleanArray.size(); i < len; i++) {
				if (sparseBooleanArray.valueAt(i)) {
					// 選択されている場合
					Cursor cursor = (Cursor) deleteDayList
							.getItemAtPosition(sparseBooleanArray.keyAt(i));
					// The list item at a checked position is a Cursor moved to that row, from
					// which WalkDao reads the record id.
					deleteIds.add(WalkDao.getWalkId(cursor));
				}
			}
			// With nothing checked, a short toast is shown and no dialog opens.
			if (deleteIds.size() == 0) {
				// 選択されていない場合
				String message = ctx.getString(R.string.me_09);
				Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
			} else {
				// 1つ以上選択した場合
				DeleteDialog dialog = new DeleteDialog();
				Bundle bundle;
				String title = this.getString(R.string.dialog_delete);
				String message = this.getString(R.string.mq_02);
				bundle = dialog.putTitleAndMessage(title, message);
				// The id list is stored as a Serializable under "ids" next to the title and
				// message the dialog put into the bundle.
				bundle.putSerializable("ids", deleteIds);
				dialog.setArguments(bundle);
				dialog.show(this.getSupportFragmentManager(), dialog.getClass()
						.getSimpleName());
			}
		}
	}

	@Override
	public void onDeleteOkClick(ArrayList<Integer> idList) {

		// 進捗状態の表示
		ProgressDialog progress = new ProgressDialog(this);
		progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progress.setMessage(this.getString(R.string.mi_01));
		// The spinner cannot be cancelled by the user; it is handed to HistoryDeleteTask along
		// with the id list.
		progress.setCancelable(false);
		progress.show();

		// 削除スレッド開始
		HistoryDeleteTask deleteTask;
		deleteTask = new HistoryDeleteTask(this, this, idList, progress);
		deleteTask.start();
	}

	/**
	 * 歩数データを一括で読み込む。
	 */
	final void loadWalkData(Context context) {

		// データベースから記録したデータのすべて取得する
		int direction = DbConstants.ORDER_DESC;
		// direction is fixed to descending, so rows always come back highest _id first. Each half
		// selects _id, stride, weight, a count and a time column for each of the HOURS_SIZE hours,
		// and the location value. The first half keeps walk rows whose location may be missing;
		// the second keeps location rows whose walk data may be missing and takes _id from
		// location_dat so such rows still have an id. UNION joins the halves and drops duplicate
		// rows, acting as a full outer join on _id.
		StringBuilder query = new StringBuilder();
		query.append("SELECT");
		query.append(" ").append(ColumnAliases.alias("walk_dat", "_id"));
		query.append(",").append(
				ColumnAliases.alias("walk_dat", "stride"));
		query.append(",").append(
				ColumnAliases.alias("walk_dat", "weight"));

		String alias;

		// 歩数
		for (int i = 0; i < WalkBean.HOURS_SIZE; i++) {
			alias = ColumnAliases.alias("walk_dat",
					WalkColumns.countColumns[i]);
			query.append(",").append(alias);
			// 時間
			alias = ColumnAliases.alias("walk_dat",
					WalkColumns.timeColumns[i]);
			query.append(",").append(alias);
		}

		// 距離
		alias = ColumnAliases.alias("location_dat", "value");
		query.append(",").append(alias);
		// テーブル1
		query.append(" FROM ").append("walk_dat");
		query.append(" LEFT JOIN ").append("location_dat")
				.append(" USING (_id)");
		query.append("UNION SELECT");

		// カラム
		query.append(" ")
				.append(ColumnAliases.alias("location_dat", "_id"));
		query.append(",").append(
				ColumnAliases.alias("walk_dat", "stride"));
		query.append(",").append(
				ColumnAliases.alias("walk_dat", "weight"));

		// 歩数
		for (int index = 0; index < WalkBean.HOURS_SIZE; index++) {
			alias = ColumnAliases.alias("walk_dat",
					WalkColumns.countColumns[index]);
			query.append(",").append(alias);
			// 時間
			alias = ColumnAliases.alias("walk_dat",
					WalkColumns.timeColumns[index]);
			query.append(",").append(alias);
		}

		// 距離
		alias = ColumnAliases.alias("location_dat", "value");
		query.append(",").append(alias);
		// テーブル2
		query.append(" FROM ").append("location_dat");
		query.append(" LEFT JOIN ").append("walk_dat")
				.append(" USING (_id)");

		// directionが降順の場合は降順、それ以外は昇順とする。
		query.append(" ORDER BY ").append(
				"_id" + (direction == DbConstants.ORDER_DESC ? " DESC" : " ASC"));
		query.append(";");

		// DBの情報を取得しておく。
		SQLiteDatabase db;
		db = StepWalkDbHelper.getInstance(context).getReadableDatabase();
		// The cursor is passed on to the adapter with both lists and is not closed in this method.
		Cursor cursor = db.rawQuery(query.toString(), null);
		this.listAdapter.bind(context, this.monthList, this.dayList, cursor,
				null);

		// データベースファイルサイズ取得
		File dbPath = context.getDatabasePath("StepWalk.db");
		long dbLength = dbPath.length();
		// The size is rounded to whole kilobytes: 10,752 bytes gives 10.5 and shows "11KB". A
		// missing file has length 0 and shows "0KB".
		long dbKb = Math.round(dbLength / 1024.0);
		this.fileSizeText.setText(String.valueOf(dbKb) + "KB");
	}
}
