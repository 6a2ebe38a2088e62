/*
 * Small working replacement for the Drive server, which cannot be reached here: the app folder is a
 * folder in the app's own storage, one sub-folder a file holding it under its title.
 */
package com.google.android.gms.drive.query;

public final class Filters {
    private Filters() {
    }

    public static Filter eq(SearchableField field, String value) {
        return new Filter(value);
    }
}
