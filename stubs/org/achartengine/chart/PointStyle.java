/*
 * Stand-in for the chart library, which is not served by a registry here, under the names the app
 * calls. It holds the dataset and renderer the app builds; nothing is drawn.
 */
package org.achartengine.chart;

/** The point styles under their public name. */
public final class PointStyle extends org.achartengine.a.k {
    public static final PointStyle CIRCLE = new PointStyle();
    public static final PointStyle DIAMOND = new PointStyle();

    private PointStyle() {
    }
}
