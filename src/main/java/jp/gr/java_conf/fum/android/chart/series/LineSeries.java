/*
 * A value series of x,y points drawn as lines. It adds point style, line width, an optional marker
 * and an optional fill below to the renderer that its parent builds. toXYSeries copies the points
 * in order, as BarSeries does, and buildRenderer simply routes to configureRenderer.
 */
package jp.gr.java_conf.fum.android.chart.series;

import android.graphics.Color;

import java.util.ArrayList;

import jp.gr.java_conf.fum.android.chart.series.point.Point2;

import org.achartengine.a.k;
import org.achartengine.c.a;
import org.achartengine.c.f;
import org.achartengine.c.g;
import org.achartengine.c.h;

public final class LineSeries extends ValueSeries<Point2> {
    private boolean fillBelow;
    private k pointStyle;
    private float lineWidth;
    public boolean showMarker;

    /**
     * Each call starts from a new renderer built by ValueSeries, so the marker is added once per
     * renderer and does not pile up across calls.
     */
    public f configureRenderer() {
        f renderer = super.configureRenderer();
        renderer.m = pointStyle;
        renderer.k_2 = true;
        renderer.o = lineWidth;
        // showMarker is a public field, so it must be set before the renderer is built to have any
        // effect.
        if (this.showMarker) {
            // Marker uses the series color with its alpha bits flipped.
            int contrastColor = color ^ Color.argb(200, 0, 0, 0);
            g marker = new g(h.b);
            marker.b = contrastColor;
            renderer.l.add(marker);
        }
        // Set only when the five-argument constructor was given true.
        if (fillBelow) {
            renderer.b = a.c;
        }

        return renderer;
    }

    public LineSeries(String name, int color, k pointStyle, float lineWidth) {
        this(name, color, pointStyle, lineWidth, false);
    }

    public LineSeries(String name, int color, k pointStyle, float lineWidth, boolean fillBelow) {
        super(name, color);

        this.pointStyle = pointStyle;
        this.lineWidth = lineWidth;
        this.fillBelow = fillBelow;

        // Disable marker by default.
        this.showMarker = false;
    }

    public org.achartengine.b.f toXYSeries(int scale) {
        org.achartengine.b.f series = new org.achartengine.b.f(name, scale);
        ArrayList<Point2> points = this.points;
        int size = points.size();
        for (int i = 0; i < size; i++) {
            Point2 p = points.get(i);
            series.a(p.x, p.y);
        }

        return series;
    }

    public f buildRenderer() {
        return configureRenderer();
    }
}
