/*
 * A y axis whose maxValue, step and labelCount decide how ChartBuilder rounds the axis top and
 * places its labels.
 */
package jp.gr.java_conf.fum.android.chart.axis;

import android.graphics.Paint;

public final class NumericAxis extends AxisBase {
    public Paint.Align labelAlign;
    public double maxValue;
    public double step;
    public int labelCount;

    public NumericAxis() {
        super();
        labelAlign = Paint.Align.LEFT;
        maxValue = 10000.0d;
        step = 5000.0d;
        labelCount = 5;
    }

    /**
     * Also resets step to 500 and labelCount to 5.
     */
    public final void setMaxValue(double maxValue) {
        this.maxValue = maxValue;
        step = 500.0d;
        labelCount = 5;
    }
}
