/*
 * Accepts a file name when it ends with the activity's extension, which is read on every call. The
 * match is case-sensitive, and the directory argument is not used.
 */
package jp.gr.java_conf.fum.lib.android.view;

import java.io.File;
import java.io.FilenameFilter;

final class ExtensionFilter implements FilenameFilter {

    final StorageBackupActivity activity;

    ExtensionFilter(StorageBackupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean accept(File file, String filename) {
        return filename.endsWith(activity.extension);
    }
}
