/*
 * Process-wide application object. On creation it stores itself for getInstance, installs
 * CrashLogHandler as the default handler for uncaught exceptions, and loads StrideCalculator's
 * shared setting before any activity starts. The logging flags inherited from the library base
 * class are all fixed to false.
 */
package jp.gr.java_conf.fum.android.stepwalk;

import jp.gr.java_conf.fum.android.stepwalk.crash.CrashLogHandler;
import jp.gr.java_conf.fum.android.stepwalk.format.StrideCalculator;
import jp.gr.java_conf.fum.lib.android.Application;

public class StepWalkApplication extends Application {
    private static StepWalkApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        StepWalkApplication.instance = this;
        Thread.setDefaultUncaughtExceptionHandler(new CrashLogHandler());
        StrideCalculator.loadSetting();
    }

    /**
     * Null until onCreate has run.
     */
    public static StepWalkApplication getInstance() {
        return instance;
    }

    @Override
    public final String getAppName() {
        return getString(R.string.app_name);
    }

    @Override
    public final boolean isDebug() {
        return false;
    }

    @Override
    public final boolean isError() {
        return false;
    }

    @Override
    public final boolean isOutputFile() {
        return false;
    }
}
