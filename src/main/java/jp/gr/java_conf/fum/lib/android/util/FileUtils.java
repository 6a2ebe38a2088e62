/*
 * File system helpers: a mount check for external storage, creation of a directory tree, and a
 * whole-file copy through NIO channels.
 */
package jp.gr.java_conf.fum.lib.android.util;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public final class FileUtils {

    /**
     * 外部記憶装置(SDカード)がマウントされているかどうかを返す。
     *
     * @return マウントされていればtrue
     */
    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static void makeDirectories(final String directoryPath) {
        final File f = new File(directoryPath);
        if (f.exists() == false) {
            // mkdirs also creates missing parents; its result is not checked, so a failure only
            // shows when the directory is used.
            f.mkdirs();
        }
    }

    public static void copyFile(final File src, final File dst) throws IOException {
        FileChannel srcChannel = null;
        FileChannel dstChannel = null;
        try {
            // FileOutputStream truncates an existing destination; a source that cannot be opened
            // throws before the destination is touched.
            srcChannel = new FileInputStream(src).getChannel();
            dstChannel = new FileOutputStream(dst).getChannel();
            srcChannel.transferTo(0, srcChannel.size(), dstChannel);
        } finally {
            try {
                if (srcChannel != null) {
                    srcChannel.close();
                }
                if (dstChannel != null) {
                    dstChannel.close();
                }
            } catch (IOException ignore) {
                // do nothing
            }
        }
    }
}
