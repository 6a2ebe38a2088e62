/*
 * Stand-in for the chart library, which is not served by a registry here, under the names the app
 * calls. It holds the dataset and renderer the app builds; nothing is drawn.
 */
package org.achartengine.b;

import java.util.ArrayList;
import java.util.List;

/** A series of ranges: a minimum and a maximum a category. */
public final class c {
    public final String a;
    private final List<Double> minimums = new ArrayList<Double>();
    public final List<Double> b = new ArrayList<Double>();

    public c(String title) {
        this.a = title;
    }

    public void a(double minimum, double maximum) {
        minimums.add(minimum);
        b.add(maximum);
    }

    public int a() {
        return minimums.size();
    }

    public double a(int index) {
        return minimums.get(index);
    }
}
