/*
 * Exercises backup and restore through the device storage screen and the Drive screen, each
 * reached from the main screen's backup dialog. Each test seeds today's walk through WalkDao and
 * opens the screen with open, which also starts the service. It then drives the screen with button
 * clicks, list clicks and the confirmation dialog. Finally it checks the stored row, the service's
 * running counter and the latest toast. TestDb.reset runs after each test, so every test starts
 * from the same database.
 */
package jp.gr.java_conf.fum.android.stepwalk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import jp.gr.java_conf.fum.android.stepwalk.beans.SettingBean;
import jp.gr.java_conf.fum.android.stepwalk.beans.WalkBean;
import jp.gr.java_conf.fum.android.stepwalk.beans.vals.UseButton;
import jp.gr.java_conf.fum.android.stepwalk.db.SettingDao;
import jp.gr.java_conf.fum.android.stepwalk.db.WalkDao;
import jp.gr.java_conf.fum.android.stepwalk.service.StepWalkService;
import jp.gr.java_conf.fum.lib.android.util.FileUtils;

@RunWith(RobolectricTestRunner.class)
public class BackupTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        TestDb.reset();
    }

    private void saveToday(final int count) {
        // Only hour 0 holds the count, so the day's total equals count whatever the current hour
        // is.
        final int[] counts = new int[24];
        counts[0] = count;
        WalkDao.saveWalk(context, new WalkBean(AppHost.today(), counts, new long[24], 60f, 60f));
    }

    /** The backup screen as the main screen's backup dialog opens it. */
    private <T extends FragmentActivity> T open(final Class<T> type, final int button) {
        // The service is started before the main screen is built, so the screen can bind it and a
        // restore can reach the running counter.
        AppHost.startService();
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHost.idle();
        shadowOf(main).clickMenuItem(R.id.action_backup);
        AppHost.idle();
        final BackupSelectDialog dialog = (BackupSelectDialog) main.getSupportFragmentManager()
                .findFragmentByTag("BackupSelectDialog");
        // The dialog button only records an Intent, because Robolectric does not launch
        // activities. The backup screen is therefore built from that Intent here.
        dialog.getView().findViewById(button).performClick();
        final Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        final T activity = Robolectric.buildActivity(type, intent).setup().get();
        AppHost.idle();
        return activity;
    }

    /** The mounted device storage's backup folder. */
    private File storageFolder() {
        // External storage is marked as mounted before the public folder named after app_name is
        // resolved and created. Backup files are placed in and read from that folder.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        final File folder = Environment.getExternalStoragePublicDirectory(context.getString(R.string.app_name));
        folder.mkdirs();
        return folder;
    }

    private static void confirm() {
        AppHost.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
    }

    private static int walksToday() {
        return StepWalkService.getStepCounter().getWalkBean().getTotalCount();
    }

    @Test
    public void storageBackupCopiesTheDatabaseAndARestoreBringsItBack() throws Exception {
        final File folder = storageFolder();
        saveToday(500);
        // A copy of the database holding 500 is stored as an older dated backup before today's
        // total becomes 800. This gives the list one file and a known state to restore.
        FileUtils.copyFile(context.getDatabasePath("StepWalk.db"), new File(folder, "StepWalk_20240101.db"));
        saveToday(800);
        final StorageBackupActivityImpl activity = open(StorageBackupActivityImpl.class, R.id.storageButton);
        final ListView files = activity.findViewById(R.id.fileListView);
        assertEquals(1, files.getCount());

        // The backup file is named with today's toYmdInt value, and its bytes must equal those of
        // the live database file.
        activity.findViewById(R.id.backupButton).performClick();
        final File backup = new File(folder, "StepWalk_" + AppHost.today() + ".db");
        assertArrayEquals(Files.readAllBytes(context.getDatabasePath("StepWalk.db").toPath()),
                Files.readAllBytes(backup.toPath()));
        assertEquals(2, files.getCount());
        // The new file is listed first, ahead of the older dated copy.
        assertEquals(backup, files.getItemAtPosition(0));

        // A second backup on the same day, with that file already present, must bring up the
        // FileChosenDialog fragment.
        activity.findViewById(R.id.backupButton).performClick();
        AppHost.idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("FileChosenDialog"));

        assertEquals(800, walksToday());
        // Position 1 is the older copy holding 500. Confirming the restore must drop both the
        // stored row and the service's in-memory counter from 800 to 500.
        shadowOf(files).performItemClick(1);
        confirm();
        assertEquals(500, WalkDao.getWalk(context, AppHost.today()).getTotalCount());
        assertEquals(500, walksToday());
        assertEquals(context.getString(jp.gr.java_conf.fum.lib.android.res.StringIds.mi_f_b02),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aStorageRestoreThatFailsReportsItAndTheCounterCountsOn() throws Exception {
        final File folder = storageFolder();
        final File backup = new File(folder, "StepWalk_20240101.db");
        // This copy is taken before today's 500 is saved.
        FileUtils.copyFile(context.getDatabasePath("StepWalk.db"), backup);
        saveToday(500);
        final SettingBean setting = SettingDao.load(context);
        // Pending 1 and location OFF are saved before open starts the service, the same settings
        // the main screen's step test uses before walking.
        setting.setPending(1);
        setting.setUseLocation(UseButton.OFF);
        SettingDao.save(context, setting);
        final StorageBackupActivityImpl activity = open(StorageBackupActivityImpl.class, R.id.storageButton);
        // Deleting the file after the list is shown makes the restore at position 0 fail. The
        // failure toast is expected, and two walked steps must still count on from 500, giving
        // 502.
        assertTrue(backup.delete());
        shadowOf((ListView) activity.findViewById(R.id.fileListView)).performItemClick(0);
        confirm();
        assertEquals(context.getString(jp.gr.java_conf.fum.lib.android.res.StringIds.me_f_b04),
                ShadowToast.getTextOfLatestToast());
        AppHost.walk(2);
        assertEquals(502, walksToday());
    }

    @Test
    public void driveBackupIsListedConfirmedBeforeOverwritingAndRestored() throws Exception {
        saveToday(500);
        final GDriveBackupActivityImpl activity = open(GDriveBackupActivityImpl.class, R.id.gdriveButton);
        final ListView files = activity.findViewById(R.id.fileListView);
        // The simulated Drive app folder starts empty, so the list shows no files.
        assertEquals(0, files.getCount());

        activity.findViewById(R.id.backupButton).performClick();
        // The Drive backup finishes on the app's own threads, so the list is polled until the
        // uploaded file appears.
        AppHost.await(() -> files.getCount() == 1);
        assertEquals("StepWalk.db", activity.adapter.getItem(0).getTitle());

        saveToday(800);
        // With the file already on Drive, a second backup must first show OverwriteBackupDialog.
        // After confirming, the list still holds one file, so the old file was replaced and not
        // added to.
        activity.findViewById(R.id.backupButton).performClick();
        AppHost.idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("OverwriteBackupDialog"));
        confirm();
        AppHost.await(() -> files.getCount() == 1);

        // Today is set to 300 and the counter is refreshed, so restoring the 800 backup must move
        // both the stored row and the counter from 300 to 800.
        saveToday(300);
        StepWalkService.getStepCounter().refreshData();
        shadowOf(files).performItemClick(0);
        confirm();
        assertEquals(800, WalkDao.getWalk(context, AppHost.today()).getTotalCount());
        assertEquals(800, walksToday());
    }

    @Test
    public void restoringAFileThatIsNotThereReportsTheFailure() throws Exception {
        saveToday(500);
        final GDriveBackupActivityImpl activity = open(GDriveBackupActivityImpl.class, R.id.gdriveButton);
        final ListView files = activity.findViewById(R.id.fileListView);
        activity.findViewById(R.id.backupButton).performClick();
        AppHost.await(() -> files.getCount() == 1);
        // The simulated Drive keeps its contents in subfolders of drive-appfolder under the app's
        // files directory. Emptying each subfolder leaves the list item pointing at content that
        // is gone.
        final File drive = new File(context.getFilesDir(), "drive-appfolder");
        for (final File entry : drive.listFiles()) {
            for (final File file : entry.listFiles()) {
                assertTrue(file.delete());
            }
        }
        shadowOf(files).performItemClick(0);
        confirm();
        assertEquals(context.getString(jp.gr.java_conf.fum.lib.android.res.StringIds.me_f_b04),
                ShadowToast.getTextOfLatestToast());
        // The failed restore must leave the stored 500 untouched.
        assertEquals(500, WalkDao.getWalk(context, AppHost.today()).getTotalCount());
    }
}
