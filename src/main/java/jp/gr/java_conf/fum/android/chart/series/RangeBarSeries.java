package jp.gr.java_conf.fum.android.chart.series;

import java.util.ArrayList;

import jp.gr.java_conf.fum.android.chart.series.point.PointData;

import org.achartengine.c.f;

public final class RangeBarSeries extends ValueSeries<PointData> {
    /**
     * Returns the points as an XY series, each min and max value at neighbouring x positions.
     *
     * @param scale             Not used.
     * @return Series.
     */
    public org.achartengine.b.f toXYSeries(int scale) {
        // Change data format from high-low to min-max.
        org.achartengine.b.c tempSeries = new org.achartengine.b.c(name);
        ArrayList<PointData> points = this.points;
        int pointSize = points.size();
        for (int j = 0; j < pointSize; j++) {
            PointData p = points.get(j);
            tempSeries.a(p.x, p.y);
        }

        org.achartengine.b.f series = new org.achartengine.b.f(tempSeries.a);
        int size = tempSeries.a();
        for (int j = 0; j < size; j++) {
            // Entry j lands at x = j + 1 and j + 1.000001, e.g. the third at 3 and 3.000001.
            // Positions start at 1 and each pair stays adjacent.
            series.a(j + 1, tempSeries.a(j));
            series.a(j + 1.000001d, tempSeries.b.get(j));
        }

        return series;
    }

    public f configureRenderer() {
        f renderer = super.configureRenderer();
        // Zeroes o, the field LineSeries fills with its line width, and n.
        renderer.o = 0;
        renderer.n = 0;

        return renderer;
    }

    public f buildRenderer() {
        return configureRenderer();
    }

    /**
     * Created with no name and color 0.
     */
    protected RangeBarSeries() {
        super(null, 0);
    }
}
