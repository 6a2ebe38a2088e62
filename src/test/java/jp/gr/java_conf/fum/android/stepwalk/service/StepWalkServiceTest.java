/*
 * Runs StepWalkService under Robolectric and checks counting, the hourly save, location fixes and
 * shutdown. The start helper saves the pending step count and the location switch, then starts the
 * service through AppHost, and AppHost.walk feeds it steps. Tests read the service through the
 * StepCounter binder or its static fields, and some set those fields directly to stage a state.
 * Location tests wait for the listener a step registers, send fixes through the shadow
 * LocationManager and poll the database with AppHost.await until rows appear. TestDb.reset runs
 * after every test.
 */
package jp.gr.java_conf.fum.android.stepwalk.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;

import jp.gr.java_conf.fum.android.stepwalk.AppHost;
import jp.gr.java_conf.fum.android.stepwalk.TestDb;
import jp.gr.java_conf.fum.android.stepwalk.beans.LocationBean;
import jp.gr.java_conf.fum.android.stepwalk.beans.SettingBean;
import jp.gr.java_conf.fum.android.stepwalk.beans.WalkBean;
import jp.gr.java_conf.fum.android.stepwalk.beans.vals.UseButton;
import jp.gr.java_conf.fum.android.stepwalk.db.LocationDao;
import jp.gr.java_conf.fum.android.stepwalk.db.SettingDao;
import jp.gr.java_conf.fum.android.stepwalk.db.WalkDao;
import jp.gr.java_conf.fum.android.stepwalk.power.WakeLockManager;
import jp.gr.java_conf.fum.android.stepwalk.service.counter.StepCounter;
import jp.gr.java_conf.fum.android.stepwalk.service.observer.StepCountObserver;
import jp.gr.java_conf.fum.lib.android.date.CalendarDate;

