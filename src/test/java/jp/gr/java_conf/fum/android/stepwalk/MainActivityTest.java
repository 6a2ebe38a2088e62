/*
 * Drives the main screen against a started StepWalkService. start saves the settings and a walk in
 * the current hour, starts the service through AppHost, builds MainActivity and drains the main
 * looper. The tests check the figures shown at start and that simulated steps reach the display.
 * They check that the toggles and the count dialog write through SettingDao and WalkDao and reach
 * the service's counter. They also cover the location warning, the update info list, menu and
 * button navigation, and the review banner.
 */
package jp.gr.java_conf.fum.android.stepwalk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;

import jp.gr.java_conf.fum.android.stepwalk.beans.SettingBean;
import jp.gr.java_conf.fum.android.stepwalk.beans.WalkBean;
import jp.gr.java_conf.fum.android.stepwalk.beans.vals.UseButton;
import jp.gr.java_conf.fum.android.stepwalk.db.SettingDao;
import jp.gr.java_conf.fum.android.stepwalk.db.WalkDao;
import jp.gr.java_conf.fum.android.stepwalk.update.UpdateInfoDialog;
import jp.gr.java_conf.fum.android.stepwalk.util.AppPreferences;
import jp.gr.java_conf.fum.lib.android.date.CalendarDate;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        TestDb.reset();
    }

    private MainActivity start(final int pending, final int stepsThisHour) {
        final SettingBean setting = SettingDao.load(context);
        // Settings are saved before AppHost.startService, so they are already stored when the
        // service is created.
        setting.setPending(pending);
        SettingDao.save(context, setting);
        final int[] counts = new int[24];
        final long[] times = new long[24];
        // Both the steps and 600000 ms go in the current hour, so the figures shown are exactly
        // stepsThisHour and 0:10:00.
        counts[new CalendarDate().getHour()] = stepsThisHour;
        times[new CalendarDate().getHour()] = 600000L;
        WalkDao.saveWalk(context, new WalkBean(AppHost.today(), counts, times, 70f, 60f));
        AppHost.startService();
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHost.idle();
        return activity;
    }

    @Test
    public void theStartShowsTodaysFigures() {
        final MainActivity activity = start(10, 1200);
        assertEquals("1200", activity.stepCountText.getText().toString());
        assertEquals("0:10:00", activity.timeText.getText().toString());
        assertEquals("0.72", activity.distanceText.getText().toString());
        assertEquals("km", activity.unitDistanceText.getText().toString());
        assertTrue(activity.useCountToggle.isChecked());
        // The radar layout must hold RadarBackView at index 0 and radarView at index 1.
        final android.view.ViewGroup radar = activity.findViewById(R.id.radarLayout);
        assertTrue(radar.getChildAt(0) instanceof jp.gr.java_conf.fum.android.view.RadarBackView);
        assertEquals(activity.radarView, radar.getChildAt(1));
    }

    /**
     * Native graphics mode lets the radar background draw into a real ARGB_8888 bitmap.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theFiguresAndTheRadarStillDrawOnceTheirViewsAreAttachedAgain() {
        final MainActivity activity = start(10, 1200);
        // Each view is removed and reinserted at its old index, which detaches it from the window
        // and attaches it again.
        for (final View view : new View[] {activity.stepCountText,
                ((android.view.ViewGroup) activity.findViewById(R.id.radarLayout)).getChildAt(0)}) {
            final android.view.ViewGroup parent = (android.view.ViewGroup) view.getParent();
            final int index = parent.indexOfChild(view);
            parent.removeView(view);
            parent.addView(view, index);
        }
        // After reattachment, setDesignText must still update the text, and the radar background
        // must draw without throwing.
        activity.stepCountText.setDesignText("1300");
        assertEquals("1300", activity.stepCountText.getText().toString());
        ((android.view.ViewGroup) activity.findViewById(R.id.radarLayout)).getChildAt(0)
                .draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(
                        240, 240, android.graphics.Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void aCountedStepChangesTheFigures() throws Exception {
        final SettingBean setting = SettingDao.load(context);
        // Location is turned off before start, which also saves pending 1, so these settings are
        // stored before the service starts.
        setting.setUseLocation(UseButton.OFF);
        SettingDao.save(context, setting);
        final MainActivity activity = start(1, 1200);
        // Two simulated steps on top of 1200 must show as 1202 once the counter's update reaches
        // the main looper.
        AppHost.walk(2);
        AppHost.await(() -> "1202".equals(activity.stepCountText.getText().toString()));
        assertEquals("1202", activity.stepCountText.getText().toString());
    }

    @Test
    public void theSwitchesSaveTheirSettingsAndTheCounterFollows() throws Exception {
        final MainActivity activity = start(10, 0);
        // The location toggle saves OFF asynchronously, so the stored setting is polled.
        activity.useLocationToggle.performClick();
        AppHost.await(() -> SettingDao.load(context).getUseLocation() == UseButton.OFF);
        assertEquals(UseButton.OFF, SettingDao.load(context).getUseLocation());

        activity.useCountToggle.performClick();
        // Turning counting off must disable the location toggle at once. The service's own
        // settings must then follow the saved OFF.
        assertFalse(activity.useLocationToggle.isEnabled());
        AppHost.await(() -> !jp.gr.java_conf.fum.android.stepwalk.service.StepWalkService.getStepCounter()
                .getSettings().getUseCount().equals(UseButton.ON));
        assertEquals(UseButton.OFF, SettingDao.load(context).getUseCount());
        assertEquals(UseButton.OFF,
                jp.gr.java_conf.fum.android.stepwalk.service.StepWalkService.getStepCounter()
                        .getSettings().getUseCount());
    }

    @Test
    public void withBothProvidersOffAWarningOpensTheLocationSettings() {
        final LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        AppHost.startService();
        // The providers are switched off after startService, which enables GPS, and before the
        // activity is built, so the screen sees both providers off.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHost.idle();
        // The warning is a Snackbar, and its action must launch the location source settings
        // screen.
        final TextView text = activity.getWindow().getDecorView()
                .findViewById(android.support.design.R.id.snackbar_text);
        assertNotNull(text);
        assertEquals(context.getString(R.string.s_i_loc_t), text.getText().toString());
        activity.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_action)
                .performClick();
        final Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, opened.getAction());
    }

    @Test
    public void theCountUpdateWritesTheNewTotal() throws Exception {
        final MainActivity activity = start(10, 1200);
        activity.findViewById(R.id.updateCountButton).performClick();
        AppHost.idle();
        final Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("CountUpdateDialog");
        final View view = dialog.getView();
        // The test waits for the OK button to become enabled before typing the new total.
        AppHost.await(() -> view.findViewById(R.id.okButton).isEnabled());
        ((EditText) view.findViewById(R.id.countEdit)).setText("1500");
        view.findViewById(R.id.okButton).performClick();
        AppHost.idle();
        // 1500 must replace the 1200 total in both the stored row and the service's counter.
        assertEquals(1500, WalkDao.getWalk(context, AppHost.today()).getTotalCount());
        assertEquals(1500, jp.gr.java_conf.fum.android.stepwalk.service.StepWalkService.getStepCounter()
                .getWalkBean().getTotalCount());
    }

    @Test
    public void theUpdateInfoListsTheVersionsOfTheAsset() throws Exception {
        final MainActivity activity = start(10, 0);
        shadowOf(activity).clickMenuItem(R.id.action_update_info);
        AppHost.idle();
        final UpdateInfoDialog dialog = (UpdateInfoDialog) activity.getSupportFragmentManager()
                .findFragmentByTag("UpdateInfoDialog");
        final ExpandableListView list = dialog.getView().findViewById(R.id.updateInfoList);
        // The adapter appears only after the dialog's data is loaded, so it is polled. The asset
        // must give one version group, 1.0, with two entries.
        AppHost.await(() -> list.getExpandableListAdapter() != null);
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        assertEquals("1.0", ((jp.gr.java_conf.fum.android.stepwalk.beans.UpdateInfo) list
                .getExpandableListAdapter().getGroup(0)).getVer());
        assertEquals(2, list.getExpandableListAdapter().getChildrenCount(0));
        // The dialog background must be fully opaque, with alpha 255.
        assertEquals(255, dialog.getView().getBackground().getAlpha());
    }

    @Test
    public void eachMenuItemAndButtonOpensItsScreen() {
        final MainActivity activity = start(10, 0);
        final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Each click must start the named activity. The backup item instead shows
        // BackupSelectDialog, help sends an ACTION_VIEW intent, and exit finishes the activity.
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        assertEquals(SettingsActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
        shadowOf(activity).clickMenuItem(R.id.action_manipulation);
        assertEquals(ManipulationActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
        shadowOf(activity).clickMenuItem(R.id.action_backup);
        AppHost.idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("BackupSelectDialog"));
        shadowOf(activity).clickMenuItem(R.id.action_help);
        assertEquals(Intent.ACTION_VIEW, app.getNextStartedActivity().getAction());
        activity.findViewById(R.id.graphButton).performClick();
        assertEquals(GraphActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.mapButton).performClick();
        assertEquals(WalkMapActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
        shadowOf(activity).clickMenuItem(R.id.action_exit);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void everyFiftiethStartShowsTheReviewBannerWhichOpensTheMarket() {
        final AppPreferences prefs = AppPreferences.getInstance();
        // With the display count at 49, the first start leaves the banner hidden, and the start
        // after it shows the banner.
        prefs.setDispCount(context, 49);
        MainActivity activity = start(10, 0);
        assertEquals(View.GONE, activity.findViewById(R.id.reviewBanner).getVisibility());
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final View banner = activity.findViewById(R.id.reviewBanner);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // Tapping the banner must open market_url and turn off further review banners.
        banner.performClick();
        assertEquals(context.getString(R.string.market_url),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        assertFalse(prefs.isReviewDisplayEnabled(context));
    }
}
