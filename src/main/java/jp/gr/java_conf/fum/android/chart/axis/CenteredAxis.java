/*
 * An axis that differs from the base only in its centered alignment; ChartBuilder uses it for x.
 */
package jp.gr.java_conf.fum.android.chart.axis;

import android.graphics.Paint;

public final class CenteredAxis extends AxisBase {
    public CenteredAxis() {
        super();
        alignment = Paint.Align.CENTER;
    }
}
