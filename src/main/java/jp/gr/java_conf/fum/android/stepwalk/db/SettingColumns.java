/*
 * Holds the setting_mst column names and, per cursor, the positions of those columns, which
 * SettingDao.load uses to read each setting without looking columns up per row.
 */
package jp.gr.java_conf.fum.android.stepwalk.db;

import android.database.Cursor;

/**
 * 設定のカラムインデックスを保持するクラスです。
 */
final class SettingColumns {
    /** 歩数検出閾値 */
    final static String THRESHOLD = "threshold";
    /** 歩数検出保留数 */
    final static String PENDING = "pending";
    /** アラーム有効期限 */
    final static String ALARM_EXPIRATION = "alarm_expiration";
    /** 自動歩数ON/OFF */
    final static String USE_COUNT = "use_count";
    /** 経路検出ON/OFF */
    final static String USE_LOCATION = "use_location";
    /** 歩幅 */
    final static String STRIDE = "stride";
    /** 体重 */
    final static String WEIGHT = "weight";
    /** 距離単位 */
    final static String LENGTH_UNIT = "length_unit";
    /** 体重単位 */
    final static String WEIGHT_UNIT = "weight_unit";
    /** GPS 経路検出の精度 */
    final static String GPS_PRECISION = "gps_precision";
    /** ネットワーク経路検出の精度 */
    final static String NET_PRECISION = "net_precision";

    /**
     * Each index is -1 when the cursor lacks that column, as Cursor.getColumnIndex reports; all
     * are fixed at construction and belong to that one cursor.
     */
    int thresholdIndex;
    int pendingIndex;
    int alarmExpirationIndex;
    int useCountIndex;
    int useLocationIndex;
    int strideIndex;
    int weightIndex;
    int lengthUnitIndex;
    int weightUnitIndex;
    int gpsPrecisionIndex;
    int netPrecisionIndex;

    /**
     * Construct only after the query, with the cursor whose rows will be read, since an index from
     * one cursor is not valid for a cursor with another projection.
     */
    public SettingColumns(final Cursor cursor) {
        thresholdIndex = cursor.getColumnIndex(THRESHOLD);
        pendingIndex = cursor.getColumnIndex(PENDING);
        alarmExpirationIndex = cursor.getColumnIndex(ALARM_EXPIRATION);
        useCountIndex = cursor.getColumnIndex(USE_COUNT);
        useLocationIndex = cursor.getColumnIndex(USE_LOCATION);
        strideIndex = cursor.getColumnIndex(STRIDE);
        weightIndex = cursor.getColumnIndex(WEIGHT);
        lengthUnitIndex = cursor.getColumnIndex(LENGTH_UNIT);
        weightUnitIndex = cursor.getColumnIndex(WEIGHT_UNIT);
        gpsPrecisionIndex = cursor.getColumnIndex(GPS_PRECISION);
        netPrecisionIndex = cursor.getColumnIndex(NET_PRECISION);
    }
}
