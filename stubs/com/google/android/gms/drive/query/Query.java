/*
 * Small working replacement for the Drive server, which cannot be reached here: the app folder is a
 * folder in the app's own storage, one sub-folder a file holding it under its title.
 */
package com.google.android.gms.drive.query;

public final class Query {
    public final String title;
    public final boolean newestFirst;

    Query(String title, boolean newestFirst) {
        this.title = title;
        this.newestFirst = newestFirst;
    }

    public static final class Builder {
        private String title;
        private boolean newestFirst;

        public Builder addFilter(Filter filter) {
            title = filter.title;
            return this;
        }

        public Builder setSortOrder(SortOrder order) {
            newestFirst = order.newestFirst;
            return this;
        }

        public Query build() {
            return new Query(title, newestFirst);
        }
    }
}
