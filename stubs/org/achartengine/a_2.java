/*
 * Stand-in for the chart library, which is not served by a registry here, under the names the app
 * calls. It holds the dataset and renderer the app builds; nothing is drawn.
 */
package org.achartengine;

import android.content.Context;

/** The chart factory. */
public final class a_2 {
    private a_2() {
    }

    /** A combined chart of the given series types. */
    public static b_2 a(Context context, org.achartengine.b.e dataset, org.achartengine.c.d renderer,
            org.achartengine.a.g[] types) {
        return new b_2(context, dataset, renderer);
    }

    /** A bar chart. */
    public static b_2 a(Context context, org.achartengine.b.e dataset, org.achartengine.c.d renderer,
            org.achartengine.a.c type) {
        return new b_2(context, dataset, renderer);
    }
}
