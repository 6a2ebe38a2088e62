/*
 * Checks the settings, walk and location DAOs against the database Robolectric provides, with
 * TestDb.reset run after every test. Each test saves beans, reads them back by id and compares
 * fields. The checks cover the defaults of a new database, a missing id giving null, locations
 * added to a caller's list, a ranking by count and a range query keyed by id. The walk helper
 * builds walks with steps in one hour only, so each total is known.
 */
package jp.gr.java_conf.fum.android.stepwalk.db;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.gr.java_conf.fum.android.stepwalk.TestDb;
import jp.gr.java_conf.fum.android.stepwalk.beans.CountRankBean;
import jp.gr.java_conf.fum.android.stepwalk.beans.LocationBean;
import jp.gr.java_conf.fum.android.stepwalk.beans.SettingBean;
import jp.gr.java_conf.fum.android.stepwalk.beans.WalkBean;
import jp.gr.java_conf.fum.lib.android.date.CalendarDate;

@RunWith(RobolectricTestRunner.class)
public class DaoTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        TestDb.reset();
    }

    /**
     * Builds a walk whose 24 hourly slots are all zero but one, with a time of 500 per step:
     * walk(id, 23, 1200) holds 600000 in slot 23. The fourth argument is what getStride gives
     * back.
     */
    private static WalkBean walk(final int id, final int hour, final int count) {
        final int[] counts = new int[24];
        final long[] times = new long[24];
        counts[hour] = count;
        // The long literal makes the product long, so a large count does not wrap as int
        // arithmetic would.
        times[hour] = count * 500L;
        return new WalkBean(id, counts, times, 70f, 65f);
    }

    @Test
    public void newDatabaseHoldsSettingsAndTodaysWalk() {
        // A new database is expected to give these settings and an empty walk for today, not null.
        final SettingBean setting = SettingDao.load(context);
        assertEquals(1.0f, setting.getThreshold(), 0f);
        assertEquals(60f, setting.getStride(), 0f);
        assertEquals(1, setting.getGpsPrecision());
        final int today = new CalendarDate().toYmdInt();
        final WalkBean walk = WalkDao.getWalk(context, today);
        assertNotNull(walk);
        assertEquals(0, walk.getTotalCount());
    }

    @Test
    public void settingsAndWalksRoundTrip() {
        final SettingBean setting = SettingDao.load(context);
        setting.setGpsPrecision(2);
        setting.setStride(72.5f);
        SettingDao.save(context, setting);
        assertEquals(2, SettingDao.load(context).getGpsPrecision());
        assertEquals(72.5f, SettingDao.load(context).getStride(), 0f);

        WalkDao.saveWalk(context, walk(20240102, 23, 1200));
        final WalkBean read = WalkDao.getWalk(context, 20240102);
        assertEquals(1200, read.getCounts()[23]);
        assertEquals(600000L, read.getTimes()[23]);
        assertEquals(70f, read.getStride(), 0f);
        // An id that was never saved gives null, not an empty walk.
        assertNull(WalkDao.getWalk(context, 20240103));
    }

    @Test
    public void locationsRoundTripAsCompressedJson() {
        final List<LocationBean> saved = new ArrayList<LocationBean>();
        saved.add(new LocationBean(35.681, 139.767));
        saved.add(new LocationBean(35.690, 139.700));
        LocationDao.saveLocations(context, 20240102, saved);
        final List<LocationBean> read = new ArrayList<LocationBean>();
        // loadLocations adds to the list it is given, so the list is cleared before the second
        // load below.
        LocationDao.loadLocations(context, 20240102, read);
        assertEquals(2, read.size());
        assertEquals(139.700, read.get(1).getLongitude(), 1e-9);
        LocationDao.deleteLocations(context, 20240102);
        read.clear();
        LocationDao.loadLocations(context, 20240102, read);
        assertEquals(0, read.size());
    }

    @Test
    public void rankingAndRangeQueriesOrderRows() {
        WalkDao.saveWalk(context, walk(20240101, 8, 300));
        WalkDao.saveWalk(context, walk(20240102, 9, 900));
        WalkDao.saveWalk(context, walk(20240105, 10, 600));

        // Ranking is by total count, highest first, so counts 900, 600 and 300 put the second,
        // third and first saved ids in that order.
        final ArrayList<CountRankBean> ranking = WalkDao.getCountRanking(context);
        assertArrayEquals(new int[] {20240102, 20240105, 20240101},
                new int[] {ranking.get(0).getId(), ranking.get(1).getId(), ranking.get(2).getId()});
        assertEquals(900, ranking.get(0).getCount());

        // Both ends of the range are included and the id before it is not, so two of the three
        // walks come back. SparseArray keeps its keys ascending, so keyAt(0) is the lower id.
        final SparseArray<WalkBean> range = WalkDao.getWalksInRange(context, 20240102, 20240105);
        assertEquals(2, range.size());
        assertEquals(20240102, range.keyAt(0));
        assertEquals(600, range.get(20240105).getTotalCount());
    }
}
