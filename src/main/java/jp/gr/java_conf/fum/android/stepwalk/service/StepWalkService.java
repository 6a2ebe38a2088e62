/*
 * Runs a foreground service that counts steps and records walks, keeping all state in static
 * fields that the binder StepCounterImpl and the counter callbacks named jni* share. onCreate
 * resets and loads the walk and settings under serviceLock then walkLock, reads the screen state,
 * schedules an hourly alarm, registers for system events and starts the foreground notification.
 * Counter callbacks add steps and time into per-hour buffers, push totals to observers and
 * widgets, and signal background tasks; intents from alarms and widget buttons arrive in
 * onStartCommand and are sent on to tasks or threads. Location fixes pass through an accuracy
 * filter before they are broadcast and stored. Walks from earlier dates are queued in walkEntries
 * and written on destroy.
 */
package jp.gr.java_conf.fum.android.stepwalk.service;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;

import java.util.ArrayList;
import java.util.Calendar;

import jp.gr.java_conf.fum.android.stepwalk.R;
import jp.gr.java_conf.fum.android.stepwalk.StepWalkApplication;
import jp.gr.java_conf.fum.android.stepwalk.StepWalkButtonWidgetBase;
import jp.gr.java_conf.fum.android.stepwalk.StepWalkWidgetBase;
import jp.gr.java_conf.fum.android.stepwalk.beans.LocationBean;
import jp.gr.java_conf.fum.android.stepwalk.beans.SettingBean;
import jp.gr.java_conf.fum.android.stepwalk.beans.WalkBean;
import jp.gr.java_conf.fum.android.stepwalk.beans.vals.UseButton;
import jp.gr.java_conf.fum.android.stepwalk.format.StrideCalculator;
import jp.gr.java_conf.fum.android.stepwalk.db.LocationDao;
import jp.gr.java_conf.fum.android.stepwalk.db.SettingDao;
import jp.gr.java_conf.fum.android.stepwalk.db.WalkDao;
import jp.gr.java_conf.fum.android.stepwalk.history.WalkEntry;
import jp.gr.java_conf.fum.android.stepwalk.history.WalkEntryList;
import jp.gr.java_conf.fum.android.stepwalk.power.WakeLockManager;
import jp.gr.java_conf.fum.android.stepwalk.service.observer.LocationObserver;
import jp.gr.java_conf.fum.android.stepwalk.service.observer.StepCountObserver;
import jp.gr.java_conf.fum.android.stepwalk.service.observer.SynthesisObserver;
import jp.gr.java_conf.fum.lib.android.date.CalendarDate;
import jp.gr.java_conf.fum.lib.android.debug.FloatCallbackHolder;
import jp.gr.java_conf.fum.lib.android.debug.RemoteCallbackHolder;
import jp.gr.java_conf.fum.lib.android.debug.ValueCallbackHolder;
import jp.gr.java_conf.fum.lib.android.util.Logger;
import jp.gr.java_conf.fum.lib.android.task.LoopThread;

/**
 * 歩測の集計を管理するServiceクラス．
 */
public class StepWalkService extends Service {

    /* ------------------------------------------------------------------------
     * 定数定義
     * ------------------------------------------------------------------------ */

    /** 歩測を計測している場合の通知ID． */
    private static final int COUNTING_NOTIFICATION_ID = 9876001;

    /* ------------------------------------------------------------------------
     * 変数定義
     * ------------------------------------------------------------------------ */

    /** ロガー． */
    static final Logger logger = Logger.getLogger(StepWalkService.class);

    /** widget更新用オブジェクト． */
    static final StrideCalculator strideCalculator = new StrideCalculator();

    /** 現在の時刻(1時間ごと)． */
    static int hour;

    /** 最終的に集計結果を保持するオブジェクト． */
    static WalkBean walk;

    /** 同期用オブジェクト．【ロック順序： 1.serviceLock，2.walkLock】 */
    static final Object[] walkLock = {};

    /** スリープキャンセル時の同期用オブジェクト． */
    static final Object[] interruptLock = {};

    /** 歩測を1時間ごとに保持するバッファ． */
    static int[] counts;

    /** 歩測に使用した時間を1時間ごとに保持するバッファ． */
    static long[] times;

    /** 最新の位置情報を一時的に保持するバッファ． */
    static final ArrayList<LocationBean> locations = new ArrayList<LocationBean>();

    /** 位置情報の測定状態を一時的に保持するバッファ． */
    static final LocationBuffer locationBuffer = new LocationBuffer();

    /** 設定値． */
    static SettingBean setting;


    /** 保存を保留したWalkEntryを一時的に保持するバッファ． */
    final static WalkEntryList walkEntries = new WalkEntryList();

    /** サービス保持フラグ． */
    static boolean serviceHeld = false;

    /** スクリーン状態． */
    static boolean screenOn = false;

