/*
 * Creates and migrates the StepWalk.db SQLite schema. It has three tables: a settings table seeded
 * with one row of defaults, a walk-history table with one row per day and a count/time column pair
 * per hour, and a location table holding an id plus a blob. One shared helper instance comes from
 * getInstance. The create path and the upgrade path each run all their DDL and inserts inside a
 * single transaction, so a failure leaves no half-built schema. Both paths use the same private
 * static builders, so an upgraded database gets the same table DDL as a fresh install.
 */
package jp.gr.java_conf.fum.android.stepwalk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import jp.gr.java_conf.fum.android.stepwalk.beans.SettingBean;
import jp.gr.java_conf.fum.android.stepwalk.beans.WalkBean;
import jp.gr.java_conf.fum.lib.android.date.CalendarDate;
import jp.gr.java_conf.fum.lib.android.db.BaseDbHelper;
import jp.gr.java_conf.fum.lib.android.util.Logger;
import jp.gr.java_conf.fum.lib.android.util.StringUtil;

/**
 * DBオープンヘルパークラス
 * <br>
 */
public class StepWalkDbHelper extends BaseDbHelper {

    // ログ
    private static final Logger logger = Logger.getLogger(StepWalkDbHelper.class);

    /**
     * コンストラクタ<br>
     *
     * @param context
     */
    private StepWalkDbHelper(final Context context) {
        // Only the file name is passed, and the constructor is private, so every caller reaches
        // the one StepWalk.db through getInstance.
        super(context, "StepWalk.db");
    }

    // インスタンス
    private static StepWalkDbHelper instance = null;

    /**
     * インスタンス取得<br>
     *
     * @param context
     * @return DBHelper
     */
    public synchronized static StepWalkDbHelper getInstance(final Context context) {
        // The singleton is created lazily inside the synchronized static method, so two concurrent
        // first calls cannot build two helpers. Only the first call's context is kept; later calls
        // return the existing helper and ignore their argument.
        if (instance == null) {
            instance = new StepWalkDbHelper(context);
        }
        return instance;
    }

    /**
     * DBの生成時に呼び出される。<br>
     * DDLを実行して、テーブルを生成する。<br>
     *
     * @param db DB内でのTransaction処理が可能なDBオブジェクト
     */
    @Override
    public void onCreate(final SQLiteDatabase db) {
        if (logger.isEnabled()) {
            logger.debug("*** DB CREATE START [%s]***", db.getPath());
        }
        // Transaction内で実行する
        db.beginTransaction();
        // If any execSQL below throws, setTransactionSuccessful is never reached, and
        // endTransaction in the finally rolls back every table and seed row created so far.
        try {
            // 設定テーブル生成
            createSettingTable(db);

            // 初期データの作成
            final StringBuilder builder = new StringBuilder();
            // Seeds the single settings row with _id 0. The fifteen values line up by position
            // with the fifteen column names. The length and weight unit defaults come from the
            // same SettingBean constants that the upgrade path writes into those columns.
            builder.append("INSERT INTO setting_mst");
            builder.append(" (");
            builder.append("_id");
            builder.append(",threshold");
            builder.append(",min_interval");
            builder.append(",max_interval");
            builder.append(",pending");
            builder.append(",standby");
            builder.append(",alarm_expiration");
            builder.append(",use_count");
            builder.append(",use_location");
            builder.append(",stride");
            builder.append(",weight");
            builder.append(",length_unit");
            builder.append(",weight_unit");
            builder.append(",gps_precision");
            builder.append(",net_precision");
            builder.append(") VALUES (");
            builder.append("0");
            builder.append(",1.0");
            builder.append(",100");
            builder.append(",1500");
            builder.append(",10");
            builder.append(",2500");
            builder.append(",7200000");
            // The constants are turned into int codes with toInt() and written into the SQL text
            // as literals rather than bound.
            builder.append("," + String.valueOf(SettingBean.INIT_USE_COUNT.toInt()));
            builder.append("," + String.valueOf(SettingBean.INIT_USE_LOCATION.toInt()));
            builder.append(",60.0");
            builder.append(",60.0");
            builder.append("," + String.valueOf(SettingBean.INIT_LENGTH_UNIT.toInt()));
            builder.append("," + String.valueOf(SettingBean.INIT_WEIGHT_UNIT.toInt()));
            builder.append(",1");
            builder.append(",1");
            builder.append(");");
            if (logger.isEnabled()) {
                logger.debug(builder.toString());
            }
            // This insert needs setting_mst to exist, which is why createSettingTable runs first.
            // The walk and location tables are built afterwards and do not depend on it.
            db.execSQL(builder.toString());

            // 歩行履歴テーブル生成
            createWalkTable(db);

            // 初期データの作成
            insertDefaultWalk(db);

            // 測位データテーブル生成
            createLocationTable(db);

            // Reached only when every step above succeeded, so endTransaction commits.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        if (logger.isEnabled()) {
            logger.debug("*** DB CREATE END ***");
        }
    }

