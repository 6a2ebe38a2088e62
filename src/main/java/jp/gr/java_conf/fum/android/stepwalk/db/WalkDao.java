/*
 * Reads and writes the per-day rows of walk_dat. Reads and the per-hour updates go through the
 * ContentResolver at the walk_dat content URI. saveWalk instead writes a whole row straight
 * through the shared StepWalkDbHelper, using a prebuilt REPLACE statement. Queries funnel through
 * queryWalks, which turns zero, one or two ids into no filter, an equality or an inclusive range.
 * For the row whose id equals today's toYmdInt(), only hours up to the current one are loaded.
 */
package jp.gr.java_conf.fum.android.stepwalk.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.SparseArray;

import java.util.ArrayList;

import jp.gr.java_conf.fum.android.stepwalk.beans.CountRankBean;
import jp.gr.java_conf.fum.android.stepwalk.beans.WalkBean;
import jp.gr.java_conf.fum.lib.android.date.CalendarDate;
import jp.gr.java_conf.fum.lib.android.db.DbConstants;
import jp.gr.java_conf.fum.lib.android.util.Logger;

/**
 * 歩行履歴データDAOクラス
 * <br>
 */
public final class WalkDao extends StepWalkUris {
    // ログ
    private static final Logger logger = Logger.getLogger(WalkDao.class);

    // コンテントURI
    public static final Uri uri = buildContentUri("walk_dat");

    // 歩行履歴置き換えSQL
    private static final String REPLACE_SQL;

    static {
        // Built once at class load. The columns are _id, then count_hNN and time_hNN interleaved
        // for each of the 24 hours, then stride and weight. The statement has 1 + 48 + 2 = 51
        // placeholders, and saveWalk must fill its bind array in exactly this order.
        final StringBuilder builder = new StringBuilder();
        // REPLACE removes any existing row with the same _id primary key before inserting, so
        // saving a day overwrites all of its columns at once.
        builder.append("REPLACE INTO walk_dat(");
        builder.append(WalkColumns._ID);
        for (int i = 0; i < WalkColumns.countColumns.length; i++) {
            builder.append(",").append(WalkColumns.countColumns[i]);
            builder.append(",").append(WalkColumns.timeColumns[i]);
        }
        builder.append(",stride");
        builder.append(",weight");
        builder.append(") VALUES (");
        builder.append("?");
        for (int i = 0; i < WalkColumns.countColumns.length; i++) {
            builder.append(",?,?");
        }
        builder.append(",?,?");
        builder.append(");");
        REPLACE_SQL = builder.toString();
    }

    /**
     * コンストラクタ<br>
     */
    private WalkDao() {
    }

    /**
     * 歩行履歴取得<br>
     *
     * @param context
     * @param id      歩行履歴ID
     * @return 歩行履歴
     */
    public static WalkBean getWalk(final Context context, final int id) {
        // With id -1 every row is queried in ascending order and the first one, the lowest id, is
        // returned. Otherwise only the row with that id is queried. Returns null when nothing
        // matches or the provider gives no cursor.
        final int order = DbConstants.ORDER_ASC;
        WalkBean retVal = null;
        final ArrayList<WalkBean> walkList = new ArrayList<WalkBean>();
        Cursor cursor = null;
        if (id == -1) {
            cursor = queryWalks(context, order);
        } else {
            cursor = queryWalks(context, order, id);
        }
        if (cursor != null) {
            // 本日の日付
            final CalendarDate calendarDate = new CalendarDate();
            final long ymd = calendarDate.toYmdInt();
            // カラムIndex
            final WalkColumnIndexes indexes = new WalkColumnIndexes(cursor);

            // 歩行履歴取得
            while (cursor.moveToNext()) {
                // 歩行履歴取得結果作成
                final int walkId = cursor.getInt(indexes.idColumn);
                // For today's row, later hours are skipped. If getHour() returns 14, hour is 15,
                // so indexes 0–14 are loaded and 15–23 stay 0. Rows for other days load all
                // HOURS_SIZE hours.
                final int hour = (walkId == ymd) ? calendarDate.getHour() + 1 : WalkBean.HOURS_SIZE;
                final WalkBean walk = readWalkFromCursor(indexes, cursor, hour);
                walkList.add(walk);
            }
            cursor.close();
        }
        // 結果返却
        if (walkList.size() != 0) {
            retVal = walkList.get(0);
        }
        return retVal;
    }