@RunWith(RobolectricTestRunner.class)
public class StepWalkServiceTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        TestDb.reset();
    }

    /**
     * Starts the service with the given number of steps held back before a walk counts, recording
     * locations only when asked.
     */
    private ServiceController<StepWalkService> start(final int pending, final boolean useLocation) {
        // The settings are saved before startService so the started service sees them.
        final SettingBean setting = SettingDao.load(context);
        setting.setPending(pending);
        setting.setUseLocation(useLocation ? UseButton.ON : UseButton.OFF);
        SettingDao.save(context, setting);
        return AppHost.startService();
    }

    @Test
    public void walkingIsCountedSavedAndObserved() throws Exception {
        final ServiceController<StepWalkService> controller = start(3, false);
        // onBind gives the binder and StepCounter.Stub.asInterface wraps it, so the test calls the
        // service through the same interface a bound client uses.
        final StepCounter counter = StepCounter.Stub.asInterface(
                controller.get().onBind(ServiceActions.SERVICE_START_INTENT));
        final List<Integer> heard = new ArrayList<Integer>();
        counter.addStepCountObserver(new StepCountObserver.Stub() {
            @Override
            public void onCountChanged(int totalCount, long totalTime) {
                heard.add(totalCount);
            }
        });
        // With three steps pending, two steps leave the total at 0, and two more give 4, not 1, so
        // the held steps are counted rather than dropped.
        AppHost.walk(2);
        assertEquals(0, counter.getWalkBean().getTotalCount());
        AppHost.walk(2);
        assertEquals(4, counter.getWalkBean().getTotalCount());
        assertEquals(Integer.valueOf(4), heard.get(heard.size() - 1));
        assertTrue(counter.getWalkBean().getTotalTime() > 0);

        // Destroying the service writes today's walk, so the count of 4 is in the database
        // afterwards.
        controller.destroy();
        assertEquals(4, WalkDao.getWalk(context, AppHost.today()).getTotalCount());
    }

    @Test
    public void theHourAlarmAtTheDateChangeSavesTheLastHourAndStartsANewWalk() throws Exception {
        final ServiceController<StepWalkService> controller = start(1, false);
        final CalendarDate date = new CalendarDate();
        date.calendar.add(Calendar.DATE, -1);
        final int yesterday = date.toYmdInt();
        // the service as it stood in the last hour of yesterday
        final WalkBean old = new WalkBean(yesterday, StepWalkService.setting);
        StepWalkService.walkId = yesterday;
        StepWalkService.hour = 23;
        StepWalkService.walk = old;
        // counts and times are set to the walk's own arrays so the steps below land in that walk's
        // slot 23.
        StepWalkService.counts = old.getCounts();
        StepWalkService.times = old.getTimes();
        AppHost.walk(3);

        // The hour change saves yesterday's walk and replaces it with an empty walk for today. The
        // test awaits the row because it appears only after a wait.
        controller.withIntent(ServiceActions.HOUR_CHANGED_INTENT).startCommand(0, 2);
        AppHost.await(() -> WalkDao.getWalk(context, yesterday) != null);
        assertEquals(3, WalkDao.getWalk(context, yesterday).getCounts()[23]);
        assertEquals(AppHost.today(), StepWalkService.walk.getId());
        assertEquals(0, StepWalkService.walk.getTotalCount());
    }

    /** Sends fixes to the location request that a step starts, and waits for one to be stored. */
    private List<LocationBean> storedAfter(final Location... fixes) throws Exception {
        // Location is on and one step is pending, so a single step makes the service ask for
        // updates, and the test waits for that listener before sending fixes.
        start(1, true);
        AppHost.walk(1);
        final LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        AppHost.await(() -> !shadowOf(manager).getLocationUpdateListeners().isEmpty());
        for (final Location fix : fixes) {
            shadowOf(manager).simulateLocation(fix);
        }
        final List<LocationBean> stored = new ArrayList<LocationBean>();
        // The list is cleared on each poll because loadLocations adds to it.
        AppHost.await(() -> {
            stored.clear();
            LocationDao.loadLocations(context, AppHost.today(), stored);
            return !stored.isEmpty();
        });
        return stored;
    }

    @Test
    public void aFixIsFilteredByThePrecisionAndStored() throws Exception {
        // Accuracy 100 is dropped and accuracy 5 is stored at once. After the store no listener is
        // left, so updates have stopped.
        final List<LocationBean> stored = storedAfter(fix(35.0, 100f), fix(35.5, 5f));
        assertEquals(1, stored.size());
        assertEquals(35.5, stored.get(0).getLatitude(), 1e-9);
        final LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        assertTrue(shadowOf(manager).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void fixesBetweenTheTightAndTheLooseLimitAreBufferedAndTheBestOfThreeStored() throws Exception {
        // Accuracies 20, 15 and 25 fall between the two limits, so none is stored alone. The best
        // of the three, accuracy 15, is the one stored, giving latitude 35.2.
        final List<LocationBean> stored = storedAfter(fix(35.1, 20f), fix(35.2, 15f), fix(35.3, 25f));
        assertEquals(1, stored.size());
        assertEquals(35.2, stored.get(0).getLatitude(), 1e-9);
    }

    @Test
    public void destroyingTheServiceSavesHeldLocationsAndQueuedDays() throws Exception {
        final ServiceController<StepWalkService> controller = start(1, true);
        final CalendarDate date = new CalendarDate();
        date.calendar.add(Calendar.DATE, -1);
        final int yesterday = date.toYmdInt();
        // Yesterday's walk is queued with no locations, and only destroy is expected to write it.
        StepWalkService.walkEntries.addWalk(new WalkBean(yesterday, StepWalkService.setting),
                new ArrayList<LocationBean>());
        AppHost.walk(1);
        // a fix while the standby holds the service wake lock is kept in memory
        WakeLockManager.holdService();
        final LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        AppHost.await(() -> !shadowOf(manager).getLocationUpdateListeners().isEmpty());
        shadowOf(manager).simulateLocation(fix(35.5, 5f));
        // Waits on the in-memory list rather than the database, since the held fix is not yet
        // stored.
        AppHost.await(() -> !StepWalkService.locations.isEmpty());

        // Destroy writes both the held fix for today and the queued walk for yesterday.
        controller.destroy();
        final List<LocationBean> stored = new ArrayList<LocationBean>();
        LocationDao.loadLocations(context, AppHost.today(), stored);
        assertEquals(1, stored.size());
        assertNotNull(WalkDao.getWalk(context, yesterday));
    }

    /**
     * Fixes differ only in latitude and accuracy. The longitude is fixed and the time is now, so
     * tests tell stored fixes apart by latitude.
     */
    private static Location fix(final double latitude, final float accuracy) {
        final Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(139.0);
        location.setAccuracy(accuracy);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    @Test
    public void useCountOffStopsCounting() throws Exception {
        final ServiceController<StepWalkService> controller = start(1, false);
        final StepCounter counter = StepCounter.Stub.asInterface(
                controller.get().onBind(ServiceActions.SERVICE_START_INTENT));
        // Settings come through the binder and are changed and saved, and refreshSettings makes
        // the service take them up before the steps below.
        final SettingBean setting = counter.getSettings();
        setting.setUseCount(UseButton.OFF);
        SettingDao.save(context, setting);
        counter.refreshSettings();
        AppHost.walk(3);
        // With counting off, three steps add nothing and the service's counting flag is false.
        assertEquals(0, counter.getWalkBean().getTotalCount());
        assertFalse(StepWalkService.counting);
    }
}
