/*
 * History dialog keyed on location rows. It supplies a DayHistoryAdapter and a raw query that
 * lists every location_dat row with the matching walk_dat stride, weight and per-hour count and
 * time columns, highest _id first.
 */
package jp.gr.java_conf.fum.android.stepwalk.update;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import jp.gr.java_conf.fum.android.stepwalk.beans.WalkBean;
import jp.gr.java_conf.fum.android.stepwalk.db.ColumnAliases;
import jp.gr.java_conf.fum.android.stepwalk.db.StepWalkDbHelper;
import jp.gr.java_conf.fum.android.stepwalk.db.WalkColumns;
import jp.gr.java_conf.fum.android.stepwalk.format.HistorySelector;
import jp.gr.java_conf.fum.lib.android.db.DbConstants;

public final class DayHistoryDialog extends HistoryDialog {

    @Override
    protected final HistorySelector createAdapter(Context context) {
        return new DayHistoryAdapter(this, context);
    }

    @Override
    protected final Cursor queryCursor(Context context) {
        // Descending, so rows come back highest _id first.
        int order = DbConstants.ORDER_DESC;

        // クエリーを生成
        StringBuilder query = new StringBuilder();
        query.append("SELECT");
        query.append(" " + ColumnAliases.alias("location_dat", "_id"));
        query.append("," + ColumnAliases.alias("walk_dat", "stride"));
        query.append("," + ColumnAliases.alias("walk_dat", "weight"));
        // Adds one count column and one time column per hour, 2 × HOURS_SIZE columns in all, each
        // qualified through ColumnAliases.alias.
        for (int hour = 0; hour < WalkBean.HOURS_SIZE; hour++) {
            query.append("," + ColumnAliases.alias("walk_dat", WalkColumns.countColumns[hour]));
            query.append("," + ColumnAliases.alias("walk_dat", WalkColumns.timeColumns[hour]));
        }
        query.append("," + ColumnAliases.alias("location_dat", "value"));
        query.append(" FROM " + "location_dat");
        // LEFT JOIN keeps location rows that have no walk_dat row with the same _id; their walk
        // columns come back NULL.
        query.append(" LEFT JOIN " + "walk_dat" + " USING (_id)");
        query.append(" ORDER BY "
                + "_id"
                + (order == DbConstants.ORDER_DESC ? " DESC" : " ASC"));
        query.append(";");

        // クエリー実行
        SQLiteDatabase db = StepWalkDbHelper.getInstance(context).getReadableDatabase();
        Cursor cursor = db.rawQuery(query.toString(), null);

        return cursor;
    }

}
