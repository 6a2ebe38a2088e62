/*
 * Exposes the app database as a content provider by handing TableProvider the shared
 * StepWalkDbHelper instance obtained in onCreate.
 */
package jp.gr.java_conf.fum.android.stepwalk.db;

import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import jp.gr.java_conf.fum.lib.android.db.TableProvider;

/**
 * データベースアクセスを提供するコンテンツ・プロバイダです。
 */
public class StepWalkProvider extends TableProvider {
    /** ヘルパー */
    private StepWalkDbHelper helper;

    @Override
    public boolean onCreate() {
        helper = StepWalkDbHelper.getInstance(getContext());
        return true;
    }

    @Override
    protected final SQLiteOpenHelper getHelper() {
        return helper;
    }

    @Override
    public String getType(final Uri uri) {
        // The MIME type is the item type built from the URI's table name, whatever the URI.
        return "vnd.android.cursor.item/vnd.jp.gr.java_conf.fum.android.stepwalk." + getTableName(uri);
    }
}
