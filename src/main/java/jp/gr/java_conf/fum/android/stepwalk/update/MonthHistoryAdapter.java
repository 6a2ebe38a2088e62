/*
 * History list adapter for MonthHistoryDialog. readValue takes each row's key from
 * WalkDao.getWalkId, and HistoryDialog compares that key with the requested date's toYmdInt. Each
 * row is drawn by a HistoryCountItemView.
 */
package jp.gr.java_conf.fum.android.stepwalk.update;

import android.content.Context;
import android.database.Cursor;
import android.view.View;

import jp.gr.java_conf.fum.android.stepwalk.db.WalkDao;
import jp.gr.java_conf.fum.android.stepwalk.format.HistorySelector;
import jp.gr.java_conf.fum.android.view.HistoryCountItemView;

final class MonthHistoryAdapter extends HistorySelector {

    final MonthHistoryDialog monthDialog;

    MonthHistoryAdapter(MonthHistoryDialog monthDialog, Context context) {
        super(context);
        this.monthDialog = monthDialog;
    }

    @Override
    public final int readValue(Cursor cursor) {
        return WalkDao.getWalkId(cursor);
    }

    @Override
    protected final View createItemView(Context context) {
        return new HistoryCountItemView(context);
    }

}
