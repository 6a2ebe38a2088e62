/*
 * A series whose renderer is a new f, with an option to show its values, centered, at a given text
 * size.
 */
package jp.gr.java_conf.fum.android.chart.series;

import android.graphics.Paint;

import jp.gr.java_conf.fum.android.chart.series.point.Coordinate;

import org.achartengine.c.f;

public abstract class ValueSeries<P extends Coordinate> extends Series<P, f> {
    private boolean showValues;
    private float valueTextSize;

    protected final f createRenderer() {
        return new f();
    }

    public f configureRenderer() {
        // Calls Series.buildRenderer through super rather than buildRenderer, which in this class
        // routes back to this method and would recurse without end.
        f renderer = super.buildRenderer();
        renderer.p = showValues;
        if (showValues) {
            renderer.r = valueTextSize;
            renderer.s = Paint.Align.CENTER;
        }

        return renderer;
    }

    /**
     * Setting a size is the only way values get shown, and nothing in this class turns them off
     * again.
     */
    public final void setValueTextSize(float valueTextSize) {
        this.showValues = true;
        this.valueTextSize = valueTextSize;
    }

    public ValueSeries(String name, int color) {
        super(name, color);
        this.showValues = false;
        this.valueTextSize = 0f;
    }

    public f buildRenderer() {
        return configureRenderer();
    }
}
