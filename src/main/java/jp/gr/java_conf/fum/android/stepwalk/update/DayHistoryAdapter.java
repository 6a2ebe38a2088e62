/*
 * History list adapter for DayHistoryDialog. readValue takes each row's key from
 * LocationDao.getId, and HistoryDialog compares that key with the requested date's toYmdInt. Each
 * row is drawn by a HistoryLocationItemView.
 */
package jp.gr.java_conf.fum.android.stepwalk.update;

import android.content.Context;
import android.database.Cursor;
import android.view.View;

import jp.gr.java_conf.fum.android.stepwalk.db.LocationDao;
import jp.gr.java_conf.fum.android.stepwalk.format.HistorySelector;
import jp.gr.java_conf.fum.android.view.HistoryLocationItemView;

final class DayHistoryAdapter extends HistorySelector {

    final DayHistoryDialog dayDialog;

    DayHistoryAdapter(DayHistoryDialog dayDialog, Context context) {
        super(context);
        this.dayDialog = dayDialog;
    }

    @Override
    public final int readValue(Cursor cursor) {
        return LocationDao.getId(cursor);
    }

    @Override
    protected final View createItemView(Context context) {
        return new HistoryLocationItemView(context);
    }

}
