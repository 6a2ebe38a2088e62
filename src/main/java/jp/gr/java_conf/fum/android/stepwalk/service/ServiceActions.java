/*
 * Defines the service's action strings, each prefixed with "stepwalk.", and explicit intents that
 * target StepWalkService in this app's package. The boot receiver, the update receiver and
 * CounterConnection all use SERVICE_START_INTENT.
 */
package jp.gr.java_conf.fum.android.stepwalk.service;

import android.content.ComponentName;
import android.content.Intent;

public final class ServiceActions {

    /**
     * For example, "MONITOR_COUNT" becomes "stepwalk.MONITOR_COUNT".
     */
    private static String withPrefix(final String action) {

        return "stepwalk." + action;
    }

    /**
     * The package name is fixed here, so the explicit intents resolve only while it matches the
     * app's package.
     */
    public static final ComponentName COMPONENT =
            new ComponentName("jp.gr.java_conf.fum.android.stepwalk", StepWalkService.class.getName());
    public static final String MONITOR_COUNT_ACTION = withPrefix("MONITOR_COUNT");
    public static final String HOUR_CHANGED_ACTION = withPrefix("HOUR_CHANGED");
    public static final String COUNT_CLICK_ACTION = withPrefix("COUNT_CLICK");
    public static final String LOCATION_CLICK_ACTION = withPrefix("LOCATION_CLICK");
    /**
     * Each constant is one Intent instance that every sender reuses.
     */
    public static final Intent SERVICE_START_INTENT =
            new Intent(withPrefix("SERVICE_START")).setComponent(COMPONENT);
    public static final Intent MONITOR_COUNT_INTENT =
            new Intent(MONITOR_COUNT_ACTION).setComponent(COMPONENT);
    public static final Intent HOUR_CHANGED_INTENT =
            new Intent(HOUR_CHANGED_ACTION).setComponent(COMPONENT);
    public static final Intent COUNT_CLICK_INTENT =
            new Intent(COUNT_CLICK_ACTION).setComponent(COMPONENT);
    public static final Intent LOCATION_CLICK_INTENT =
            new Intent(LOCATION_CLICK_ACTION).setComponent(COMPONENT);
}
