/*
 * BaseDbHelper.restore passes the database path that this must overwrite.
 */
package jp.gr.java_conf.fum.lib.android.db;

import java.io.File;
import java.io.IOException;

/**
 * バックアップの内容を指定のファイルに書き出します。
 */
public interface BackupFile {
    void writeTo(File file) throws IOException;
}