    /** カウンター状態． */
    static boolean counting = false;

    /** WalkBean中のWalkID最新化用． */
    static int walkId;

    /** GPS測定時の精度設定． */
    static int gpsPrecision;
    /** NET測定時の精度設定． */
    static int netPrecision;

    /** 位置情報の取得条件． */
    static final Criteria criteria = new Criteria();

    /** アラーム管理．サービス破棄後はnull． */
    static AlarmManager alarmManager = null;

    /** Serviceインスタンス保持フィールド．(通知処理で使用) */
    static StepWalkService serviceInstance;


    /**
     * One listener for the whole process; stopLocationUpdates removes it from the LocationManager.
     */
    static final LocationListener locationListener = new StepLocationListener();

    /**
     * The same binder object is returned by onBind for every client.
     */
    final static StepCounterImpl stepCounter = new StepCounterImpl();
    /**
     * Registered in onCreate for screen, time, timezone and shutdown events, and unregistered in
     * onDestroy.
     */
    static final BroadcastReceiver systemEventReceiver = new SystemEventReceiver();

    static {
        // Requests fine accuracy from providers that incur no cost.
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        criteria.setCostAllowed(false);
        // This handler thread is started once per process by the static initializer and serves
        // every service instance of the process, so it is never quit.
        HandlerThread locationThread = new HandlerThread("location");
        locationThread.start();
        // HandlerThread.getLooper blocks until the started thread has prepared its looper, so the
        // final field is never assigned null here.
        looper = locationThread.getLooper();
    }
    /* ------------------------------------------------------------------------
     * メソッド定義
     * ------------------------------------------------------------------------ */

    public static StrideCalculator getStrideCalculator() { return strideCalculator; }
    public static StepCounterImpl getStepCounter() { return stepCounter; }

    /**
     * コンストラクタ．カウンターのオブジェクトを生成します．
     */
    public StepWalkService() {
        // Each service instance creates its counter object here; onDestroy calls
        // nativeDestroy.
        nativeCreate();
    }

    /* - コールバック
     * ------------------------------------------------------------------------ */

