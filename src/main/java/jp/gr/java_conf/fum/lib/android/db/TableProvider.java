/*
 * Maps each ContentProvider call onto the database from getHelper(), using the first URI path
 * segment as the table name. Selection, arguments, projection and sort order pass through
 * unchanged. Subclasses still supply the helper, onCreate and getType.
 */
package jp.gr.java_conf.fum.lib.android.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * URI のパスが示すテーブルを操作するコンテンツ・プロバイダの基底クラスです。
 */
public abstract class TableProvider extends ContentProvider {

    protected abstract SQLiteOpenHelper getHelper();

    /**
     * @param uri content://authority/table
     * @return テーブル名
     */
    protected final String getTableName(final Uri uri) {
        return uri.getPathSegments().get(0);
    }

    @Override
    public Cursor query(final Uri uri, final String[] projection, final String selection,
            final String[] selectionArgs, final String sortOrder) {
        // GROUP BY and HAVING are always null.
        return getHelper().getReadableDatabase().query(getTableName(uri), projection, selection,
                selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(final Uri uri, final ContentValues values) {
        final long id = getHelper().getWritableDatabase().insert(getTableName(uri), null, values);
        // SQLiteDatabase.insert returns -1 on failure, which becomes null here; otherwise the row
        // id is appended, so id 12 gives .../items/12.
        return (id < 0) ? null : Uri.withAppendedPath(uri, String.valueOf(id));
    }

    @Override
    public int update(final Uri uri, final ContentValues values, final String selection,
            final String[] selectionArgs) {
        return getHelper().getWritableDatabase().update(getTableName(uri), values, selection,
                selectionArgs);
    }

    @Override
    public int delete(final Uri uri, final String selection, final String[] selectionArgs) {
        return getHelper().getWritableDatabase().delete(getTableName(uri), selection,
                selectionArgs);
    }
}
