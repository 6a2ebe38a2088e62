/*
 * Widget provider whose getWidgetInfo returns widget02.
 */
package jp.gr.java_conf.fum.android.stepwalk;

public class StepWalkWidgetProvider02 extends StepWalkWidgetBase {

    @Override
    protected final ComponentRef getWidgetInfo() {
        return widget02;
    }
}
