/*
 * Marker interface with no methods, implemented by both point types here.
 */
package jp.gr.java_conf.fum.android.chart.series.point;

public interface Coordinate {
}
