/*
 * Supplies the history list's rows from the cursor: new rows come from the HistorySelector
 * subclass's createItemView and get the month colours once, and each bind hands the row the cursor
 * at its position.
 */
package jp.gr.java_conf.fum.android.stepwalk.format;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.View;
import android.view.ViewGroup;

import jp.gr.java_conf.fum.android.view.CheckableRow;

/**
 * 履歴テーブルのCursorAdapter
 */
final class HistoryCursorAdapter extends CursorAdapter {
	
	final HistorySelector parent;
	
	public HistoryCursorAdapter(HistorySelector parent, Context ctx,
			android.database.Cursor c) {
		super(ctx, c);
		this.parent = parent;
	}

	@Override
	public final void bindView(View view, Context ctx, Cursor c) {
		((CheckableRow)view).bind(c);
	}

	@Override
	public final View newView(Context ctx, Cursor c, ViewGroup parent) {
		// this. is needed because the ViewGroup parameter shadows the field; the returned view
		// must be a CheckableRow.
		View view = this.parent.createItemView(ctx);
		((CheckableRow)view).setColors(HistorySelector.monthColors);
		return view;
	}

}
