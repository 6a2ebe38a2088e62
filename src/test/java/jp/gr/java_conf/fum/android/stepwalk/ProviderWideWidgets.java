package jp.gr.java_conf.fum.android.stepwalk;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.widget.RemoteViews;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** The host's part Robolectric leaves out: an update for a provider reaches each of its widgets. */
@Implements(AppWidgetManager.class)
public class ProviderWideWidgets extends ShadowAppWidgetManager {
    @Implementation
    protected void updateAppWidget(final ComponentName provider, final RemoteViews views) {
        updateAppWidget(getAppWidgetIds(provider), views);
    }
}
