/*
 * Stores and reads a walk's route as one compressed blob per walk id in the location_dat table.
 * saveLocations turns the location list into JSON, gzips it, base64-encodes the bytes and writes
 * them with a REPLACE statement on the helper's writable database, while deleteLocations and
 * loadLocations go through the content resolver and locationUri. loadLocations reads the blob of
 * the first matching row with getValue and hands it to parseLocations, which appends the decoded
 * locations to a caller-supplied list.
 */
package jp.gr.java_conf.fum.android.stepwalk.db;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import jp.gr.java_conf.fum.android.stepwalk.beans.LocationBean;
import jp.gr.java_conf.fum.lib.android.db.DbConstants;
import jp.gr.java_conf.fum.lib.data.DataException;
import jp.gr.java_conf.fum.lib.data.DataUtils;
import jp.gr.java_conf.fum.lib.data.json.stream.JsonReader;
import jp.gr.java_conf.fum.lib.data.json.stream.JsonWriter;

/**
 * 歩行の経路情報のデータベースアクセスをまとめたクラスです。
 */
public final class LocationDao extends StepWalkUris {
    /** {@code location_dat} Uri */
    public static final Uri locationUri = buildContentUri("location_dat");
    /** 経路の更新に使用する SQL */
    private static final String insertSql;

    /** 経路の更新に使用する SQL の設定 ({@code location_dat}) */
    private static final String INSERT_SQL = "REPLACE INTO %s("
        + "%s"
        + ",%s) VALUES (?,?);";
    static {
        // Built once at class initialization from the LocationColumns names, giving a
        // two-placeholder statement whose values are the walk id and then the blob.
        insertSql = String.format(INSERT_SQL, "location_dat", LocationColumns.WALK_ID, LocationColumns.VALUE);
    }

