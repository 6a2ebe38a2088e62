/*
 * Settings shared by the x and y axes, which ChartBuilder reads field by field when it builds the
 * renderer. Alignment defaults to RIGHT, and fill stays off until setFillColor is called.
 */
package jp.gr.java_conf.fum.android.chart.axis;

import android.graphics.Paint;

public abstract class AxisBase {
    public String title;
    public int color;
    public Paint.Align alignment;
    public boolean filled;
    public int fillColor;
    public double minimum;
    public double maximum;

    public AxisBase() {
        alignment = Paint.Align.RIGHT;
        filled = false;
    }

    /**
     * Always resets minimum to 0.
     */
    public final void configure(String title, int color, double maximum) {
        this.title = title;
        this.color = color;
        this.minimum = 0;
        this.maximum = maximum;
    }

    public final void setFillColor(int color) {
        filled = true;
        fillColor = color;
    }
}
