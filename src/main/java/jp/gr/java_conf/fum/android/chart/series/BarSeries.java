/*
 * A value series of x,y points drawn as bars. toXYSeries copies each point, in list order, into a
 * new f built with the series name and the given scale.
 */
package jp.gr.java_conf.fum.android.chart.series;

import android.graphics.Color;

import java.util.ArrayList;

import jp.gr.java_conf.fum.android.chart.series.point.Point2;

import org.achartengine.b.f;

public final class BarSeries extends ValueSeries<Point2> {
    public BarSeries(String name, int color) {
        // Flips the alpha bits of the given color.
        super(name, color ^ Color.argb(90, 0, 0, 0));
    }

    public f toXYSeries(int scale) {
        f series = new f(name, scale);
        ArrayList<Point2> points = this.points;
        int size = points.size();
        for (int i = 0; i < size; i++) {
            Point2 p = points.get(i);
            series.a(p.x, p.y);
        }

        return series;
    }
}
