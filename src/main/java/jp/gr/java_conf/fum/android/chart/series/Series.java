/*
 * Base for a chart series. It keeps the points, name, color and visibility, and leaves the
 * renderer type and the conversion to an f series to subclasses.
 */
package jp.gr.java_conf.fum.android.chart.series;

import java.util.ArrayList;

import jp.gr.java_conf.fum.android.chart.series.point.Coordinate;

import org.achartengine.b.f;
import org.achartengine.c.c;

public abstract class Series<P extends Coordinate, S extends c> {
    public ArrayList<P> points;
    String name;
    int color;
    public boolean visible;

    public Series(String name, int color) {
        points = new ArrayList<P>();
        this.name = name;
        this.color = color;
        this.visible = true;
    }

    protected abstract S createRenderer();

    /**
     * createRenderer supplies the object, then color and visible are copied onto it; subclasses
     * build on this result.
     */
    public S buildRenderer() {
        S renderer = createRenderer();
        renderer.a = color;
        renderer.h = visible;

        return renderer;
    }

    public final void addPoint(P point) {
        points.add(point);
    }

    public abstract f toXYSeries(int i);
}