    /**
     * 歩行履歴ID取得<br>
     *
     * @param cursor
     * @return 歩行履歴ID
     */
    public static int getWalkId(final Cursor cursor) {
        // カラムIndex
        final WalkColumnIndexes indexes = new WalkColumnIndexes(cursor);
        // 歩行履歴ID取得
        final int walkId = cursor.getInt(indexes.idColumn);
        // The id comes from whatever row the caller positioned the cursor on; this method neither
        // moves nor closes the cursor.
        return walkId;
    }

    /**
     * 歩行履歴読み込み<br>
     *
     * @param cursor
     * @return 歩行履歴
     */
    public static WalkBean readWalk(final Cursor cursor) {
        // カラムIndex
        final WalkColumnIndexes indexes = new WalkColumnIndexes(cursor);

        // 時間(時)数
        final int hour;
        // 歩行履歴ID取得
        final int walkId = cursor.getInt(indexes.idColumn);
        // Uses the same today check as getWalk against the current time, and reads the caller's
        // current row without moving or closing the cursor.
        final CalendarDate calendarDate = new CalendarDate();
        if (walkId == calendarDate.toYmdInt()) {
            hour = calendarDate.getHour() + 1;
        } else {
            hour = WalkBean.HOURS_SIZE;
        }
        return readWalkFromCursor(indexes, cursor, hour);
    }

    /**
     * カーソルから歩行履歴を読み込む<br>
     *
     * @param indexes カラムインデックスクラス
     * @param cursor  カーソル
     * @param hour    時間(時)数
     * @return 歩行履歴
     */
    private static WalkBean readWalkFromCursor(final WalkColumnIndexes indexes,
                                               final Cursor cursor, final int hour) {
        // 歩行履歴取得
        final int walkId = cursor.getInt(indexes.idColumn);
        final int[] walkCounts = new int[WalkBean.HOURS_SIZE];
        final long[] walkTimes = new long[WalkBean.HOURS_SIZE];
        // Only the first hour slots are read. A NULL column is skipped, so its slot keeps the
        // array default of 0 instead of taking whatever the cursor returns for NULL.
        for (int i = 0; i < hour; i++) {
            if (!cursor.isNull(indexes.countColumnIndexes[i])) {
                walkCounts[i] = cursor.getInt(indexes.countColumnIndexes[i]);
            }
            if (!cursor.isNull(indexes.timeColumnIndexes[i])) {
                walkTimes[i] = cursor.getLong(indexes.timeColumnIndexes[i]);
            }
        }
        final float stride = cursor.getFloat(indexes.strideColumn);
        final float weight = cursor.getFloat(indexes.weightColumn);
        // 歩行履歴取得結果作成
        final WalkBean walk = new WalkBean(walkId, walkCounts, walkTimes, stride, weight);
        return walk;
    }

