/*
 * Widget provider that uses the count-button entry with widget_01_usecount in MODE_ONE.
 */
package jp.gr.java_conf.fum.android.stepwalk;

public class StepWalkUseCountProvider01 extends StepWalkButtonWidgetBase {
    @Override
    protected final ComponentEntry getConfig() { return StepWalkButtonWidgetBase.useCount01Config; }
}
