/*
 * Stand-in for the chart library, which is not served by a registry here, under the names the app
 * calls. It holds the dataset and renderer the app builds; nothing is drawn.
 */
package org.achartengine.a;

/** One chart type of a combined chart and the indexes of its series. */
public final class g {
    public final String type;
    public final int[] series;

    public g(String type, int[] series) {
        this.type = type;
        this.series = series;
    }
}
