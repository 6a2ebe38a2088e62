/*
 * Resolves the walk-history column positions once per cursor, so each row can be read by index
 * instead of by name. The fields are package-private for WalkDao. Any column missing from the
 * cursor's projection gets -1 from getColumnIndex, so only indexes of projected columns are
 * usable.
 */
package jp.gr.java_conf.fum.android.stepwalk.db;

import android.database.Cursor;

import jp.gr.java_conf.fum.android.stepwalk.beans.WalkBean;

/**
 * 歩行履歴テーブルのカラムIndexクラス
 * <br>
 */
final class WalkColumnIndexes {
    /** ID */
    int idColumn;
    /** 歩数数 */
    int[] countColumnIndexes;
    /** 時間数 */
    int[] timeColumnIndexes;
    /** 歩幅 */
    int strideColumn;
    /** 体重 */
    int weightColumn;

    /**
     * コンストラクタ<br>
     *
     * @param cursor
     */
    public WalkColumnIndexes(final Cursor cursor) {
        // カラムIndex
        idColumn = cursor.getColumnIndex(WalkColumns._ID);
        countColumnIndexes = new int[WalkBean.HOURS_SIZE];
        timeColumnIndexes = new int[WalkBean.HOURS_SIZE];
        for (int i = 0; i < WalkBean.HOURS_SIZE; i++) {
            countColumnIndexes[i] = cursor.getColumnIndex(WalkColumns.countColumns[i]);
            timeColumnIndexes[i] = cursor.getColumnIndex(WalkColumns.timeColumns[i]);
        }
        strideColumn = cursor.getColumnIndex("stride");
        weightColumn = cursor.getColumnIndex("weight");
    }
}
