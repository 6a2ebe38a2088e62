/*
 * Names the walk id and route value columns of the location table and caches their indexes in a
 * given cursor for LocationDao.
 */
package jp.gr.java_conf.fum.android.stepwalk.db;

import android.database.Cursor;

/**
 * 経路のカラムインデックスを保持するクラスです。
 */
final class LocationColumns {
    /** 歩行ID */
    final static String WALK_ID = "_id";
    /** 経路詳細 */
    final static String VALUE = "value";

    int idIndex;
    int valueIndex;

    public LocationColumns(final Cursor cursor) {
        idIndex = cursor.getColumnIndex(WALK_ID);
        valueIndex = cursor.getColumnIndex(VALUE);
    }
}
