/*
 * History dialog keyed on walk rows. It supplies a MonthHistoryAdapter and a raw query listing
 * every walk_dat row's stride, weight and per-hour count and time columns, plus any matching
 * location_dat value, highest _id first.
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

public final class MonthHistoryDialog extends HistoryDialog {

    @Override
    protected final HistorySelector createAdapter(Context context) {
        return new MonthHistoryAdapter(this, context);
    }

    @Override
    protected final Cursor queryCursor(Context context) {
        int order = DbConstants.ORDER_DESC;

        // クエリーを生成
        StringBuilder query = new StringBuilder();
        query.append("SELECT");
        query.append(" " + ColumnAliases.alias("walk_dat", "_id"));
        query.append("," + ColumnAliases.alias("walk_dat", "stride"));
        query.append("," + ColumnAliases.alias("walk_dat", "weight"));
        // Adds one count column and one time column per hour, 2 × HOURS_SIZE in all. They come in
        // the same order as in the day query, so both adapters see the same column layout.
        for (int hour = 0; hour < WalkBean.HOURS_SIZE; hour++) {
            query.append("," + ColumnAliases.alias("walk_dat", WalkColumns.countColumns[hour]));
            query.append("," + ColumnAliases.alias("walk_dat", WalkColumns.timeColumns[hour]));
        }
        query.append("," + ColumnAliases.alias("location_dat", "value"));
        query.append(" FROM " + "walk_dat");
        // The join is reversed from the day dialog: walk rows without a location row stay, with a
        // NULL value column.
        query.append(" LEFT JOIN " + "location_dat" + " USING (_id)");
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
