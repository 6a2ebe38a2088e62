/*
 * Small working replacement for the Drive server, which cannot be reached here: the app folder is a
 * folder in the app's own storage, one sub-folder a file holding it under its title.
 */
package com.google.android.gms.drive.query;

/** A filter on the title. */
public final class Filter {
    final String title;

    Filter(String title) {
        this.title = title;
    }
}
