/*
 * Robolectric tests of the home screen widgets and of the broadcasts that start the counting
 * service. The ProviderWideWidgets shadow makes an update sent for a provider reach each widget
 * created for it, so the views read back reflect the service's updates. Before the service starts,
 * start() stores pending as 1 and location use as off. The tests then create widgets, walk, tap
 * and send broadcasts, and read the results from the widget views, the started intents and the
 * settings.
 */
package jp.gr.java_conf.fum.android.stepwalk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;

import jp.gr.java_conf.fum.android.stepwalk.beans.SettingBean;
import jp.gr.java_conf.fum.android.stepwalk.beans.vals.UseButton;
import jp.gr.java_conf.fum.android.stepwalk.db.SettingDao;
import jp.gr.java_conf.fum.android.stepwalk.service.StepWalkService;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProviderWideWidgets.class)
public class WidgetTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        TestDb.reset();
    }

    /**
     * The shadow of the app's widget manager, which creates the widgets and renders their views
     * for reading.
     */
    private ShadowAppWidgetManager widgets() {
        return shadowOf(AppWidgetManager.getInstance(context));
    }

    /**
     * The settings are saved before the service starts so that the service reads them. Location
     * use is off, and pending is set to 1.
     */
    private ServiceController<StepWalkService> start() {
        final SettingBean setting = SettingDao.load(context);
        setting.setPending(1);
        setting.setUseLocation(UseButton.OFF);
        SettingDao.save(context, setting);
        return AppHost.startService();
    }

    private static String text(final View widget, final int id) {
        return ((TextView) widget.findViewById(id)).getText().toString();
    }

    @Test
    public void anInfoWidgetShowsTodaysFiguresAndFollowsTheCount() {
        start();
        final int id = widgets().createWidget(StepWalkWidgetProvider.class, R.layout.widget_01);
        // A fresh widget shows zero steps and the distance unit km.
        assertEquals("0", text(widgets().getViewFor(id), R.id.stepCountText));
        assertEquals("km", text(widgets().getViewFor(id), R.id.unitDistanceText));

        // After two steps the widget already shows 2 when it is read, with no wait.
        AppHost.walk(2);
        assertEquals("2", text(widgets().getViewFor(id), R.id.stepCountText));
        // Tapping the widget's main area starts MainActivity.
        widgets().getViewFor(id).findViewById(R.id.widgetMain).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tappingASwitchWidgetFlipsTheSettingAndTheCounterFollows() throws Exception {
        final ServiceController<StepWalkService> service = start();
        final int id = widgets().createWidget(StepWalkUseCountProvider01.class, R.layout.widget_01_usecount);
        // The tap only records a service intent. The test hands it to the running service through
        // its controller, with flags 0 and start id 2.
        widgets().getViewFor(id).findViewById(R.id.useButton).performClick();
        final Intent tap = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        service.withIntent(tap).startCommand(0, 2);
        // Wait until both the stored setting and the counter's copy of it have left ON.
        AppHost.await(() -> SettingDao.load(context).getUseCount() == UseButton.OFF
                && !StepWalkService.getStepCounter().getSettings().getUseCount().equals(UseButton.ON));
        assertEquals(UseButton.OFF, SettingDao.load(context).getUseCount());
        AppHost.walk(2);
        // With counting off, two more steps leave the total at 0.
        assertEquals(0, StepWalkService.getStepCounter().getWalkBean().getTotalCount());
    }

    /** The package-replaced broadcast as the system hands it to the app's receiver. */
    private Intent replaced(final String packageName) {
        // An explicit component on UpdateReceiver and a package: URI, so the receiver can compare
        // the replaced package with its own.
        return new Intent(Intent.ACTION_PACKAGE_REPLACED, android.net.Uri.parse("package:" + packageName))
                .setComponent(new android.content.ComponentName(context,
                        jp.gr.java_conf.fum.android.stepwalk.receiver.UpdateReceiver.class));
    }

    @Test
    public void bootAndUpdateStartTheCountingService() {
        // The boot broadcast has no component and reaches the app's receiver, which starts
        // StepWalkService.
        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        AppHost.idle();
        assertEquals(StepWalkService.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedService().getComponent().getClassName());
        // Replacing the app's own package starts the service again.
        context.sendBroadcast(replaced("jp.gr.java_conf.fum.android.stepwalk"));
        AppHost.idle();
        assertEquals(StepWalkService.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedService().getComponent().getClassName());
        context.sendBroadcast(replaced("other.app"));
        AppHost.idle();
        // Both earlier get calls consumed their started intents, so a null peek here means the
        // other app's replacement started nothing.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
    }
}