    /**
     * 位置情報をデータベースに保存します。
     * @param context コンテキスト
     * @param id 歩行 ID
     * @param locations 位置情報の List
     */
    public static void saveLocations(final Context context, final int id, final List<LocationBean> locations) {
        // Serialization runs before the database is opened, so the transaction only covers the
        // single write.
        final byte[] data = serializeLocations(locations);
        final StepWalkDbHelper helper = StepWalkDbHelper.getInstance(context);
        final SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            // REPLACE inserts a new row or overwrites the existing one for the same walk id, so
            // saving twice keeps one route per walk.
            db.execSQL(insertSql, new Object[] {
                id,
                data,
            });
            db.setTransactionSuccessful();
        } finally {
            // endTransaction commits only if setTransactionSuccessful ran; an exception from
            // execSQL rolls the write back.
            db.endTransaction();
        }
    }

    /**
     * 指定された歩行の経路を削除します。
     * @param context コンテキスト
     * @param id 歩行ID
     */
    public static void deleteLocations(final Context context, final int id) {
        final Uri uri = locationUri;
        final String selection = LocationColumns.WALK_ID + " = ?";
        final String[] selectionArgs = new String[] {
            String.valueOf(id),
        };
        final ContentResolver resolver = context.getContentResolver();
        resolver.delete(uri, selection, selectionArgs);
    }

    /**
     * 位置情報をデータベースから読み込みます。
     * @param context コンテキスト
     * @param id 歩行 ID
     * @param locations 読み込んだ位置情報を格納する List
     */
    public static void loadLocations(final Context context, final int id, final List<LocationBean> locations) {
        final int order = DbConstants.ORDER_ASC;
        final Uri uri = locationUri;
        String selection = null;
        String[] selectionArgs = null;
        // An id of -1 leaves the query unfiltered, so every route row matches and the first one
        // after sorting, the lowest walk id, is read.
        if (id != -1) {
            selection = LocationColumns.WALK_ID + " = ?";
            selectionArgs = new String[] {
                String.valueOf(id)
            };
        }
        // order is fixed to ORDER_ASC, so this always yields an ascending sort on _id.
        final String sortOrder = LocationColumns.WALK_ID
            + ((order == DbConstants.ORDER_DESC) ? " DESC" : " ASC");
        final ContentResolver resolver = context.getContentResolver();
        final Cursor cursor = resolver.query(uri, null, selection, selectionArgs, sortOrder);
        if (cursor != null) {
            // Only the first row is decoded and any further rows are ignored; with no rows the
            // list is left untouched.
            if (cursor.getCount() > 0) {
                cursor.moveToNext();
                final byte[] val = getValue(cursor);
                parseLocations(val, locations);
            }
            cursor.close();
        }
    }

    /**
     * 引数の {@link Cursor} の {@code _id} を返す。
     * @param cursor {@link Cursor}
     * @return 歩行ID
     */
    public static int getId(final Cursor cursor) {
        // Column indexes are looked up on every call, so these helpers work with any cursor that
        // has the location columns.
        final LocationColumns columns = new LocationColumns(cursor);
        return cursor.getInt(columns.idIndex);
    }

    /**
     * {@code value} の値を返します。
     * @param cursor {@link Cursor}
     * @return 経路詳細 null でもいい
     */
    public static byte[] getValue(final Cursor cursor) {
        final LocationColumns columns = new LocationColumns(cursor);
        byte[] blob = null;
        // A NULL value column gives null instead of an empty array.
        if (!cursor.isNull(columns.valueIndex)) {
            blob = cursor.getBlob(columns.valueIndex);
        }
        return blob;
    }

    /**
     * B64 デコードされた GZIP バイト列を展開して JSON 形式データをデシリアライズします。
     * @param blob バイト列
     * @param locations 結果を格納するコレクション
     */
    public static void parseLocations(final byte[] blob, final List<LocationBean> locations) {
        JsonReader jReader = null;
        try {
            // Entries are added to the caller's list as they are read, so on a failure the list
            // keeps everything read so far.
            jReader = new JsonReader(DataUtils.decodeToReader(blob));
            jReader.beginArray();
            while (jReader.hasNext()) {
                final LocationBean lb = new LocationBean();
                lb.setValues(jReader);
                locations.add(lb);
            }
            jReader.endArray();
        } catch (DataException ignore) {
            // 読み込めた分だけを返す
        } catch (IOException ex) {
            // The IOException is only printed; the method returns normally with whatever was
            // added.
            ex.printStackTrace();
        } finally {
            DataUtils.closeQuietly(jReader);
        }
    }

    /** 位置情報を B64 GZIP バイト列に変換する */
    private static byte[] serializeLocations(final List<LocationBean> locations) {
        JsonWriter jWriter = null;
        GZIPOutputStream gzOut = null;
        ByteArrayOutputStream buff = null;
        try {
            buff = new ByteArrayOutputStream();
            // The 128 is the gzip stream's internal buffer size in bytes.
            gzOut = new GZIPOutputStream(buff, 128);
            jWriter = new JsonWriter(DataUtils.newWriter(gzOut));
            jWriter.beginArray();
            final int size = locations.size();
            // One builder is shared as scratch space by every getValues call.
            final StringBuilder params = new StringBuilder();
            for (int idx = 0; idx < size; idx++) {
                locations.get(idx).getValues(params, jWriter);
            }
            jWriter.endArray();
            // Flushing the writer pushes buffered text into the gzip stream, and finish then
            // writes the gzip trailer; both must happen before toByteArray or the bytes would be
            // incomplete.
            jWriter.flush();
            gzOut.finish();
            return DataUtils.base64Encode(buff.toByteArray());
        } catch (IOException ex) {
            // A failed serialization yields null, which saveLocations still passes to execSQL as
            // the value.
            return null;
        } finally {
            DataUtils.closeQuietly(jWriter);
            DataUtils.closeQuietly(gzOut);
            DataUtils.closeQuietly(buff);
        }
    }
}
