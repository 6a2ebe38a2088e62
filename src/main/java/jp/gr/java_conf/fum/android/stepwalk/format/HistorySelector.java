/*
 * Wires a history cursor to two lists: the cursor's dates are read once into values, the cursor
 * itself backs the history list, and a year/month picker spanning the years of the first and last
 * rows is built beside it. Picking a month scrolls the history list through ScrollSyncListener,
 * which reads values. Subclasses supply readValue for a yyyyMMdd date per row and createItemView
 * for the row view.
 */
package jp.gr.java_conf.fum.android.stepwalk.format;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import jp.gr.java_conf.fum.android.stepwalk.R;
import jp.gr.java_conf.fum.lib.android.date.CalendarDate;

/**
 * 履歴リスト作成クラス
 */
public abstract class HistorySelector {
	
	/**
	 * Static, so every instance and adapter shares it; filled on first construction from that
	 * Context and reused afterwards; index 0 is month 1.
	 */
	static int[] monthColors = null;
	
	public int[] values;
	
	public HistorySelector(Context ctx) {
		if (monthColors == null) {
			monthColors = new int[]{
				ContextCompat.getColor(ctx, R.color.cal_m_01),
				ContextCompat.getColor(ctx, R.color.cal_m_02),
				ContextCompat.getColor(ctx, R.color.cal_m_03),
				ContextCompat.getColor(ctx, R.color.cal_m_04),
				ContextCompat.getColor(ctx, R.color.cal_m_05),
				ContextCompat.getColor(ctx, R.color.cal_m_06),
				ContextCompat.getColor(ctx, R.color.cal_m_07),
				ContextCompat.getColor(ctx, R.color.cal_m_08),
				ContextCompat.getColor(ctx, R.color.cal_m_09),
				ContextCompat.getColor(ctx, R.color.cal_m_10),
				ContextCompat.getColor(ctx, R.color.cal_m_11),
				ContextCompat.getColor(ctx, R.color.cal_m_12),
			};
		}
	}
	
	/**
	 * 年月・月付きの履歴リストを設定する
	 * @param ctx Context
	 * @param listEntry ListView（年月選択リスト）
	 * @param listValue ListView（履歴リスト）
	 * @param c Cursor
	 * @param onValueSelect 履歴選択処理を指定する。nullの場合は何もしない
	 */
	public final void bind(Context ctx, ListView listEntry, ListView listValue, Cursor c, AdapterView.OnItemClickListener onValueSelect) {
		int rows = c.getCount();
		// Replaced on each bind; ScrollSyncListener reads it, so index i matches cursor row i.
		int[] values_ = values = new int[rows];
		
		if (rows > 0) {
			c.moveToFirst();
			// Reads each row once; when moveToNext fails the cursor sits past the last row.
			for (int i = 0;;) {
				values_[i] = readValue(c);

				if (! c.moveToNext()) break;
				++i;
			}
		}
		
		// 履歴リスト設定
		ListAdapter adapterV = new HistoryCursorAdapter(this, ctx, c);
		listValue.setAdapter(adapterV);
		// A null onValueSelect leaves whatever listener the list already had.
		if (onValueSelect != null) listValue.setOnItemClickListener(onValueSelect);

		CalendarDate cd = new CalendarDate();
		
		int yearFrom, yearTo;
		// The picker runs from yearFrom down to yearTo, so the cursor is expected newest first;
		// with no rows it holds only the year of a new CalendarDate.
		if (rows > 0) {
			cd.setYmd(values_[0]);
			yearFrom = cd.getYear();
			cd.setYmd(values_[rows-1]);
			yearTo = cd.getYear();
		} else {
			yearFrom = yearTo = cd.getYear();
		}
		
		// 年月選択リスト設定
		ArrayList<HistoryEntry> list = new ArrayList<HistoryEntry>();
		for (int year = yearFrom; year >= yearTo; --year) {
			list.add(new HistoryEntry(this, false, 0, year));

			for (int month = 12; month > 0; --month) {
				// Key yyyyMM99 exceeds every yyyyMMdd in that month, e.g. month 3 of year Y gives
				// Y0399, above Y0331.
				list.add(new HistoryEntry(this, true, year * 10000 + month * 100 + 99, month));
			}
		}
		HistoryEntry[] selectList = list.toArray(new HistoryEntry[0]);
		ArrayAdapter<HistoryEntry> adapterY = new EntryArrayAdapter(this, ctx, selectList);
		listEntry.setAdapter(adapterY);
		listEntry.setOnItemClickListener(new ScrollSyncListener(this, listValue));
	}
	
	/**
	 * カーソルから履歴の値を読み込む
	 * <ul>
	 * <li>取得する値は日付の値(yyyyMMdd)でなければならない
	 * </ul>
	 * @param c 履歴データcursor
	 * @return 対象日付(yyyyMMdd)
	 */
	public abstract int readValue(Cursor c);

	/**
	 * 履歴表示アイテムViewを作成する
	 * @param ctx Context
	 * @return View
	 */
	protected abstract View createItemView(Context ctx);

}
