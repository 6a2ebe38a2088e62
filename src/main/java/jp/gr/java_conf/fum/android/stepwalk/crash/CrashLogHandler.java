/*
 * Logs any uncaught exception through the app logger when verbose logging is on, then hands it to
 * the handler that was the default before.
 */
package jp.gr.java_conf.fum.android.stepwalk.crash;

import jp.gr.java_conf.fum.lib.android.util.Logger;

/**
 * クラッシュを補足して掃き出すクラスです。
 */
public class CrashLogHandler implements Thread.UncaughtExceptionHandler {
    private static final Logger logger = Logger.getLogger(CrashLogHandler.class);
    /**
     * Captured during class initialization, which happens before any instance exists, so it holds
     * the default handler that was in place before an instance could be installed.
     */
    private static final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        if (logger.isVerbose()) {
            logger.logThrowable(ex);
        }
        defaultHandler.uncaughtException(thread, ex);
    }
}
