/*
 * Robolectric tests of the screen that lists the recorded days and deletes the checked ones. Each
 * test seeds three past days with a walk record and one location fix through the DAOs. It then
 * starts the counting service and the activity and drives the list, the delete button and its
 * confirmation dialog. The tests check the result in both the database and the list. After each
 * test, TestDb.reset drops the shared database helper, so the next test opens its own database and
 * the rows seeded here do not carry over.
 */
package jp.gr.java_conf.fum.android.stepwalk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import jp.gr.java_conf.fum.android.stepwalk.beans.LocationBean;
import jp.gr.java_conf.fum.android.stepwalk.beans.WalkBean;
import jp.gr.java_conf.fum.android.stepwalk.db.LocationDao;
import jp.gr.java_conf.fum.android.stepwalk.db.WalkDao;

@RunWith(RobolectricTestRunner.class)
public class ManipulationActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        TestDb.reset();
    }

    /**
     * Services must be started before the activity is built. The list is expected to hold four
     * rows: these three days plus today, which the test asserts at position 0 without seeding it.
     */
    private ManipulationActivity start() {
        for (int day : new int[] {20240101, 20240102, 20240103}) {
            WalkDao.saveWalk(context, new WalkBean(day, new int[24], new long[24], 60f, 60f));
            final List<LocationBean> fixes = new ArrayList<LocationBean>();
            // One fix per day lets the delete test show that a day's locations go with its walk:
            // 20240101 ends with none, 20240102 keeps its one.
            fixes.add(new LocationBean(35.0, 139.0));
            LocationDao.saveLocations(context, day, fixes);
        }
        AppHost.startService();
        final ManipulationActivity activity = Robolectric.buildActivity(ManipulationActivity.class).setup().get();
        AppHost.idle();
        return activity;
    }

    /**
     * The list's items are cursor rows; getItemAtPosition hands back the cursor moved to that row,
     * and getWalkId reads the day's yyyymmdd id from it.
     */
    private static int dayAt(final ListView list, final int position) {
        return WalkDao.getWalkId((Cursor) list.getItemAtPosition(position));
    }

    @Test
    public void theListShowsTheDaysNewestFirstAndDeletesTheCheckedOnes() throws Exception {
        final ManipulationActivity activity = start();
        final ListView days = activity.findViewById(R.id.dayList);
        // Newest first gives: position 0 is today, 1 is 20240103, 2 is 20240102 and 3 is 20240101.
        assertEquals(4, days.getCount());
        assertEquals(AppHost.today(), dayAt(days, 0));
        assertEquals(20240101, dayAt(days, 3));

        // Clicking positions 1 and 3 checks 20240103 and 20240101, leaving 20240102 and today.
        shadowOf(days).performItemClick(1);
        shadowOf(days).performItemClick(3);
        activity.findViewById(R.id.deleteButton).performClick();
        AppHost.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The deletion is awaited rather than asserted at once, until both the database row is
        // gone and the list has shrunk from 4 to 2.
        AppHost.await(() -> WalkDao.getWalk(context, 20240101) == null && days.getCount() == 2);

        assertNull(WalkDao.getWalk(context, 20240103));
        assertNull(WalkDao.getWalk(context, 20240101));
        assertNotNull(WalkDao.getWalk(context, 20240102));
        final List<LocationBean> left = new ArrayList<LocationBean>();
        LocationDao.loadLocations(context, 20240101, left);
        assertEquals(0, left.size());
        LocationDao.loadLocations(context, 20240102, left);
        assertEquals(1, left.size());
        assertEquals(2, days.getCount());
    }

    @Test
    public void deletingWithNothingCheckedDeletesNothing() {
        final ManipulationActivity activity = start();
        // With no row checked, the button shows the me_09 toast and no dialog, and all four rows
        // and the records stay.
        activity.findViewById(R.id.deleteButton).performClick();
        assertEquals(context.getString(R.string.me_09), ShadowToast.getTextOfLatestToast());
        assertEquals(4, ((ListView) activity.findViewById(R.id.dayList)).getCount());
        assertNotNull(WalkDao.getWalk(context, 20240101));
    }
}
