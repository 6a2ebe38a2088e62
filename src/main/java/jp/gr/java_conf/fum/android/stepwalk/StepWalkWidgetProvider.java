/*
 * Widget provider whose getWidgetInfo returns widget01.
 */
package jp.gr.java_conf.fum.android.stepwalk;

public class StepWalkWidgetProvider extends StepWalkWidgetBase {

    @Override
    protected final ComponentRef getWidgetInfo() {
        return widget01;
    }
}
