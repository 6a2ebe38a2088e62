/*
 * Robolectric tests of the walk map screen and the screens around it. The tests seed today's
 * location fixes, start the counting service and the map activity, and then read the map's
 * polylines, markers, circles and listeners directly. They cover how a day's route is drawn, live
 * fixes from the service, centring by time from the slider or a photo, the loupe window while
 * dragging, picking another day from the calendar dialog, the street view page, the map settings
 * and sharing the current position with another app. After each test the database helper is
 * dropped.
 */
package jp.gr.java_conf.fum.android.stepwalk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.SeekBar;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.gr.java_conf.fum.android.stepwalk.beans.ImageBean;
import jp.gr.java_conf.fum.android.stepwalk.beans.LocationBean;
import jp.gr.java_conf.fum.android.stepwalk.db.LocationDao;
import jp.gr.java_conf.fum.android.stepwalk.fragment.WalkMapFragment;
import jp.gr.java_conf.fum.android.stepwalk.util.AppPreferences;
import jp.gr.java_conf.fum.lib.android.view.LoupeView;

@RunWith(RobolectricTestRunner.class)
public class WalkMapActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        TestDb.reset();
    }

    /**
     * Today's local date at the given hour and minute, with the seconds zeroed. The milliseconds
     * are left as the clock has them.
     */
    private static long todayAt(final int hour, final int minute) {
        final Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * The longitude is always 139.0, so only latitude separates the fixes: 0.001° of latitude is
     * about 111 m.
     */
    static Location fix(final String provider, final double latitude, final long time, final float accuracy) {
        final Location location = new Location(provider);
        location.setLatitude(latitude);
        location.setLongitude(139.0);
        location.setTime(time);
        location.setAccuracy(accuracy);
        return location;
    }

    /** Today's walk: two GPS fixes 110 m apart, one after a 1 km jump, and a network fix. */
    private WalkMapActivity start() {
        final List<LocationBean> fixes = new ArrayList<LocationBean>();
        // The fixes fall at 00:01, 00:03, 00:20 and 00:30. From 35.001 to 35.010 is 0.009°,
        // roughly 1 km, and the last fix comes from the network provider with a 300 m accuracy.
        fixes.add(new LocationBean(fix(LocationManager.GPS_PROVIDER, 35.000, todayAt(0, 1), 5f)));
        fixes.add(new LocationBean(fix(LocationManager.GPS_PROVIDER, 35.001, todayAt(0, 3), 5f)));
        fixes.add(new LocationBean(fix(LocationManager.GPS_PROVIDER, 35.010, todayAt(0, 20), 5f)));
        fixes.add(new LocationBean(fix(LocationManager.NETWORK_PROVIDER, 35.020, todayAt(0, 30), 300f)));
        LocationDao.saveLocations(context, AppHost.today(), fixes);
        AppHost.startService();
        final WalkMapActivity activity = Robolectric.buildActivity(WalkMapActivity.class).setup().get();
        AppHost.idle();
        return activity;
    }

    /**
     * Captures the map through the async callback and reads the array right after the call. This
     * works only if the callback has already run; otherwise the result is null.
     */
    static GoogleMap mapOf(final WalkMapFragment fragment) {
        final GoogleMap[] map = new GoogleMap[1];
        fragment.getMapAsync(m -> map[0] = m);
        return map[0];
    }

    /**
     * Returns the first marker whose icon has the given drawable resource, or null, which the
     * awaits below use as "not drawn yet".
     */
    private static Marker markerWithIcon(final GoogleMap map, final int icon) {
        for (final Marker marker : map.markers) {
            if (marker.getIcon().resourceId == icon) {
                return marker;
            }
        }
        return null;
    }

    @Test
    public void theDaysWalkIsDrawnAsRouteAndMarkersWithTheCameraOnTheLastFix() throws Exception {
        final WalkMapActivity activity = start();
        final GoogleMap map = mapOf(activity.pagerAdapter.getMapFragment());
        // Wait until the accuracy circle and the end marker are present before checking the rest
        // of the drawing.
        AppHost.await(() -> map.circles.size() == 1 && markerWithIcon(map, R.drawable.endpoint) != null);
        // The seeded fixes give three polylines. The first holds the two nearby GPS fixes, and the
        // second starts at 35.010, after the 1 km jump. The 300 m circle matches the network fix's
        // accuracy. The end marker and the camera sit on the last GPS fix, 35.010, not on the
        // later network fix at 35.020.
        assertEquals(3, map.polylines.size());
        final Polyline first = map.polylines.get(0);
        assertEquals(2, first.getPoints().size());
        assertEquals(35.010, map.polylines.get(1).getPoints().get(0).latitude, 1e-9);
        assertEquals(35.000, markerWithIcon(map, R.drawable.startpoint).getPosition().latitude, 1e-9);
        assertEquals(35.010, markerWithIcon(map, R.drawable.endpoint).getPosition().latitude, 1e-9);
        assertEquals(300.0, map.circles.get(0).getRadius(), 0);
        assertEquals(35.010, map.getCameraPosition().target.latitude, 1e-9);
    }

    @Test
    public void aLiveFixFromTheServiceIsDrawnOnTheShownMap() throws Exception {
        final WalkMapActivity activity = start();
        final GoogleMap map = mapOf(activity.pagerAdapter.getMapFragment());
        // Wait for the seeded route first, so the live fix is appended to a drawn map.
        AppHost.await(() -> map.polylines.size() == 3);
        // The test walks 11 steps before it waits for a location listener to appear on the
        // LocationManager, and only then simulates a fix.
        AppHost.walk(11);
        final LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        AppHost.await(() -> !shadowOf(manager).getLocationUpdateListeners().isEmpty());
        shadowOf(manager).simulateLocation(fix(LocationManager.GPS_PROVIDER, 35.0105,
                System.currentTimeMillis(), 5f));
        // 35.0105 is about 55 m from 35.010, and it becomes the second point of the second
        // polyline.
        AppHost.await(() -> map.polylines.get(1).getPoints().size() == 2);
        assertEquals(35.0105, map.polylines.get(1).getPoints().get(1).latitude, 1e-9);
    }

    @Test
    public void theSliderAndAPhotoCentreOnTheNearestFixInTime() throws Exception {
        final WalkMapActivity activity = start();
        final GoogleMap map = mapOf(activity.pagerAdapter.getMapFragment());
        AppHost.await(() -> map.polylines.size() == 3);
        final SeekBar slider = activity.findViewById(R.id.timeSeekBar);
        // Progress 0 picks the earliest fix, 35.000 at 00:01, which gets the fairylights marker.
        activity.onProgressChanged(slider, 0, true);
        assertEquals(35.000, map.getCameraPosition().target.latitude, 1e-9);
        assertEquals(35.000, markerWithIcon(map, R.drawable.fairylights).getPosition().latitude, 1e-9);

        // A photo taken at 00:19 is nearest to the 00:20 fix, 1 minute away, compared with 16
        // minutes to 00:03 and 11 minutes to 00:30. So the camera and the treasurechest marker go
        // to 35.010.
        activity.currentAdapter.onImageSelected(new ImageBean(1, "/photo.jpg", todayAt(0, 19), 0, 0, 0));
        assertEquals(35.010, map.getCameraPosition().target.latitude, 1e-9);
        assertEquals(35.010, markerWithIcon(map, R.drawable.treasurechest).getPosition().latitude, 1e-9);
    }

    @Test
    public void draggingTheSliderShowsTheLoupeOverTheShortFilmUntilLetGo() throws Exception {
        final WalkMapActivity activity = start();
        final SeekBar slider = activity.findViewById(R.id.timeSeekBar);
        // The window manager's shadow lists the windows added on top of the activity. The count
        // taken before the drag is the index where the loupe's window is expected.
        final org.robolectric.shadows.ShadowWindowManagerImpl windows =
                org.robolectric.shadow.api.Shadow.extract(activity.getWindowManager());
        final int before = windows.getViews().size();
        activity.onStartTrackingTouch(slider);
        activity.onProgressChanged(slider, 20, true);
        // Advance the main looper's clock by 200 ms, so delayed work started by the drag runs
        // before the window list is read.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        final LoupeView loupe = (LoupeView) windows.getViews().get(before);
        // the collapsed film and the slider are lower than the loupe's slice
        assertTrue(activity.findViewById(R.id.bottomLayout).getHeight() < loupe.getLoupeHeight() / 2 - 6);
        assertTrue(loupe.getDrawable() != null);
        // Letting go of the slider removes the loupe window and brings the count back to what it
        // was before.
        activity.onStopTrackingTouch(slider);
        assertEquals(before, windows.getViews().size());
    }

    @Test
    public void anotherDayChosenInTheCalendarIsShown() throws Exception {
        final List<LocationBean> past = new ArrayList<LocationBean>();
        // A single fix at 09:00 two days back, stored under that day's yyyymmdd id from
        // CalendarDate.
        past.add(new LocationBean(fix(LocationManager.GPS_PROVIDER, 34.5, todayAt(9, 0) - 86400000L * 2, 5f)));
        final java.util.Calendar day = java.util.Calendar.getInstance();
        day.add(java.util.Calendar.DATE, -2);
        final int ymd = new jp.gr.java_conf.fum.lib.android.date.CalendarDate(day).toYmdInt();
        LocationDao.saveLocations(context, ymd, past);
        final WalkMapActivity activity = start();
        shadowOf(activity).clickMenuItem(R.id.action_calendar);
        AppHost.idle();
        final android.support.v4.app.Fragment dialog = activity.getSupportFragmentManager()
                .findFragmentByTag("DayHistoryDialog");
        final android.widget.ListView days = dialog.getView().findViewById(R.id.dayList);
        // Click only the dialog row whose cursor carries the past day's id. Selecting it redraws
        // the map with that day's single fix.
        for (int i = 0; i < days.getCount(); i++) {
            if (jp.gr.java_conf.fum.android.stepwalk.db.WalkDao.getWalkId(
                    (android.database.Cursor) days.getItemAtPosition(i)) == ymd) {
                shadowOf(days).performItemClick(i);
            }
        }
        final GoogleMap map = mapOf(activity.pagerAdapter.getMapFragment());
        AppHost.await(() -> map.polylines.size() == 1);
        assertEquals(34.5, map.polylines.get(0).getPoints().get(0).latitude, 1e-9);
    }

    @Test
    public void aLongPressOpensTheStreetViewPageAndTheDisclaimerShowsTheLicence() throws Exception {
        final WalkMapActivity activity = start();
        final GoogleMap map = mapOf(activity.pagerAdapter.getMapFragment());
        // A long press at latitude 35.25 moves the pager to page 1. The street view page's text
        // begins with the pressed latitude.
        map.mapLongClickListener.onMapLongClick(new LatLng(35.25, 139.0));
        AppHost.idle();
        final android.support.v4.view.ViewPager pager = activity.findViewById(R.id.mapPager);
        assertEquals(1, pager.getCurrentItem());
        final android.widget.TextView street = (android.widget.TextView) activity.pagerAdapter
                .getStreetViewFragment().getView();
        assertTrue(street.getText().toString().startsWith("35.25"));

        // The disclaimer menu item shows a dialog under the BackupDialogFragment tag.
        shadowOf(activity).clickMenuItem(R.id.action_disclaimer);
        AppHost.idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("BackupDialogFragment") != null);
    }

    @Test
    public void mapSettingsAreSavedAndApplied() throws Exception {
        // The settings activity runs on its own, without the service. OK stores the values through
        // AppPreferences.
        final WalkMapSettingsActivity settings = Robolectric.buildActivity(WalkMapSettingsActivity.class).setup().get();
        ((CheckBox) settings.findViewById(R.id.gpsCheck)).setChecked(false);
        // 0xFF00FF00 is opaque green in ARGB, set on the walk line row.
        settings.onColorChanged(R.id.walkLineRow, 0xFF00FF00);
        settings.findViewById(R.id.okButton).performClick();
        final AppPreferences prefs = AppPreferences.getInstance();
        assertFalse(prefs.isGpsCheckEnabled(context));
        assertEquals(0xFF00FF00, prefs.getWalkLineColor(context));

        final WalkMapActivity activity = start();
        final GoogleMap map = mapOf(activity.pagerAdapter.getMapFragment());
        // With the GPS check off, the end marker is still added but is hidden, and the route is
        // drawn in the saved green.
        AppHost.await(() -> map.polylines.size() == 3 && markerWithIcon(map, R.drawable.endpoint) != null);
        assertEquals(0xFF00FF00, map.polylines.get(0).getColor());
        assertFalse(markerWithIcon(map, R.drawable.endpoint).isVisible());
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "de")
    public void hereNowSendsTheMarkerPositionToTheChosenApp() {
        // Register one app for the mailto SENDTO intent, so the package manager offers it as a
        // target.
        final ResolveInfo mailer = new ResolveInfo();
        mailer.activityInfo = new ActivityInfo();
        mailer.activityInfo.name = "example.Mailer";
        mailer.activityInfo.packageName = "example";
        mailer.activityInfo.applicationInfo = new ApplicationInfo();
        mailer.activityInfo.applicationInfo.packageName = "example";
        final Intent mailIntent = new Intent(Intent.ACTION_SENDTO);
        mailIntent.setType("text/plain");
        mailIntent.setData(Uri.parse("mailto:"));
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(mailIntent, mailer);

        final Intent start = HereNowActivity.createIntent(context, true, new LatLng(35.5, 139.5));
        final HereNowActivity activity = Robolectric.buildActivity(HereNowActivity.class, start).setup().get();
        AppHost.idle();
        // Choosing the registered app and pressing OK starts it with the position in the text
        // extra.
        activity.onItemClick(null, mailer);
        activity.findViewById(R.id.okButton).performClick();

        final Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(new ComponentName("example", "example.Mailer"), sent.getComponent());
        // a point for the decimals even where the locale writes a comma
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("loc:35.5,139.5&"));
        // The chosen activity's class name is remembered under KEY_HERE_NOW_APPLI, and the screen
        // finishes.
        assertEquals("example.Mailer", AppPreferences.getInstance().getString(context, "KEY_HERE_NOW_APPLI"));
        assertTrue(activity.isFinishing());
    }
}
