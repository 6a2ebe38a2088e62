/*
 * Mutable pair of double coordinates, set by the constructor and writable afterwards.
 */
package jp.gr.java_conf.fum.android.chart.series.point;

public final class Point2 implements Coordinate {

    public double x;
    public double y;

    public Point2(final double px, final double py) {
        x = px;
        y = py;
    }

}
