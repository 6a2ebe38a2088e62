/*
 * Stand-in for the chart library, which is not served by a registry here, under the names the app
 * calls. It holds the dataset and renderer the app builds; nothing is drawn.
 */
package org.achartengine.b;

import java.util.ArrayList;
import java.util.List;

/** An XY series on one scale. */
public final class f {
    public final String title;
    public final int scale;
    public final List<Double> xs = new ArrayList<Double>();
    public final List<Double> ys = new ArrayList<Double>();

    public f(String title, int scale) {
        this.title = title;
        this.scale = scale;
    }

    public f(String title) {
        this(title, 0);
    }

    public void a(double x, double y) {
        xs.add(x);
        ys.add(y);
    }
}
