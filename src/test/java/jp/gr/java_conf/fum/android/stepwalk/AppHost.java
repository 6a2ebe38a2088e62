/*
 * Robolectric helper for tests that need the step counting service and simulated input.
 * startService grants permissions, provides an accelerometer and GPS, runs the service through
 * create and startCommand, and registers its binder so a later bindService by an activity connects
 * to that same instance. For this reason it must run before a test builds an activity that binds
 * the service. walk then pushes accelerometer events to the registered listeners. idle and await
 * run what was posted to the main looper, so results become visible to assertions.
 */
package jp.gr.java_conf.fum.android.stepwalk;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.os.IBinder;
import android.os.Looper;

import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import jp.gr.java_conf.fum.android.stepwalk.service.ServiceActions;
import jp.gr.java_conf.fum.lib.android.date.CalendarDate;
import jp.gr.java_conf.fum.android.stepwalk.service.StepWalkService;

/** Does the host's part: a device with an accelerometer, and the counting service the app binds. */
public final class AppHost {
    private AppHost() {
    }

    public static ServiceController<StepWalkService> startService() {
        final Application app = RuntimeEnvironment.getApplication();
        final ShadowApplication shadowApp = shadowOf(app);
        // Grants the location and storage permissions up front, so the app's permission checks see
        // them as granted.
        shadowApp.grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        final SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // Adds the accelerometer only when none exists, so a second call in one test does not
        // register a duplicate sensor.
        if (sensors.getSensorList(Sensor.TYPE_ACCELEROMETER).isEmpty()) {
            shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        }
        final LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // GPS is reported enabled here. A test that needs it off switches it off after this call.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Creating the service and then calling startCommand with flags 0 and start id 1 runs the
        // service lifecycle as a started service.
        final ServiceController<StepWalkService> controller = Robolectric
                .buildService(StepWalkService.class, ServiceActions.SERVICE_START_INTENT).create()
                .startCommand(0, 1);
        // The binder from onBind is handed to the shadow, so that bindService for COMPONENT
        // returns this service instance's binder.
        final IBinder binder = controller.get().onBind(ServiceActions.SERVICE_START_INTENT);
        shadowApp.setComponentNameAndServiceForBindService(ServiceActions.COMPONENT, binder);
        return controller;
    }

    /** One step as the accelerometer sees it: a dip, a peak 300 ms later, then a level value. */
    public static void walk(final int steps) {
        final SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.SENSOR_SERVICE);
        final Sensor sensor = sensors.getSensorList(Sensor.TYPE_ACCELEROMETER).get(0);
        for (int i = 0; i < steps; i++) {
            // Values go only on the z axis, so the vector length equals the value. 7.0 lies below
            // 9.8 and 12.0 lies above it.
            for (final float magnitude : new float[] {7.0f, 12.0f, 9.8f}) {
                shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                        .setSensor(sensor).setValues(new float[] {0f, 0f, magnitude}).build());
                try {
                    // The dip waits 300 ms before the peak and the other two values wait 50 ms
                    // each, so each step takes about 400 ms of real time.
                    Thread.sleep(magnitude < 8f ? 300 : 50);
                } catch (InterruptedException e) {
                    // An interruption fails the test instead of being swallowed.
                    throw new AssertionError(e);
                }
            }
        }
    }

    public static int today() {
        return new CalendarDate().toYmdInt();
    }

    /**
     * Runs the tasks now queued on the main looper, including those that other threads posted
     * there.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for work the app does on its own threads, then runs what it posted to the screen. */
    public static void await(final Callable<Boolean> condition) throws Exception {
        // Polls up to 200 times at 50 ms intervals, about ten seconds in all. On timeout it
        // returns without failing, so the caller's next assertion reports the problem.
        for (int i = 0; i < 200; i++) {
            idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
    }
}
