/*
 * Shares one partial wake lock among seven independent holders. Each hold method sets its flag and
 * acquires the lock if it is not held; each release clears its flag and releases the lock only
 * when all seven flags are false. All state is static, and initWakeLock must run first, since
 * acquire does nothing while wakeLock is null.
 */
package jp.gr.java_conf.fum.android.stepwalk.power;

import android.os.PowerManager;

public final class WakeLockManager {

    private static PowerManager.WakeLock wakeLock;

    private static boolean serviceHold  = false;
    private static boolean mapHold      = false;
    private static boolean graphHold    = false;
    private static boolean sensorHold   = false;
    private static boolean alarmHold    = false;
    private static boolean dialogHold   = false;
    private static boolean backgroundHold   = false;

    public static synchronized void initWakeLock(PowerManager powerManager) {
        // Re-initialising clears every flag and releases the old lock, so earlier holds are
        // dropped.
        if (null != wakeLock) {
            reset();
        }

        final int flag = PowerManager.PARTIAL_WAKE_LOCK;
        wakeLock = powerManager.newWakeLock(flag, "WakeLockManager1");
    }

    private static void acquire() {
        // At most one acquire is outstanding, so a single release frees the lock however many
        // holds were made.
        if (null != wakeLock && !wakeLock.isHeld()) {
            wakeLock.acquire();
        }
    }

    private static void releaseIfUnused() {
        if (null != wakeLock
                && !serviceHold
                && !mapHold
                && !graphHold
                && !sensorHold
                && !alarmHold
                && !dialogHold
                && !backgroundHold
                && wakeLock.isHeld()
        ) {
            wakeLock.release();
        }
    }

    /**
     * Must run only after initWakeLock, as wakeLock is used here without a null check.
     */
    public static synchronized void reset() {
        serviceHold = false;
        mapHold     = false;
        graphHold   = false;
        sensorHold  = false;
        alarmHold   = false;
        dialogHold  = false;
        backgroundHold  = false;
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    /**
     * Flags are booleans, not counts: two holdService calls are undone by one releaseService.
     */
    public static synchronized void holdService() {
        serviceHold = true;
        acquire();
    }

    /**
     * Not synchronized; it only reads the flag.
     */
    public static boolean isServiceHeld() {
        return serviceHold;
    }

    public static synchronized void releaseService() {
        serviceHold = false;
        releaseIfUnused();
    }

    public static synchronized void holdMap() {
        mapHold = true;
        acquire();
    }

    public static synchronized void releaseMap() {
        mapHold = false;
        releaseIfUnused();
    }

    public static synchronized void holdGraph() {
        graphHold = true;
        acquire();
    }

    public static synchronized void releaseGraph() {
        graphHold = false;
        releaseIfUnused();
    }

    public static synchronized void holdSensor() {
        sensorHold = true;
        acquire();
    }

    public static synchronized void releaseSensor() {
        sensorHold = false;
        releaseIfUnused();
    }

    public static synchronized void holdAlarm() {
        alarmHold = true;
        acquire();
    }

    public static synchronized void releaseAlarm() {
        alarmHold = false;
        releaseIfUnused();
    }

    public static synchronized void holdDialog() {
        dialogHold = true;
        acquire();
    }

    public static synchronized void releaseDialog() {
        dialogHold = false;
        releaseIfUnused();
    }

    public static synchronized void holdBackground() {
        backgroundHold = true;
        acquire();
    }

    public static synchronized void releaseBackground() {
        backgroundHold = false;
        releaseIfUnused();
    }

    /**
     * After this, holds only set flags until initWakeLock creates a new lock.
     */
    public static synchronized void destroy() {
        reset();
        wakeLock = null;
    }

}
