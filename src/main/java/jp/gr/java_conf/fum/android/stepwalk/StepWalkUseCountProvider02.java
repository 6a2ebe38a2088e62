/*
 * Widget provider that uses the count-button entry with widget_02_usecount in MODE_ONE.
 */
package jp.gr.java_conf.fum.android.stepwalk;

public class StepWalkUseCountProvider02 extends StepWalkButtonWidgetBase {
    @Override
    protected final ComponentEntry getConfig() { return StepWalkButtonWidgetBase.useCount02Config; }
}
