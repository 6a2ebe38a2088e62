/*
 * Base logger with static switches read by every subclass: getLogger returns a new FileLogger
 * while enabled or verbose is set, and the shared NoOpLogger otherwise. The instance methods here
 * do nothing.
 */
package jp.gr.java_conf.fum.lib.android.util;

/**
 * Loggerクラス。このクラスのインスタンスを取得するにはgetLoggerメソッドを利用する。
 */
public abstract class Logger {

    private static boolean enabled = true;
    private static boolean verbose = true;

    static boolean fileOutput = false;
    static String appName = null;

    private static final Logger noOpLogger = new NoOpLogger();

    /**
     * Loggerのインスタンスを取得する。
     *
     * verbose = false かつ enabled = false の場合はnoOpLoggerが返る
     *
     * @param clazz ロガーのキーはclassName
     * @return Logger
     */
    public static final Logger getLogger(final Class<?> clazz) {
        // The switches are read only here, so disable and setVerbose(false) must run before
        // loggers are obtained; static logger fields created earlier keep their FileLogger.
        return (enabled || verbose) ? new FileLogger(clazz) : noOpLogger;
    }

    public int debug(final String message, final Object... args) {
        return 0;
    }

    public void error(final String message, final Object... args) {
    }

    public void logThrowable(final Throwable e) {
    }

    public boolean isVerbose() {
        return verbose;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public static void setVerbose(final boolean verbose) {
        Logger.verbose = verbose;
    }

    public static void disable() {
        Logger.enabled = false;
    }

    public static void setFileOutput(final boolean fileOutput) {
        Logger.fileOutput = fileOutput;
    }

    public static void setAppName(final String appName) {
        Logger.appName = appName;
    }
}
