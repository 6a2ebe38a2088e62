/*
 * Stand-in for the chart library, which is not served by a registry here, under the names the app
 * calls. It holds the dataset and renderer the app builds; nothing is drawn.
 */
package org.achartengine.b;

import java.util.ArrayList;
import java.util.List;

/** The dataset: its XY series. */
public final class e {
    public final List<f> series = new ArrayList<f>();

    public void a(f xySeries) {
        series.add(xySeries);
    }
}