    /**
     * サービス作成時のコールバック．
     */
    @TargetApi(Build.VERSION_CODES.KITKAT_WATCH)
    @Override
    public void onCreate() {
        // The background wake lock covers all of onCreate and is released in the finally block,
        // even when setup throws.
        PowerManager power = (PowerManager) getSystemService(Context.POWER_SERVICE);
        WakeLockManager.initWakeLock(power);
        WakeLockManager.holdBackground();
        try {
            // The callback lists are static, so registrations left over from an earlier service
            // instance in the same process are dropped first.
            stepCountCallbacks.unregisterAll();
            synthesisCallbacks.unregisterAll();
            locationCallbacks.unregisterAll();
            // jniNotifySensorStatus calls startForeground on this instance, so the field must be
            // set before counter callbacks arrive.
            StepWalkService.serviceInstance = this;
        } catch (Throwable e) {
            // Setup failures here are only logged, and only when verbose logging is on; creation
            // continues.
            if (logger.isVerbose()) {
                logger.logThrowable(e);
            }
        }
        try {
            if (logger.isEnabled()) {
                logger.debug("onCreate.");
            }

            // The manager is cached so the alarm helpers and onDestroy can reuse it.
            final AlarmManager alarm = StepWalkService.alarmManager =
                    (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            // Lock order serviceLock then walkLock matches the binder methods, which avoids
            // deadlock with them.
            synchronized (serviceLock) {
            synchronized (walkLock) {
                StepWalkService.counting = false;
                StepWalkService.stopCounter();
                StepWalkService.stopLocationUpdates();
                StepWalkService.walkEntries.clear();
                // initWalkBean sets walkId and hour from the current date; loadWalkBean below
                // reads walkId, so this call must come first.
                StepWalkService.initWalkBean();
                setStandby();
                // Applying the settings can start the counter when counting is enabled, so this
                // comes after the standby reset above.
                StepWalkService.loadSettings(this, StepWalkService.loadWalkBean(this));
            }
            }
            // isInteractive exists only from API 20, and older devices use isScreenOn; each branch
            // starts or stops the monitor alarm through onScreenOn or onScreenOff.
            synchronized (screenLock) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                    if (power.isInteractive()) {
                        onScreenOn();
                    } else {
                        onScreenOff();
                    }
                } else {
                    if (power.isScreenOn()) {
                        onScreenOn();
                    } else {
                        onScreenOff();
                    }
                }
            }
            // Started on every onCreate; the same PendingIntent replaces any earlier hourly alarm
            // instead of adding another.
            scheduleHourAlarm(this, alarm);

            Context context = getApplicationContext();
            IntentFilter actions = new IntentFilter();
            actions.addAction(Intent.ACTION_SCREEN_ON);
            actions.addAction(Intent.ACTION_SCREEN_OFF);
            actions.addAction(Intent.ACTION_TIMEZONE_CHANGED);
            actions.addAction(Intent.ACTION_TIME_CHANGED);
            actions.addAction(Intent.ACTION_SHUTDOWN);
            // The receiver is registered on the application context, and onDestroy unregisters it
            // from that same context.
            context.registerReceiver(systemEventReceiver, actions);

            NotificationCompat.Builder ncb = createNotification(context, NotificationCompat.PRIORITY_MIN, System.currentTimeMillis());
            ncb.setContentTitle(context.getString(R.string.app_name));
            ncb.setContentText(context.getString(R.string.nt_started));
            // Runs the service in the foreground under a fixed id, which later notifications from
            // jniNotifySensorStatus replace.
            startForeground(COUNTING_NOTIFICATION_ID, ncb.build());
        } finally {
            WakeLockManager.releaseBackground();
        }
    }

    /**
     * Builds an ongoing notification that shows its time and opens the help URL when tapped.
     */
    private static NotificationCompat.Builder createNotification(Context context, int importance, long time) {
        NotificationCompat.Builder ncb = new NotificationCompat.Builder(context)
                .setOngoing(true)
                .setPriority(importance);
        ncb.setWhen(time).setShowWhen(true);

        // Before API 16, a minimum-priority notification gets icon 0; every other case uses the
        // footprint drawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN && importance == NotificationCompat.PRIORITY_MIN) {
            ncb.setSmallIcon(0);
        } else {
            ncb.setSmallIcon(R.drawable.widget01_footprint);
        }
        // The time is added as a query, giving for example "?12345", so every notification carries
        // its own URI.
        Uri helpUri = Uri.parse(context.getString(R.string.help_url) + "?" + time);
        PendingIntent helpAction = PendingIntent.getActivity(context, 0, new Intent(Intent.ACTION_VIEW, helpUri), 0);
        ncb.setContentIntent(helpAction);
        return ncb;
    }

    /**
     * バインド時のコールバック．
     */
    @Override
    public IBinder onBind(Intent intent) {
        return stepCounter;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With START_STICKY the system may restart the service with a null intent, and that
        // restart does nothing here.
        if (intent != null) {
            final String action = intent.getAction();
            if (ServiceActions.MONITOR_COUNT_ACTION.equals(action)) {
                // The monitor alarm sends this action every 10 s or 60 s, and it wakes the counter
                // task.
                counterTask.signal();
            } else if (ServiceActions.HOUR_CHANGED_ACTION.equals(action)) {
                // The graph wake lock is taken before the thread starts, so the device cannot
                // sleep between the alarm and the thread's work.
                WakeLockManager.holdGraph();
                new HourChangedThread().start();
            } else if (ServiceActions.COUNT_CLICK_ACTION.equals(action)) {
                new UseCountToggleThread().start();
            } else if (ServiceActions.LOCATION_CLICK_ACTION.equals(action)) {
                new UseLocationToggleThread().start();
            }
        }
        // Asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        if (logger.isEnabled()) {
            logger.debug("onTaskRemoved.");
        }
        Context context = getApplicationContext();
        // 歩測記録分を退避
        saveState(context);
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // A one-shot PendingIntent with request code 1 restarts the service 1000 ms later on the
        // elapsed clock; the alarm does not wake the device.
        PendingIntent pending = PendingIntent.getService(context, 1, ServiceActions.SERVICE_START_INTENT, PendingIntent.FLAG_ONE_SHOT);
        alarm.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 1000, pending);
    }

    /**
     * サービス破棄時のコールバック．
     */
    @Override
    public void onDestroy() {
        // Failures are logged and swallowed so that stopForeground below still runs. The queued
        // days, the walk and its locations are saved before the counter is stopped and the native
        // object destroyed.
        try {
            // Errors in this block are logged when verbose logging is on and then swallowed, so
            // stopForeground below still runs. The queued walks, the current walk and its
            // locations are saved before the counter is stopped and destroyed.
            Context context = getApplicationContext();
            context.unregisterReceiver(systemEventReceiver);
            // 歩測データを保存
            saveWalkEntries(this, takeWalkEntries());
            saveState(this);
            StepWalkService.stopCounter();
            nativeDestroy();
            super.onDestroy();
            // A null manager marks a destroyed service; the helpers that start or cancel alarms
            // fetch the manager again if they are called later.
            if (StepWalkService.alarmManager != null) {
                AlarmManager alarm = StepWalkService.alarmManager;
                alarm.cancel(getMonitorIntent(context));
                alarmManager = null;
            }
            WakeLockManager.destroy();
        } catch (Exception e) {
            if (logger.isVerbose()) {
                logger.logThrowable(e);
            }
        }
        // Removes the foreground state together with its notification.
        stopForeground(true);
        if (logger.isEnabled()) {
            logger.debug("onDestroy.");
        }
        super.onDestroy();
    }

    /* - オンメモリデータのコピー
     * ------------------------------------------------------------------------ */
    static void saveState(Context context) {
        // Writes the current walk, and writes its locations under the walk's id only when there
        // are any.
        WalkBean walk = StepWalkService.walk;
        WalkDao.saveWalk(context, walk);
        ArrayList<LocationBean> locations = StepWalkService.locations;
        if (locations.size() > 0) {
            LocationDao.saveLocations(context, walk.getId(), locations);
        }
    }

    static void scheduleHourAlarm(final Context context, final AlarmManager alarm) {
        // Request code 2 with FLAG_UPDATE_CURRENT keeps one PendingIntent for the hourly alarm.
        PendingIntent pendingIntent = PendingIntent.getService(context, 2, ServiceActions.HOUR_CHANGED_INTENT, PendingIntent.FLAG_UPDATE_CURRENT);
        final Calendar calendar = Calendar.getInstance();
        // Truncates the time to the start of the hour; for example, 14:37:12 becomes 14:00:00, and
        // the first alarm then fires at 15:00:00 and repeats every 3600000 ms. The six-argument
        // set leaves the millisecond field as it was.
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE),
                calendar.get(Calendar.HOUR_OF_DAY), 0, 0);
        alarm.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis() + 3600000l, 3600000l, pendingIntent);
    }

    /**
     * Saves each queued walk and its non-empty location list under the entry's own walk id, not
     * the current one.
     */
    static void saveWalkEntries(Context context, WalkEntryList entries) {
        if (entries != null) {
            final int entryCount = entries.size();
            for (int i = 0; i < entryCount; i++) {
                WalkEntry eachEntry = entries.get(i);
                WalkDao.saveWalk(context, eachEntry.walk);
                ArrayList<LocationBean> locations = eachEntry.locations;
                if (locations.size() > 0) {
                    LocationDao.saveLocations(context, eachEntry.walkId, locations);
                }
            }
        }
    }

    /**
     * Moves the queue out: the caller gets a copy and the shared list is cleared, so the same
     * entries are not saved twice. Returns null when the queue is empty.
     */
    static WalkEntryList takeWalkEntries() {
        final WalkEntryList src = walkEntries;
        WalkEntryList saveEntries;
        if (src.size() == 0) {
            saveEntries = null;
        } else {
            saveEntries = new WalkEntryList(src);
            src.clear();
        }
        return saveEntries;
    }

    /**
     * The walk id is the date's toYmdInt value, and hour indexes the per-hour buffers that
     * jniCount adds to. A reload happens only when the stored walk's id differs from the new one,
     * and that reload queues the old walk.
     */
    static WalkBean initWalkBean() {
        final CalendarDate calendar = new CalendarDate();
        int walkId = StepWalkService.walkId = calendar.toYmdInt();
        StepWalkService.hour = calendar.getHour();
        WalkBean walk = StepWalkService.walk;
        if (walk == null || walk.getId() != walkId) {
            walk = loadWalkBean(StepWalkApplication.getInstance());
        }
        return walk;
    }

    /**
     * Taken before walkLock wherever both are held.
     */
    static final Object[] serviceLock = {};
    static final Object[] screenLock = {};
    /** スタンバイ・余韻の終了処理の同期用オブジェクト． */
    static final Object[] standbyLock = {};
    /** 位置情報の取得の同期用オブジェクト．【ロック順序： 1.locationLock，2.walkLock】 */
    static final Object[] locationLock = {};

    /**
     * setScreenState returns whether this is the first update. While counting, the monitor alarm
     * is cancelled when the counter allows it, and on a first update the counter restarts at
     * normal speed. The widget is always refreshed.
     */
    static void onScreenOn() {
        screenOn = true;
        if (logger.isEnabled()) logger.debug("screen on.");
        boolean isFirstUpdate = setScreenState(true);
        if (counting) {
            if (setAlarmStop()) {
                cancelAlarm();
            }
            if (isFirstUpdate) {
                setCounterLow(false);
            }
        }
        Context context = StepWalkApplication.getInstance();
        WalkBean walk = StepWalkService.walk;
        StepWalkWidgetBase.updateWidget(context, strideCalculator,
                setting, walk.getTotalCount(), walk.getTotalTime());
    }

    /**
     * While counting, screen-off starts the 10 s monitor alarm; the counter decides through
     * setAlarmShort whether it actually starts.
     */
    static void onScreenOff() {
        screenOn = false;
        setScreenState(false);
        if (counting) {
            startShortAlarm();
        }
        if (logger.isEnabled()) logger.debug("screen off.");
    }

    /**
     * Loads the walk for the current walkId from the database, or creates an empty one, and makes
     * it the static walk.
     */
    static WalkBean loadWalkBean(Context context) {
        WalkBean oldWalk = StepWalkService.walk;
        ArrayList<LocationBean> locations = StepWalkService.locations;
        // The old locations are copied before the shared list is cleared, so that they can be
        // queued with the old walk; the list object itself is kept and refilled, so its holders
        // see the new locations.
        ArrayList<LocationBean> oldLocations = new ArrayList<LocationBean>(locations);
        locations.clear();
        int walkId = StepWalkService.walkId;
        WalkBean walk = WalkDao.getWalk(context, walkId);
        if (walk == null) {
            walk = new WalkBean(walkId, setting);
        }
        StepWalkService.walk = walk;
        // jniCount adds into counts and times, so these must be set again from every walk that is
        // loaded.
        StepWalkService.counts = walk.getCounts();
        StepWalkService.times = walk.getTimes();
        LocationDao.loadLocations(context, walkId, locations);
        WalkEntryList walkEntries = StepWalkService.walkEntries;
        // A walk with a different id, such as one from an earlier date, is queued with its
        // locations for a later save instead of being lost.
        if (oldWalk != null && walkId != oldWalk.getId()) {
            walkEntries.addWalk(oldWalk, oldLocations);
        }

        final int entrySize = walkEntries.size();
        // If a queued entry has the id just loaded, only the first such entry is taken off the
        // queue; the loop stops at the first match.
        for (int i = 0; i < entrySize; i++) {
            WalkEntry entry = walkEntries.get(i);
            if (entry.walkId == walkId) {
                walkEntries.remove(entry);
                break;
            }
        }

        return walk;
    }

    static SettingBean loadSettings(Context context, WalkBean walk) {
        SettingBean settings = SettingDao.load(context);
        applySettings(context, settings, walk);
        return settings;
    }

    /**
     * Applies settings to the static fields, the stride calculator, the static walk and the
     * counter, and starts or stops counting when the counting option changed.
     */
    static void applySettings(Context context, SettingBean settings, WalkBean walk) {
        StrideCalculator.setSetting(settings);
        StepWalkService.gpsPrecision = settings.getGpsPrecision();
        StepWalkService.netPrecision = settings.getNetPrecision();
        // setSettings below reads this static field, so it must be assigned before that call.
        StepWalkService.setting = settings;
        StepWalkService.walk.setSettings(settings.getStride(), settings.getWeight());

        boolean useCount = settings.getUseCount() == UseButton.ON;
        boolean useLocation = settings.getUseLocation() == UseButton.ON;
        setSettings(settings.getThreshold(), settings.getPending(), useCount, useLocation);

        boolean counting = StepWalkService.counting;
        // Counting starts only on a switch from off to on and stops only on a switch from on to
        // off, so repeated loads with the same setting leave the counter running as it is.
        if (useCount && !counting) {
            StepWalkService.counting = true;
            setCounterLow(false);
        } else if (!useCount && counting) {
            StepWalkService.counting = false;
            StepWalkService.stopCounter();
        }
        if (!useLocation) {
            StepWalkService.stopLocationUpdates();
        }
        try {
            // The walk passed in is saved, not necessarily the static one changed above; any save
            // failure is ignored.
            WalkDao.saveWalk(context, walk);
        } catch (Exception e) {}
        StepWalkButtonWidgetBase.updateWidget(context, settings);
    }

    /**
     * 歩数を通知します．
     */
    static void notifyCount(Context context, StrideCalculator calculator, SettingBean setting,
                                                  int totalCount, long totalTime) {

        // コールバック実行
        RemoteCallbackHolder<StepCountObserver> callbacks = stepCountCallbacks;
        // Remote observers are called only when the holder is marked registered. A RemoteException
        // from one observer is logged and the loop goes on, and finishBroadcast must pair with
        // beginBroadcast whatever happens.
        if (callbacks.registered) {
            RemoteCallbackList<StepCountObserver> observers = callbacks.callbacks;
            final int observerCount = observers.beginBroadcast();
            for (int i = 0; i < observerCount; i++) {
                try {
                    observers.getBroadcastItem(i).onCountChanged(totalCount, totalTime);
                } catch (RemoteException e) {
                    RemoteCallbackHolder.logRemoteException(e);
                }
            }
            observers.finishBroadcast();
        }

        // Widgetの更新
        StepWalkWidgetBase.updateWidget(context, calculator, setting, totalCount, totalTime);
    }

    /**
     * 監視用のalarmをキャンセルします．
     */
    private static void cancelAlarm() {
        Context context = StepWalkApplication.getInstance();
        AlarmManager alarm = StepWalkService.alarmManager;
        // After onDestroy the cached manager is null, so it is fetched again and cached.
        if (alarm == null) {
            alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            StepWalkService.alarmManager = alarm;
        }
        alarm.cancel(getMonitorIntent(context));
        if (logger.isEnabled()) logger.debug("cancel alarm.");
    }

    static void startShortAlarm() {
        // The counter decides whether the short alarm is needed. The first trigger time is 0 on
        // the elapsed clock, which is already past, so the alarm fires at once and then about
        // every 10000 ms.
        if (setAlarmShort()) {
            Context context = StepWalkApplication.getInstance();
            AlarmManager alarm = StepWalkService.alarmManager;
            if (alarm == null) {
                alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                StepWalkService.alarmManager = alarm;
            }
            alarm.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    0, 10000, getMonitorIntent(context));
            if (logger.isEnabled()) logger.debug("start short alarm.");
        }
    }

    private static PendingIntent getMonitorIntent(Context context) {
        // Request code 3 with FLAG_UPDATE_CURRENT gives the short and long alarms the same
        // PendingIntent, so starting one replaces the other and cancelAlarm stops either.
        return PendingIntent.getService(context, 3, ServiceActions.MONITOR_COUNT_INTENT, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @SuppressWarnings("unused") // from JNI
    public static void jniStartLongAlarm() {
        Context context = StepWalkApplication.getInstance();
        AlarmManager alarm = StepWalkService.alarmManager;
        if (alarm == null) {
            alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            StepWalkService.alarmManager = alarm;
        }
        // The same monitor intent as the short alarm repeats about every 60000 ms, and it replaces
        // the 10 s alarm.
        alarm.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                0, 60000, getMonitorIntent(context));
        if (logger.isEnabled()) logger.debug("start long alarm.");
    }

    @SuppressWarnings("unused") // from JNI
    public static void jniExtendStandby() {
        // Signals the standby task under interruptLock, the same lock jniFirstCount holds when it
        // interrupts the afterglow task.
        synchronized (StepWalkService.interruptLock) {
            standbyTask.signal();
        }
    }

    @SuppressWarnings("unused") // from JNI
    public static void jniSetSynth(float synth) {
        // Sends the synthesis value to each registered synthesis observer; a failure from one
        // observer is logged and the rest are still called.
        FloatCallbackHolder<SynthesisObserver> callbacks = synthesisCallbacks;
        if (callbacks.registered) {
            RemoteCallbackList<SynthesisObserver> observers = callbacks.callbacks;
            final int observerCount = observers.beginBroadcast();
            for (int i = 0; i < observerCount; i++) {
                try {
                    callbacks.dispatchFloat(observers.getBroadcastItem(i), synth);
                } catch (RemoteException e) {
                    RemoteCallbackHolder.logRemoteException(e);
                }
            }
            observers.finishBroadcast();
        }
    }

    @SuppressWarnings("unused") // from JNI
    public static void jniFirstCount(int step, long time, boolean calc, boolean updateTime, boolean startLongAlarm) {
        // A first count interrupts a running afterglow task before counting.
        if (afterglowActive) {
            synchronized (interruptLock) {
                afterglowTask.interrupt();
            }
        }
        // When startLongAlarm is set, the monitor alarm is cancelled before the count is recorded.
        if (startLongAlarm) {
            cancelAlarm();
        }
        if (logger.isEnabled()) logger.debug("first count.");
        jniCount(step, time, calc, updateTime);
    }

    @SuppressWarnings("unused") // from JNI
    public static void jniCount(int step, long time, boolean calc, boolean updateTime) {
        final int hour = StepWalkService.hour;
        final int[] counts = StepWalkService.counts;
        final long[] times = StepWalkService.times;
        counts[hour] += step;
        times[hour] += time;

        // When updateTime is set, the totals are summed over all HOURS_SIZE buckets rather than
        // kept as running totals, and then sent to observers and widgets.
        if (updateTime) {
            int totalCount = 0;
            long totalTime = 0;
            for (int i = 0; i < WalkBean.HOURS_SIZE; i++) {
                totalCount += counts[i];
                totalTime += times[i];
            }
            notifyCount(StepWalkApplication.getInstance(), strideCalculator, setting,
                    totalCount, totalTime);
        }

        // When calc is set, the location request task is woken.
        if (calc) {
            locationRequestTask.signal();
        }
    }

    @SuppressWarnings("unused") // from JNI
    public static void jniNotifySensorStatus(long systemCurrentMillis, int status) {
        Context context = StepWalkApplication.getInstance();
        final NotificationCompat.Builder ncb;
        // Status 0 gives a minimum-priority notification, and any other status a high-priority
        // one; both replace the foreground notification through the shared id.
        if (status == 0) {
            ncb = createNotification(context, NotificationCompat.PRIORITY_MIN, systemCurrentMillis);
            ncb.setContentTitle(context.getString(R.string.nt_ssr_had_stopped));
            ncb.setContentText(context.getString(R.string.ns_now_running));
        } else {
            ncb = createNotification(context, NotificationCompat.PRIORITY_HIGH, systemCurrentMillis);
            ncb.setContentTitle(context.getString(R.string.nt_ssr_stopping));
            ncb.setContentText(context.getString(R.string.ns_re_st));
        }
        // This depends on serviceInstance, which onCreate sets.
        serviceInstance.startForeground(COUNTING_NOTIFICATION_ID, ncb.build());

        if (logger.isEnabled()) logger.debug("Sensor timeout. status=%d", status);
    }

    /** スレッド用ルーパー． */
    static final Looper looper;

    /** 余韻タスクの実行状態． */
    static boolean afterglowActive = false;


    /**
     * Chooses filter thresholds by provider and precision code: for GPS, code 0 uses 5, 20 and 25,
     * and code 9 uses 20, 60 and no candidate cap (0). Network fixes use thresholds in the
     * hundreds. Codes other than 0, 1, 2 and 9 return null.
     */
    static Location selectLocation(LocationBuffer bufferSrc, Location location,
                      boolean gps, int precision) {
        Location selected = null;
        // GPSを使用
        if (gps) {
            if (precision == 0) { // 高精度
                selected = filterLocation(bufferSrc, location, 5.0f, 20.0f, 25.0f);
            } else if (precision == 1) { // 普通精度
                selected = filterLocation(bufferSrc, location, 10.0f, 30.0f, 40.0f);
            } else if (precision == 2) { // 低精度
                selected = filterLocation(bufferSrc, location, 20.0f, 45.0f, 55.0f);
            } else if (precision == 9) { // 最速
                selected = filterLocation(bufferSrc, location, 20.0f, 60.0f, 0.0f);
            }
        } else {
            if (precision == 0) { // 高精度
                selected = filterLocation(bufferSrc, location, 300.0f, 600.0f, 800.0f);
            } else if (precision == 1) { // 普通精度
                selected = filterLocation(bufferSrc, location, 500.0f, 800.0f, 1000.0f);
            } else if (precision == 2) { // 低精度
                selected = filterLocation(bufferSrc, location, 700.0f, 1000.0f, 1200.0f);
            } else if (precision == 9) { // 最速
                selected = filterLocation(bufferSrc, location, 700.0f, 1200.0f, 0.0f);
            }
        }

        return selected;
    }

    /**
     * A fix with accuracy 0 and time 0 carries no data and is rejected. A fix whose accuracy value
     * is at most lmtAccuracy is returned as is; up to accuracy, the best of three buffered fixes.
     */
    private static Location filterLocation(LocationBuffer bufferSrc, Location location,
                            float lmtAccuracy, float accuracy, float limit) {
        float locationAccuracy = location.getAccuracy();
        if (locationAccuracy == 0.0f && location.getTime() == 0) {
            return null;
        }
        // Using the GPS normal thresholds 10, 30 and 40: a fix of 35 is rejected and may become
        // the fallback candidate, a fix of 8 is returned at once, and a fix of 15 is buffered.
        Location selected = location;
        ArrayList<Location> bufferLocations = bufferSrc.locations;
        if (locationAccuracy > accuracy) {
            // 精度不足の場合は候補としてのみ保持
            if (bufferLocations.size() == 0 && (limit == 0 || locationAccuracy <= limit)) {
                Location cmpLocation = bufferSrc.lastLocation;
                if (cmpLocation == null || locationAccuracy < cmpLocation.getAccuracy()) {
                    bufferSrc.lastLocation = location;
                }
            }
            selected = null;
        } else if (!(locationAccuracy <= lmtAccuracy)) {
            bufferLocations.add(location);
            // The buffer is not emptied here, so from the third buffered fix on, each new one
            // returns pickBest over all fixes buffered so far.
            if (bufferLocations.size() < 3) {
                selected = null;
            } else {
                selected = pickBest(bufferLocations, bufferSrc.lastLocation);
            }
        }
        return selected;
    }

    /**
     * Returns the fix with the smallest accuracy value, keeping the earlier one on a tie;
     * lastLocation is returned only when the list is empty, and it may be null.
     */
    static Location pickBest(ArrayList<Location> locations, Location lastLocation) {
        Location minLocation = null;
        for (Location location : locations) {
            if (minLocation == null || location.getAccuracy() - minLocation.getAccuracy() < 0) {
                minLocation = location;
            }
        }
        if (minLocation != null) {
            return minLocation;
        }
        return lastLocation;
    }

    static void stopLocationUpdates() {
        // Does nothing unless the counter reports that a location request was active.
        if (StepWalkService.endLocRequest()) {
            // ロケーション取得タスクを中断
            locationRequestTask.interrupt();
            LocationManager manager = (LocationManager)
                    StepWalkApplication.getInstance().getSystemService(Context.LOCATION_SERVICE);
            if (manager != null) {
                try {
                    // A SecurityException from removing updates is logged when verbose logging is
                    // on, and cleanup goes on.
                    manager.removeUpdates(locationListener);
                } catch (SecurityException e) {
                    if (logger.isVerbose()) {
                        logger.error("Error endLocationRequest", e);
                    }
                }
                // The filter buffer and its fallback are cleared only when a LocationManager was
                // obtained.
                LocationBuffer buffer = StepWalkService.locationBuffer;
                buffer.locations.clear();
                buffer.lastLocation = null;
            }
        }
    }

    static void addLocation(Location location) {
        LocationBean locBean = new LocationBean(location);
        // Observers hear of a fix only while the screen is on, but the fix is recorded either way.
        if (screenOn) {
            ValueCallbackHolder<LocationObserver, LocationBean> callbacks = locationCallbacks;
            if (callbacks.registered) {
                RemoteCallbackList<LocationObserver> observers = callbacks.callbacks;
                final int observerCount = observers.beginBroadcast();
                for (int i = 0; i < observerCount; i++) {
                    try {
                        callbacks.dispatchValue(observers.getBroadcastItem(i), locBean);
                    } catch (RemoteException e) {
                        RemoteCallbackHolder.logRemoteException(e);
                    }
                }
                observers.finishBroadcast();
            }
        }
        ArrayList<LocationBean> logs = StepWalkService.locations;
        logs.add(locBean);
        // When WakeLockManager reports the service as not held, the whole list is written at once
        // under the current walkId; the flag is also kept in serviceHeld.
        serviceHeld = WakeLockManager.isServiceHeld();
        if (!serviceHeld) {
            LocationDao.saveLocations(
                    StepWalkApplication.getInstance(), StepWalkService.walkId, logs);
        }
    }

    /* ------------------------------------------------------------------------
     * Nativeメソッド（歩数カウンター counterHolder が処理します）
     * ------------------------------------------------------------------------ */

    /** 歩数カウンター．nativeCreateで生成します． */
    static jp.gr.java_conf.fum.android.stepwalk.service.counter.StepCounterImpl counterHolder;

    public void nativeCreate() {
        // Called from the constructor, so a new service instance replaces the static counter that
        // earlier instances created.
        counterHolder = new jp.gr.java_conf.fum.android.stepwalk.service.counter.StepCounterImpl(
                StepWalkApplication.getInstance());
    }
    static public void nativeDestroy() { counterHolder.close(); }

    static public void callNativeDebug() { counterHolder.debug(); }

    static public void stopCounter() { counterHolder.stopCounter(); }
    /**
     * Runs the counter's alarm handling and returns nothing.
     */
    static public void isCounted() { counterHolder.alarmProcess(); }

    /**
     * These wrappers forward to the counter object, so they require nativeCreate to have run
     * first.
     */
    static public boolean standbyWait() { return counterHolder.standbyWait(); }
    static public void setStandby() { counterHolder.resetState(); }
    static public boolean setAfterglow() { return counterHolder.setAfterglow(); }
    static public boolean setScreenState(boolean state) { return counterHolder.setScreenState(state); }
    static public void setCounterLow(boolean beSlower) { counterHolder.startCounter(beSlower); }
    static public boolean setAlarmShort() { return counterHolder.setAlarmShort(); }
    static public boolean setAlarmStop() { return counterHolder.setAlarmStop(); }
    static public boolean endLocRequest() { return counterHolder.endLocRequest(); }

    /**
     * The threshold, pending count and use flags are those of the settings that applySettings has
     * just stored.
     */
    static public void setSettings(float threshold, int pending, boolean calc, boolean useLocation) {
        // Passes the whole static settings object, so the arguments themselves are not read here.
        counterHolder.applySettings(setting);
    }
    /**
     * The counter reads this flag directly.
     */
    static public void setSynthesisExists(boolean canSynthesize) { counterHolder.synthesisExists = canSynthesize; }

    /**
     * スタンバイ延長を行うタスク．
     */
    static final LoopThread standbyTask = new StandbyTask();

    /**
     * jniFirstCount interrupts this task while afterglowActive is set.
     */
    static final LoopThread afterglowTask = new AfterglowTask();

    /**
     * カウンタ監視を行うタスク．
     */
    static final LoopThread counterTask = new CounterTask();


    /**
     * Woken by jniCount when calc is set, and interrupted by stopLocationUpdates.
     */
    static final LoopThread locationRequestTask = new LocationRequestTask();

    //-- callbacks
    static final StepCountCallbackList stepCountCallbacks = new StepCountCallbackList();

    /**
     * Observers of synthesis values, sent through jniSetSynth; adding and removing them also sets
     * the counter's synthesis flag.
     */
    static final FloatCallbackHolder<SynthesisObserver> synthesisCallbacks = new SynthesisCallback();
    /**
     * Observers of new locations, notified from addLocation only while the screen is on.
     */
    static final ValueCallbackHolder<LocationObserver, LocationBean> locationCallbacks = new LocationCallback();
}
