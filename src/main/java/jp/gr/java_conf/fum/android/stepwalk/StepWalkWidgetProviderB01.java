/*
 * Widget provider whose getWidgetInfo returns widgetB01.
 */
package jp.gr.java_conf.fum.android.stepwalk;

public class StepWalkWidgetProviderB01 extends StepWalkWidgetBase {

    @Override
    protected final ComponentRef getWidgetInfo() {
        return widgetB01;
    }
}
