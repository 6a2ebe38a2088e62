/*
 * Mutable pair of double coordinates; with no constructor, both start at zero.
 */
package jp.gr.java_conf.fum.android.chart.series.point;

public final class PointData implements Coordinate {

    public double x;
    public double y;

}
