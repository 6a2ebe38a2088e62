/*
 * Home-screen button widgets for toggling step counting and location use. Four ComponentEntry
 * constants pair each provider subclass with its layout and a mode, and subclasses only pick their
 * entry through getConfig. onUpdate redraws the calling provider from the service's current
 * SettingBean. The static updateWidget redraws every provider that has widgets placed. updateViews
 * tints the button by on/off state and attaches a PendingIntent that sends the count or location
 * click intent to a service.
 */
package jp.gr.java_conf.fum.android.stepwalk;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.widget.RemoteViews;

import jp.gr.java_conf.fum.android.stepwalk.beans.SettingBean;
import jp.gr.java_conf.fum.android.stepwalk.beans.vals.UseButton;
import jp.gr.java_conf.fum.android.stepwalk.service.ServiceActions;
import jp.gr.java_conf.fum.android.stepwalk.service.StepWalkService;

public abstract class StepWalkButtonWidgetBase extends AppWidgetProvider {
    protected static final ComponentEntry useCount01Config = new ComponentEntry(
            StepWalkUseCountProvider01.class, R.layout.widget_01_usecount, StepModes.MODE_ONE
    );

    protected static final ComponentEntry useCount02Config = new ComponentEntry(
            StepWalkUseCountProvider02.class, R.layout.widget_02_usecount, StepModes.MODE_ONE
    );

    protected static final ComponentEntry useLocation01Config = new ComponentEntry(
            StepWalkUseLocationProvider01.class, R.layout.widget_01_uselocation, StepModes.MODE_TWO
    );

    protected static final ComponentEntry useLocation02Config = new ComponentEntry(
            StepWalkUseLocationProvider02.class, R.layout.widget_02_uselocation, StepModes.MODE_TWO
    );

    protected abstract ComponentEntry getConfig();

    /**
     * The list updateWidget walks; an entry left out here would never be refreshed by it.
     */
    private static final ComponentEntry[] allConfigs = new ComponentEntry[] {
            useCount01Config, useLocation01Config, useCount02Config, useLocation02Config
    };

    @Override
    public void onUpdate(final Context context, final AppWidgetManager appWidgetManager, final int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        // Reads the setting from the service's static StepCounter; when it is null, nothing is
        // drawn.
        final SettingBean setting = StepWalkService.getStepCounter().getSettings();
        if (setting != null) {
            final ComponentEntry config = getConfig();
            updateViews(context, setting, appWidgetManager, config.mode, config.layoutRes, config.component);
        }
    }

    /**
     * Callable from anywhere with a setting. Providers with no placed instances are skipped.
     */
    public static void updateWidget(final Context context, final SettingBean setting) {
        final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        for (final ComponentEntry config : allConfigs) {
            final ComponentName component = config.component;
            if (appWidgetManager.getAppWidgetIds(component).length > 0) {
                updateViews(context, setting, appWidgetManager, config.mode, config.layoutRes, component);
            }
        }
    }

    private static void updateViews(final Context context, final SettingBean setting, final AppWidgetManager appWidgetManager, final int mode, final int layout, final ComponentName component) {
        // A fresh RemoteViews is built each time. Updating by ComponentName applies it to every
        // placed instance of that provider.
        final RemoteViews views = new RemoteViews(context.getPackageName(), layout);
        if (mode == StepModes.MODE_ONE) {
            // Colors are ARGB: alpha 0x88 when counting is on and the darker 0xAF when it is off.
            if (setting.getUseCount() == UseButton.ON) {
                views.setInt(R.id.useButton, "setColorFilter", 0x88FF0000);
            } else {
                views.setInt(R.id.useButton, "setColorFilter", 0xAF440000);
            }
            // Tapping the button starts the service with the count click intent.
            views.setOnClickPendingIntent(R.id.useButton, PendingIntent.getService(context, 0, ServiceActions.COUNT_CLICK_INTENT, 0));
        } else if (mode == StepModes.MODE_TWO) {
            // Three states: counting and location both on, counting on with location off, and
            // counting off, which gives one color whatever the location flag is.
            if (setting.getUseCount() == UseButton.ON) {
                if (setting.getUseLocation() == UseButton.ON) {
                    views.setInt(R.id.useButton, "setColorFilter", 0x88FFEA00);
                } else {
                    views.setInt(R.id.useButton, "setColorFilter", 0xAF413C00);
                }
            } else {
                views.setInt(R.id.useButton, "setColorFilter", 0xAF000000);
            }
            // Tapping the button starts the service with the location click intent.
            views.setOnClickPendingIntent(R.id.useButton, PendingIntent.getService(context, 0, ServiceActions.LOCATION_CLICK_INTENT, 0));
        }
        // A mode other than the two above still pushes the bare layout, with no tint and no click
        // action.
        appWidgetManager.updateAppWidget(component, views);
    }
}