    /**
     * 歩数多いランキング取得（上位50件）<br>
     *
     * @param context
     * @return 歩数ランキング一覧
     */
    public static ArrayList<CountRankBean> getCountRanking(final Context context) {
        // カウントランク情報一覧
        final ArrayList<CountRankBean> countRankList = new ArrayList<CountRankBean>();

        // コンテントURI
        final Uri contentUri = WalkDao.uri;
        // カラム
        final String[] projection;
        {
            // Builds the expressions "(count_h00 + ... + count_h23)" and the matching time sum. A
            // separator is added only before the second and later terms, so no plus sign leads. In
            // SQL, a NULL in any hour makes that row's sum NULL.
            final StringBuilder strCount = new StringBuilder();
            final StringBuilder strTime = new StringBuilder();
            for (int i = 0; i < WalkColumns.countColumns.length; i++) {
                if (strCount.length() > 0) {
                    strCount.append(" + ");
                    strTime.append(" + ");
                }
                strCount.append(WalkColumns.countColumns[i]);
                strTime.append(WalkColumns.timeColumns[i]);
            }
            projection = new String[]{WalkColumns._ID,
                    "(" + strCount.toString() + ") as sumCount",
                    "(" + strTime.toString() + ") as sumTime",};
        }
        // WHERE句
        final String whereClause = null;
        // WHERE句
        final String[] whereArgs = null;
        // ORDER句
        final String sortOrder = "sumCount DESC LIMIT 50 OFFSET 0";
        // コンテントリゾルバ取得
        final ContentResolver resolver = context.getContentResolver();
        // クエリ発行
        final Cursor cursor = resolver.query(contentUri, projection, whereClause,
                whereArgs, sortOrder);
        // The sort string carries "LIMIT 50 OFFSET 0" after "sumCount DESC", which asks for the 50
        // days with the highest summed step counts, highest first.
        if (cursor != null) {
            // カラムIndex
            final WalkColumnIndexes indexes = new WalkColumnIndexes(cursor);
            // The projection holds only _id, sumCount and sumTime, so idColumn is the only valid
            // WalkColumnIndexes field here. The two sums are looked up by their aliases.
            final int countColumn = cursor.getColumnIndex("sumCount");
            final int timeColumn = cursor.getColumnIndex("sumTime");
            // カウントランク取得
            while (cursor.moveToNext()) {
                // カウントランク取得結果作成
                final int id = cursor.getInt(indexes.idColumn);
                final int sumCount = cursor.getInt(countColumn);
                final long sumTime = cursor.getLong(timeColumn);
                final CountRankBean countRank = new CountRankBean(id, sumCount, sumTime);
                // カウントランク情報一覧に追加
                countRankList.add(countRank);
            }
            cursor.close();
        }
        // 結果返却
        return countRankList;
    }

    /**
     * 歩行履歴取得（ID指定範囲）<br>
     *
     * @param context
     * @param id1     歩行履歴ID(範囲 1)
     * @param id2     歩行履歴ID(範囲 2)
     * @return 歩行履歴一覧
     */
    public static SparseArray<WalkBean> getWalksInRange(final Context context,
                                                        final int id1, final int id2) {
        // When id2 is -1, only id1 is looked up. Otherwise the inclusive range id1..id2 is
        // queried, so with id1 greater than id2 nothing matches and the result is empty.
        final int order = DbConstants.ORDER_ASC;
        final SparseArray<WalkBean> retVal = new SparseArray<WalkBean>();
        Cursor cursor = null;
        if (id2 == -1) {
            cursor = queryWalks(context, order, id1);
        } else {
            cursor = queryWalks(context, order, id1, id2);
        }
        if (cursor != null) {
            // 本日の日付
            final CalendarDate calendarDate = new CalendarDate();
            final int ymd = calendarDate.toYmdInt();
            // カラムIndex
            final WalkColumnIndexes indexes = new WalkColumnIndexes(cursor);

            // 歩行履歴取得
            while (cursor.moveToNext()) {
                // 歩行履歴取得
                final int hour;
                final int walkId = cursor.getInt(indexes.idColumn);
                // Same per-row trimming as readWalkFromCursor, written inline: today's row loads
                // hours up to the current one, and every other row loads all hours.
                if (walkId == ymd) {
                    hour = calendarDate.getHour() + 1;
                } else {
                    hour = WalkBean.HOURS_SIZE;
                }
                final int[] walkCounts = new int[WalkBean.HOURS_SIZE];
                final long[] walkTimes = new long[WalkBean.HOURS_SIZE];
                for (int i = 0; i < hour; i++) {
                    if (!cursor.isNull(indexes.countColumnIndexes[i])) {
                        walkCounts[i] = cursor.getInt(indexes.countColumnIndexes[i]);
                    }
                    if (!cursor.isNull(indexes.timeColumnIndexes[i])) {
                        walkTimes[i] = cursor.getLong(indexes.timeColumnIndexes[i]);
                    }
                }
                final float stride = cursor.getFloat(indexes.strideColumn);
                final float weight = cursor.getFloat(indexes.weightColumn);
                // 歩行履歴取得結果作成
                final WalkBean walk = new WalkBean(walkId, walkCounts, walkTimes, stride,
                        weight);
                // Keyed by row id, which is unique because _id is the primary key.
                retVal.put(walkId, walk);
            }
            cursor.close();
        }
        return retVal;
    }

