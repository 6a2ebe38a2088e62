/*
 * Closes any number of Closeable objects in one call by handing each one to
 * DataUtils.closeQuietly.
 */
package jp.gr.java_conf.fum.lib.android.util;

import java.io.Closeable;

import jp.gr.java_conf.fum.lib.data.DataUtils;

public final class IoUtils {

    private IoUtils() {
    }

    /**
     * 指定のストリームを順に静かにクローズする。null は飛ばす。
     */
    public static void closeQuietly(final Closeable... closeables) {
        // The objects are closed in argument order, and an empty argument list closes nothing.
        for (final Closeable closeable : closeables) {
            DataUtils.closeQuietly(closeable);
        }
    }
}
