/*
 * Runnable that carries the values of one log line, captured when it was logged, to
 * FileLogger.appendToFile on a pool thread.
 */
package jp.gr.java_conf.fum.lib.android.util;

final class LogWriteTask implements Runnable {
    final FileLogger logger;
    final String appName;
    final int dayNumber;
    final String timestamp;
    final String message;

    LogWriteTask(final FileLogger logger, final String appName, final int dayNumber,
            final String timestamp, final String message) {
        this.logger = logger;
        this.appName = appName;
        this.dayNumber = dayNumber;
        this.timestamp = timestamp;
        this.message = message;
    }

    @Override
    public void run() {
        // Runs under the same logger lock as synchronous writes.
        this.logger.appendToFile(this.appName, this.dayNumber, this.timestamp, this.message);
    }
}
