/*
 * Sends each message to the Android log and, when file output is on, appends it to a per-day text
 * file on external storage. debug hands the file write to a shared five-thread pool through
 * LogWriteTask, while error and logThrowable write on the calling thread. writeLog checks the
 * static switches and the application name held by Logger, builds a time stamp and passes
 * everything to appendToFile, which builds the path and appends one line.
 */
package jp.gr.java_conf.fum.lib.android.util;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Calendar;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jp.gr.java_conf.fum.lib.android.date.CalendarDate;

/**
 * ログ出力クラス。debug, errorメソッドを利用して、ログ出力する。
 * Loggerクラスのサブクラス。getLoggerメソッドはLoggerクラスに移譲。
 *
 */
public final class FileLogger extends Logger {

    /**
     * Set from the external storage root by the first constructor call, and shared by all
     * instances.
     */
    private static String logDirectory;

    /**
     * 非同期のファイル書き込みに使うスレッドプール
     */
    private static ExecutorService executor = Executors.newFixedThreadPool(5);

    private static String lineSeparator = null;

    private String tag;

    protected FileLogger(final Class<?> clazz) {
        this.tag = clazz.getName();
        if (logDirectory == null) {
            logDirectory = Environment.getExternalStorageDirectory().getPath();
        }
    }

    @Override
    public final int debug(final String message, final Object... args) {
        final String text = format(message, args);
        Log.d(this.tag, text);
        // Because this write runs later on the pool, the day and time stamp are captured now
        // rather than when the task runs.
        writeLog(text, true);
        return 1;
    }

    @Override
    public final void error(final String message, final Object... args) {
        final String text = format(message, args);
        Log.e(this.tag, text);
        writeLog(text, false);
    }

    @Override
    public final void logThrowable(final Throwable e) {
        Log.e(this.tag, e.getMessage(), e);
        String stackTrace = null;
        PrintWriter printWriter = null;
        StringWriter stringWriter = null;
        try {
            stringWriter = new StringWriter();
            printWriter = new PrintWriter(stringWriter);
            // The trace is rendered into one string so that it reaches the file as a single
            // message.
            e.printStackTrace(printWriter);
            stackTrace = stringWriter.toString();
        } catch (final Exception ex) {
            // ignore
        } finally {
            IoUtils.closeQuietly(printWriter, stringWriter);
        }
        writeLog(stackTrace, false);
    }

    private static String format(final String message, final Object... args) {
        // With no arguments the message is used as is, so a literal % in it is not read as a
        // format directive.
        return (args.length > 0) ? String.format(message, args) : message;
    }

    private void writeLog(final String message, final boolean async) {

        // These values are read on every call, so setFileOutput and setAppName also affect loggers
        // that already exist.
        if (fileOutput == false) {
            return;
        }
        if (FileUtils.isExternalStorageMounted() == false) {
            return;
        }

        final String appName = Logger.appName;
        if (appName == null) {
            Log.e(this.tag, "application name is not set.");
            return;
        }

        final CalendarDate date = new CalendarDate();
        final int dayNumber = date.toYmdInt();
        final int hour = date.calendar.get(Calendar.HOUR_OF_DAY);
        final int minute = date.calendar.get(Calendar.MINUTE);
        final int second = date.calendar.get(Calendar.SECOND);
        final int millis = date.calendar.get(Calendar.MILLISECOND);
        // Twelve characters: hour in 0-1, ':' at 2, minute in 3-4, ':' at 5, second in 6-7, a
        // space at 8 and milliseconds in 9-11.
        final char[] chars = new char[12];
        StringUtil.writeDigits(chars, hour, 0, 2);
        chars[2] = ':';
        StringUtil.writeDigits(chars, minute, 3, 2);
        chars[5] = ':';
        StringUtil.writeDigits(chars, second, 6, 2);
        chars[8] = ' ';
        StringUtil.writeDigits(chars, millis, 9, 3);
        final String timestamp = new String(chars);

        if (async) {
            executor.execute(new LogWriteTask(this, appName, dayNumber, timestamp, message));
        } else {
            appendToFile(appName, dayNumber, timestamp, message);
        }
    }

    /**
     * Synchronized on this logger, so lines written through one logger are appended one at a time;
     * the path is logDirectory/appName/logs/<dayNumber>.txt, one file per day number.
     */
    synchronized void appendToFile(final String appName, final int dayNumber, final String timestamp,
            final String message) {
        final String directory = logDirectory + File.separator + appName + File.separator + "logs";
        FileUtils.makeDirectories(directory);

        final File logFile = new File(directory + File.separator + String.valueOf(dayNumber) + ".txt");

        if (lineSeparator == null) {
            lineSeparator = System.getProperty("line.separator");
        }
        final StringBuilder sb = new StringBuilder();
        sb.append(timestamp).append("(").append(this.tag).append("):").append(message)
                .append(lineSeparator);
        FileWriter writer = null;
        try {
            writer = new FileWriter(logFile, true); // 第二引数はtrueでappendモード
            writer.write(sb.toString());
        } catch (final FileNotFoundException e) {
            // A log file that cannot be written is reported to the system log, so the caller that
            // logs goes on.
            Log.e(this.tag, "log file cannot be opened.", e);
        } catch (final IOException e) {
            // Write failures go only to the Android log and are not rethrown.
            Log.e(this.tag, "log file cannot be written.", e);
        } finally {
            IoUtils.closeQuietly(writer);
        }
    }

}
