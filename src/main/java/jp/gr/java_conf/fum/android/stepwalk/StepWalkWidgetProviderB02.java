/*
 * Widget provider whose getWidgetInfo returns widgetB02.
 */
package jp.gr.java_conf.fum.android.stepwalk;

public class StepWalkWidgetProviderB02 extends StepWalkWidgetBase {

    @Override
    protected final ComponentRef getWidgetInfo() {
        return widgetB02;
    }
}
