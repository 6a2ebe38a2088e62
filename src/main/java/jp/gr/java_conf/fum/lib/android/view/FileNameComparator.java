/*
 * Compares File objects by their plain names so that sorting puts them in descending order.
 */
package jp.gr.java_conf.fum.lib.android.view;

import java.io.File;
import java.util.Comparator;

final class FileNameComparator implements Comparator {

    final StorageBackupActivity activity;

    FileNameComparator(StorageBackupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int compare(Object lhs, Object rhs) {
        // Swapping the operands reverses String order: "b" sorts before "a", and "2" sorts before
        // "10" because names compare character by character.
        return ((File) rhs).getName().compareTo(((File) lhs).getName());
    }
}
