package jp.gr.java_conf.fum.lib.android.db;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.IOException;

/**
 * アプリのデータベースファイルを開くヘルパーの基底クラスです。
 */
public abstract class BaseDbHelper extends SQLiteOpenHelper {
    /** データベースのバージョン */
    public static final int DB_VERSION = 6;

    protected BaseDbHelper(final Context context, final String name) {
        super(context, name, null, DB_VERSION);
        // Backups copy the database file itself, so no write is left in a write-ahead log.
        setWriteAheadLoggingEnabled(false);
    }

    /**
     * データベースを閉じ、バックアップファイルの内容で置き換えます。次のアクセスで開き直されます。
     * @param context コンテキスト
     * @param name データベースファイル名
     * @param file 書き込むバックアップファイル
     * @throws IOException 書き込みに失敗した場合
     */
    public final synchronized void restore(final Context context, final String name,
            final BackupFile file) throws IOException {
        close();
        file.writeTo(context.getDatabasePath(name));
    }

    /**
     * 開いているデータベースを閉じます。次のアクセスでファイルから開き直されます。
     */
    public final synchronized void clearAll() {
        close();
    }
}
