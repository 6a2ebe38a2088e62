/*
 * Stand-in for the chart library, which is not served by a registry here, under the names the app
 * calls. It holds the dataset and renderer the app builds; nothing is drawn.
 */
package org.achartengine;

import android.content.Context;
import android.view.View;

/** The chart view. */
public final class b_2 extends View {
    public final org.achartengine.b.e dataset;
    public final org.achartengine.c.d renderer;

    b_2(Context context, org.achartengine.b.e dataset, org.achartengine.c.d renderer) {
        super(context);
        this.dataset = dataset;
        this.renderer = renderer;
    }
}