    /**
     * 歩行履歴データ置き換え<br>
     *
     * @param context
     * @param walk    歩行履歴
     */
    public static void saveWalk(final Context context, final WalkBean walk) {
        // 値作成
        int index = 0;
        // The array has one slot for the id, 24 count/time pairs, then stride and weight: 51
        // slots, matching REPLACE_SQL's placeholders. The bean's count and time arrays must have
        // at least 24 entries.
        final Object[] bindValues = new Object[1 + (WalkColumns.countColumns.length * 2)
                + 2];
        bindValues[index++] = walk.getId();
        for (int i = 0; i < WalkColumns.countColumns.length; i++) {
            bindValues[index++] = walk.getCounts()[i];
            bindValues[index++] = walk.getTimes()[i];
        }
        bindValues[index++] = walk.getStride();
        // The last slot is written without a post-increment; index is already 50, the final
        // position.
        bindValues[index] = walk.getWeight();
        // SQL実行
        final SQLiteDatabase db = StepWalkDbHelper.getInstance(context)
                .getWritableDatabase();
        // Goes to the helper's writable database directly, not through the ContentResolver the
        // other writers use. If execSQL throws, setTransactionSuccessful is skipped and
        // endTransaction rolls back.
        db.beginTransaction();
        try {
            db.execSQL(REPLACE_SQL, bindValues);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 歩行履歴最終時間帯更新（歩幅・体重も更新）<br>
     *
     * @param context
     * @param walk    歩行履歴
     * @return 更新成功時真
     */
    public static boolean updateLastHour(final Context context, final WalkBean walk) {
        // Updates only when the day's row already exists, so a missing day returns false rather
        // than creating a row. The existence check and the update are separate calls.
        boolean isExecuted = false;
        Cursor cursor = null;
        cursor = queryWalks(context, DbConstants.ORDER_ASC, walk.getId());
        final boolean existData = (cursor != null && cursor.getCount() > 0) ? true : false;
        if (cursor != null) {
            cursor.close();
        }
        if (existData) {
            // コンテントURI
            final Uri contentUri = WalkDao.uri;
            final ContentValues values = new ContentValues();
            // Always writes hour index 23 (count_h23 and time_h23) together with stride and
            // weight; the bean's other 23 hours are ignored.
            final int bindIndex = 23;
            values.put(WalkColumns.countColumns[bindIndex],
                    walk.getCounts()[bindIndex]);
            values.put(WalkColumns.timeColumns[bindIndex], walk.getTimes()[bindIndex]);
            values.put("stride", walk.getStride());
            values.put("weight", walk.getWeight());
            // WHERE句
            final String whereClause = WalkColumns._ID + " = ?";
            // WHERE句
            final String[] whereArgs = new String[]{String.valueOf(walk.getId())};
            // コンテントリゾルバ取得
            final ContentResolver resolver = context.getContentResolver();
            // クエリ発行
            final int numOfReflectedRows = resolver.update(contentUri, values,
                    whereClause, whereArgs);
            if (logger.isEnabled()) {
                logger.debug("correct walk_dt.(%s)", walk.toString());
            }
            // Returns true only when exactly one row changed. Because _id is the primary key, at
            // most one row can match.
            if (numOfReflectedRows == 1) {
                isExecuted = true;
            }
        }
        // 結果返却
        return isExecuted;
    }

    /**
     * 歩行履歴指定時間帯更新<br>
     *
     * @param context
     * @param index   時間帯インデックス
     * @param walk    歩行履歴
     * @return 更新成功時真
     */
    public static boolean updateHour(final Context context, final int index,
                                     final WalkBean walk) {
        // Same existence check as updateLastHour. Only the count and time of one hour are written;
        // stride, weight and the other hours are left as they are.
        boolean isExecuted = false;
        Cursor cursor = null;
        cursor = queryWalks(context, DbConstants.ORDER_ASC, walk.getId());
        final boolean existData = (cursor != null && cursor.getCount() > 0) ? true : false;
        if (cursor != null) {
            cursor.close();
        }
        if (existData) {
            // コンテントURI
            final Uri contentUri = WalkDao.uri;
            final ContentValues values = new ContentValues();
            // index must be between 0 and 23. Otherwise the WalkColumns lookup throws
            // ArrayIndexOutOfBoundsException before the update is issued.
            values.put(WalkColumns.countColumns[index], walk.getCounts()[index]);
            values.put(WalkColumns.timeColumns[index], walk.getTimes()[index]);
            // WHERE句
            final String whereClause = WalkColumns._ID + " = ?";
            // WHERE句
            final String[] whereArgs = new String[]{String.valueOf(walk.getId())};
            // コンテントリゾルバ取得
            final ContentResolver resolver = context.getContentResolver();
            // クエリ発行
            final int numOfReflectedRows = resolver.update(contentUri, values,
                    whereClause, whereArgs);
            if (numOfReflectedRows == 1) {
                isExecuted = true;
            }
        }
        // 結果返却
        return isExecuted;
    }

    /**
     * 歩行履歴削除<br>
     *
     * @param context
     * @param id      歩行履歴ID
     */
    public static void deleteWalk(final Context context, final int id) {
        // コンテントURI
        final Uri contentUri = WalkDao.uri;
        // WHERE句
        final String whereClause = WalkColumns._ID + " = ?";
        // WHERE句
        final String[] whereArgs = new String[]{String.valueOf(id)};
        // コンテントリゾルバ取得
        final ContentResolver resolver = context.getContentResolver();
        // クエリ発行
        resolver.delete(contentUri, whereClause, whereArgs);
    }

    /**
     * 歩行履歴クエリ発行<br>
     *
     * @param context
     * @param order   順序（DbConstants.ORDER_ASC:昇順、DbConstants.ORDER_DESC:逆順）
     * @param ids     歩行履歴ID（なし:全件、1件:ID指定、2件:範囲指定）
     * @return カーソル
     */
    private static Cursor queryWalks(final Context context, final int order,
                                     final int... ids) {
        // コンテントURI
        final Uri contentUri = WalkDao.uri;
        // カラム (本クラスでは、すべてのカラムを使用する)
        final String[] projection = null;
        // WHERE句
        final String whereClause;
        // WHERE句
        final String[] whereArgs;
        // One id matches that row, and two ids give an inclusive range. Zero ids, or three or
        // more, fall through to the else branch and return every row. The null projection returns
        // all columns, which WalkColumnIndexes needs. Any order value other than ORDER_DESC sorts
        // ascending.
        if (ids.length == 1) {
            whereClause = WalkColumns._ID + " = ?";
            whereArgs = new String[]{String.valueOf(ids[0])};
        } else if (ids.length == 2) {
            whereClause = WalkColumns._ID + " >= ?" + " AND " + WalkColumns._ID + "<= ?";
            whereArgs = new String[]{String.valueOf(ids[0]), String.valueOf(ids[1])};
        } else {
            whereClause = null;
            whereArgs = null;
        }
        // ORDER句
        final String sortOrder = WalkColumns._ID + ((order == DbConstants.ORDER_DESC) ? " DESC" : " ASC");
        // コンテントリゾルバ取得
        final ContentResolver resolver = context.getContentResolver();
        // クエリ発行
        return resolver.query(contentUri, projection, whereClause, whereArgs, sortOrder);
    }

}
