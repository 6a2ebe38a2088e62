/*
 * History list adapter for ManipulationActivity. Each row view is a HistoryDeleteItemView, and the
 * int read for a cursor row is the walk id that WalkDao takes from it.
 */
package jp.gr.java_conf.fum.android.stepwalk;

import android.content.Context;
import android.database.Cursor;
import android.view.View;

import jp.gr.java_conf.fum.android.stepwalk.db.WalkDao;
import jp.gr.java_conf.fum.android.stepwalk.format.HistorySelector;
import jp.gr.java_conf.fum.android.view.HistoryDeleteItemView;

/**
 * リストアイテムのマッパー。
 */
final class ManipulationListAdapter extends HistorySelector {

	final ManipulationActivity activity;

	ManipulationListAdapter(final ManipulationActivity act, final Context context) {
		super(context);
		activity = act;
	}

	@Override
	protected final View createItemView(final Context context) {
		return new HistoryDeleteItemView(context);
	}

	@Override
	public final int readValue(final Cursor cursor) {
		return WalkDao.getWalkId(cursor);
	}

}
