/*
 * Adapts a file to the BackupFile callback: writeTo copies the stored source file to the
 * destination the caller hands in, so the copy runs only when the backup code asks for it.
 */
package jp.gr.java_conf.fum.android.stepwalk;

import java.io.File;
import java.io.IOException;

import jp.gr.java_conf.fum.lib.android.db.BackupFile;
import jp.gr.java_conf.fum.lib.android.util.FileUtils;

/**
 * ファイルコピーコールバック。
 */
final class FileCopyCallback implements BackupFile {

    /** 親アクティビティ */
    final StorageBackupActivityImpl owner;

    /** コピー元ファイル */
    final File sourceFile;

    /**
     * コピーコールバックを生成する。
     *
     * @param pOwner 親アクティビティ
     * @param pSource コピー元ファイル
     */
    FileCopyCallback(
            final StorageBackupActivityImpl pOwner,
            final File pSource) {
        owner = pOwner;
        sourceFile = pSource;
    }

    @Override
    public final void writeTo(final File pDestFile)
            throws IOException {
        // Any IOException from the copy goes straight to the caller.
        FileUtils.copyFile(sourceFile, pDestFile);
    }

}
