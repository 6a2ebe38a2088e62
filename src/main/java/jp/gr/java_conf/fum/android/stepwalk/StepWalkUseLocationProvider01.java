/*
 * Widget provider that uses the location-button entry with widget_01_uselocation in MODE_TWO.
 */
package jp.gr.java_conf.fum.android.stepwalk;

public class StepWalkUseLocationProvider01 extends StepWalkButtonWidgetBase {
    @Override
    protected final ComponentEntry getConfig() { return StepWalkButtonWidgetBase.useLocation01Config; }
}