    /**
     * DBのバージョンアップ時に呼び出される。<br>
     * 指定のバージョンのDDLを実行して、テーブルを新規作成し、既存データのレコードを新規テーブルに移行し、旧テーブルを削除する。<br>
     *
     * @param db         DB内でのTransaction処理が可能なDBオブジェクト
     * @param oldVersion アップデート前のバージョン
     * @param newVersion アップデート後のバージョン
     */
    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion,
                          final int newVersion) {
        if (logger.isEnabled()) {
            logger.debug("*** DB UPDATE START ***");
        }

        // Transaction内で実行する
        db.beginTransaction();
        // Both migration blocks share this transaction, so a failure in the location copy also
        // undoes the settings migration. When oldVersion is 6 or more, neither block runs and the
        // empty transaction simply commits.
        try {
            // バージョン5以前の場合
            if (oldVersion < 6) {
                // テーブル変更
                final StringBuilder builder = new StringBuilder();

                // ----------------------------------------
                // テーブルのバックアップ処理
                // ----------------------------------------
                builder.append("ALTER TABLE setting_mst");
                // Renaming first frees the name setting_mst, so createSettingTable can issue a
                // plain CREATE TABLE without colliding. The old rows stay readable under the _TEMP
                // name until they are copied.
                builder.append(" RENAME TO ").append("setting_mst_TEMP").append(";");
                if (logger.isEnabled()) {
                    logger.debug(builder.toString());
                }
                db.execSQL(builder.toString());

                // ----------------------------------------
                // テーブルの生成処理
                // ----------------------------------------
                createSettingTable(db);

                // ----------------------------------------
                // テーブルデータの移行処理
                // ----------------------------------------
                builder.setLength(0);
                // INSERT INTO new_table ( columnA, columnB, columnC, ... ) SELECT
                // columnA, columnB, columnC, ... FROM old_table ;
                builder.append("INSERT INTO setting_mst");
                // Copies the eleven columns from _id to weight. The four newer columns are filled
                // from constants in the SELECT list: the SettingBean unit defaults for length_unit
                // and weight_unit, and 1 for each precision column. SELECT expressions match
                // target columns by position, so both lists must stay in the same order.
                builder.append(" (");
                // 変更後カラム
                builder.append("_id");
                builder.append(",threshold");
                builder.append(",min_interval");
                builder.append(",max_interval");
                builder.append(",pending");
                builder.append(",standby");
                builder.append(",alarm_expiration");
                builder.append(",use_count");
                builder.append(",use_location");
                builder.append(",stride");
                builder.append(",weight");
                builder.append(",length_unit");
                builder.append(",weight_unit");
                builder.append(",gps_precision");
                builder.append(",net_precision");
                builder.append(") SELECT ");
                builder.append("_id");
                builder.append(",threshold");
                builder.append(",min_interval");
                builder.append(",max_interval");
                builder.append(",pending");
                builder.append(",standby");
                builder.append(",alarm_expiration");
                builder.append(",use_count");
                builder.append(",use_location");
                builder.append(",stride");
                builder.append(",weight");
                // プラス側の指定（新規カラム）
                builder.append(",").append(SettingBean.INIT_LENGTH_UNIT.toInt());
                builder.append(",").append(SettingBean.INIT_WEIGHT_UNIT.toInt());
                builder.append(",1");
                builder.append(",1");
                builder.append(" FROM ").append("setting_mst_TEMP").append(";");
                if (logger.isEnabled()) {
                    logger.debug(builder.toString());
                }
                // If the renamed table lacks any of the eleven source columns, this statement
                // throws and the whole transaction rolls back, leaving the original table in
                // place.
                db.execSQL(builder.toString());

                // ----------------------------------------
                // バックアップテーブルの削除処理
                // ----------------------------------------
                builder.setLength(0);
                // DROP TABLE old_table ;
                builder.append("DROP TABLE ").append("setting_mst_TEMP").append(";");
                if (logger.isEnabled()) {
                    logger.debug(builder.toString());
                }
                // The backup is dropped only after the copy succeeded; until then it is the sole
                // remaining copy of the old settings.
                db.execSQL(builder.toString());
            }

            // バージョン5以前の場合
            if (oldVersion < 6) {
                // テーブル変更
                final StringBuilder builder = new StringBuilder();

                // ----------------------------------------
                // テーブルのバックアップ処理
                // ----------------------------------------
                builder.append("ALTER TABLE location_dat");
                // Same rename, recreate, copy and drop sequence as for the settings table. The
                // recreated location_dat has the same two columns, so _id and value are copied
                // unchanged.
                builder.append(" RENAME TO ").append("location_dat_TEMP").append(";");
                if (logger.isEnabled()) {
                    logger.debug(builder.toString());
                }
                db.execSQL(builder.toString());

                // ----------------------------------------
                // テーブルの生成処理
                // ----------------------------------------
                createLocationTable(db);

                // ----------------------------------------
                // テーブルデータの移行処理
                // ----------------------------------------
                builder.setLength(0);
                // INSERT INTO new_table ( columnA, columnB, columnC, ... ) SELECT
                // columnA, columnB, columnC, ... FROM old_table ;
                builder.append("INSERT INTO location_dat");
                builder.append(" (");
                // 変更後カラム
                builder.append("_id");
                builder.append(",value");
                builder.append(") SELECT ");
                builder.append("_id");
                builder.append(",value");
                builder.append(" FROM ").append("location_dat_TEMP").append(";");
                if (logger.isEnabled()) {
                    logger.debug(builder.toString());
                }
                db.execSQL(builder.toString());

                // ----------------------------------------
                // バックアップテーブルの削除処理
                // ----------------------------------------
                builder.setLength(0);
                // DROP TABLE old_table ;
                builder.append("DROP TABLE ").append("location_dat_TEMP").append(";");
                if (logger.isEnabled()) {
                    logger.debug(builder.toString());
                }
                db.execSQL(builder.toString());
            }

            // Commits the two migrations together when endTransaction runs.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        if (logger.isEnabled()) {
            logger.debug("*** DB UPDATE END ***");
        }
    }

    /**
     * バージョン時点のDDLを用い、設定テーブルを生成する。<br>
     *
     * @param db
     */
    private static void createSettingTable(final SQLiteDatabase db) {
        // テーブルの作成
        final StringBuilder builder = new StringBuilder();
        // テーブル名
        builder.append("CREATE TABLE setting_mst");
        // Declaring _id as INTEGER PRIMARY KEY makes it SQLite's rowid. The insert in onCreate and
        // the migration copy both target exactly these fifteen columns, so a column added here
        // needs matching changes in both.
        builder.append(" (");
        // カラム名
        builder.append("_id INTEGER PRIMARY KEY");
        builder.append(",threshold REAL");
        builder.append(",min_interval INTEGER");
        builder.append(",max_interval INTEGER");
        builder.append(",pending INTEGER");
        builder.append(",standby INTEGER");
        builder.append(",alarm_expiration INTEGER");
        builder.append(",use_count INTEGER");
        builder.append(",use_location INTEGER");
        builder.append(",stride INTEGER");
        builder.append(",weight INTEGER");
        builder.append(",length_unit INTEGER");
        builder.append(",weight_unit INTEGER");
        builder.append(",gps_precision INTEGER");
        builder.append(",net_precision INTEGER");
        builder.append(");");
        if (logger.isEnabled()) {
            logger.debug(builder.toString());
        }
        db.execSQL(builder.toString());
    }

    /**
     * バージョン時点のDDLを用い、歩行履歴テーブルを生成する。<br>
     *
     * @param db
     */
    private static void createWalkTable(final SQLiteDatabase db) {
        // カラム
        final String[] countColumns = new String[WalkBean.HOURS_SIZE];
        // Builds one typed count column and one typed time column per hour. The loop bound is
        // WalkBean.HOURS_SIZE but the names come from the 24-entry WalkColumns arrays, so
        // HOURS_SIZE above 24 would throw ArrayIndexOutOfBoundsException.
        final String[] timeColumns = new String[WalkBean.HOURS_SIZE];
        for (int i = 0; i < WalkBean.HOURS_SIZE; i++) {
            countColumns[i] = WalkColumns.countColumns[i] + " INTEGER";
            timeColumns[i] = WalkColumns.timeColumns[i] + " INTEGER";
        }
        // テーブルの作成
        final StringBuilder builder = new StringBuilder();
        // テーブル名
        builder.append("CREATE TABLE walk_dat");
        builder.append(" (");
        // カラム名
        builder.append("_id INTEGER PRIMARY KEY");
        // Column order here is _id, all count columns, all time columns, then stride and weight.
        // The inserts elsewhere name their columns explicitly, so their interleaved count/time
        // order does not need to match this one.
        builder.append(",").append(StringUtil.join(countColumns, ","));
        builder.append(",").append(StringUtil.join(timeColumns, ","));
        builder.append(",stride INTEGER");
        builder.append(",weight INTEGER");
        builder.append(");");
        if (logger.isEnabled()) {
            logger.debug(builder.toString());
        }
        db.execSQL(builder.toString());
    }

    /**
     * バージョン時点のDDLを用い、歩行履歴テーブルに初期データを登録する。<br>
     *
     * @param db
     */
    private static void insertDefaultWalk(final SQLiteDatabase db) {
        // 初期データの作成
        final StringBuilder builder = new StringBuilder();
        // Seeds one walk row whose _id is CalendarDate.toYmdInt() for the current moment. WalkDao
        // compares that same key to decide whether a row is today's. Every hour starts with count
        // 0 and time 0.
        builder.append("INSERT INTO walk_dat");
        builder.append(" (");
        builder.append(WalkColumns._ID);
        // Both the name loop and the value loop are bounded by countColumns.length, and the name
        // loop also indexes timeColumns. Names and values therefore stay paired: 1 + 24×2 + 2 = 51
        // of each.
        for (int i = 0; i < WalkColumns.countColumns.length; i++) {
            builder.append(",").append(WalkColumns.countColumns[i]);
            builder.append(",").append(WalkColumns.timeColumns[i]);
        }
        builder.append(",stride");
        builder.append(",weight");
        builder.append(") VALUES (");
        builder.append(String.valueOf(new CalendarDate().toYmdInt()));
        for (int i = 0; i < WalkColumns.countColumns.length; i++) {
            builder.append(",0");
            builder.append(",0");
        }
        // The last two values go to stride and weight, in that order.
        builder.append(",60.0");
        builder.append(",60.0");
        builder.append(");");
        if (logger.isEnabled()) {
            logger.debug(builder.toString());
        }
        db.execSQL(builder.toString());
    }

    /**
     * バージョン時点のDDLを用い、測位データテーブルを生成する。<br>
     *
     * @param db
     */
    private static void createLocationTable(final SQLiteDatabase db) {
        // テーブルの作成
        final StringBuilder builder = new StringBuilder();
        // テーブル名
        builder.append("CREATE TABLE location_dat");
        // Holds only an integer key and one BLOB per row. The upgrade path copies exactly these
        // two columns, so a new column here also has to be handled there.
        builder.append(" (");
        // カラム名
        builder.append("_id INTEGER PRIMARY KEY");
        builder.append(",value BLOB");
        builder.append(");");
        if (logger.isEnabled()) {
            logger.debug(builder.toString());
        }
        db.execSQL(builder.toString());
    }
}
