/*
 * Holds one y axis and the series plotted against it; ChartBuilder reads the package-private
 * series list directly.
 */
package jp.gr.java_conf.fum.android.chart;

import java.util.ArrayList;

import jp.gr.java_conf.fum.android.chart.axis.NumericAxis;
import jp.gr.java_conf.fum.android.chart.series.Series;

public final class SeriesGroup {
    public NumericAxis yAxis;
    ArrayList<Series<?, ?>> series;

    public SeriesGroup() {
        yAxis = new NumericAxis();
        series = new ArrayList<Series<?, ?>>();
    }

    /**
     * False when there are no series or exactly one empty series; two or more series count as
     * having points even if all of them are empty.
     */
    public final boolean hasPoints() {
        ArrayList<Series<?, ?>> seriesArray = series;
        int size = seriesArray.size();
        return !(size == 0 || (size == 1 && seriesArray.get(0).points.size() == 0));
    }

    public final void addSeries(Series<?, ?> series) {
        this.series.add(series);
    }
}
