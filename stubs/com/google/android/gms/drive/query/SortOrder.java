/*
 * Small working replacement for the Drive server, which cannot be reached here: the app folder is a
 * folder in the app's own storage, one sub-folder a file holding it under its title.
 */
package com.google.android.gms.drive.query;

public final class SortOrder {
    final boolean newestFirst;

    SortOrder(boolean newestFirst) {
        this.newestFirst = newestFirst;
    }

    public static final class Builder {
        private boolean newestFirst;

        public Builder addSortDescending(SortableField field) {
            newestFirst = true;
            return this;
        }

        public SortOrder build() {
            return new SortOrder(newestFirst);
        }
    }
}
