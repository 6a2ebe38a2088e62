/*
 * Builds DateRange values for a day, a Monday-to-Sunday week or a calendar month relative to now.
 * Each builder copies a midnight-truncated date into separate start and end calendars through
 * truncateToDay and moves them to the period's first and last day. setDayBounds then pins start to
 * 00:00:00.000 and end to 23:59:59.999, so both end days are inclusive.
 */
package jp.gr.java_conf.fum.lib.android.util;

import java.util.Calendar;

public final class DateRanges {

    static final Logger logger = Logger.getLogger(DateRanges.class);

    /**
     *
     * @param date
     *            起点となる日付（時刻は無視される）
     */
    public static DateRange dayRange(final Calendar date) {
        // truncateToDay sets the caller's Calendar to midnight in place, so the argument is
        // changed.
        final Calendar start = Calendar.getInstance();
        final Calendar end = Calendar.getInstance();
        truncateToDay(date, start, end);
        setDayBounds(start, end);
        return new DateRange(start, end);
    }

    public static DateRange dayRangeOffset(final int offset) {
        final Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, offset);
        return dayRange(calendar);
    }

    /**
     * 週の期間を計算する。月曜始まり、日曜終わりとする。
     *
     * @param offset
     *            前週なら -1、翌週なら +1 、今週なら 0 を指定。
     */
    public static DateRange weekRangeOffset(final int offset) {
        final Calendar start = Calendar.getInstance();
        final Calendar end = Calendar.getInstance();

        // With Monday as the first day, setting DAY_OF_WEEK to Monday stays in the current
        // Monday-to-Sunday week, so on a Sunday it moves back six days.
        start.setFirstDayOfWeek(Calendar.MONDAY);
        end.setFirstDayOfWeek(Calendar.MONDAY);

        truncateToDay(Calendar.getInstance(), start, end);

        start.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        start.add(Calendar.DATE, 7 * offset);
        end.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        // On a Wednesday with offset -1, start is last week's Monday and end is that Monday plus
        // 6, which is last week's Sunday.
        end.add(Calendar.DATE, (7 * offset) + 6);
        setDayBounds(start, end);

        return new DateRange(start, end);
    }

    public static DateRange monthRangeOffset(final int offset) {
        final Calendar month = Calendar.getInstance();
        // Adding months clamps the day, so March 31 minus one month lands on February's last day;
        // only the month is used afterwards.
        month.add(Calendar.MONTH, offset);
        final Calendar start = Calendar.getInstance();
        final Calendar end = Calendar.getInstance();
        truncateToDay(month, start, end);
        start.set(Calendar.DAY_OF_MONTH, start.getActualMinimum(Calendar.DAY_OF_MONTH));
        end.set(Calendar.DAY_OF_MONTH, end.getActualMaximum(Calendar.DAY_OF_MONTH));
        setDayBounds(start, end);
        return new DateRange(start, end);
    }

    private static void setDayBounds(final Calendar start, final Calendar end) {
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        end.set(Calendar.HOUR_OF_DAY, 23);
        end.set(Calendar.MINUTE, 59);
        end.set(Calendar.SECOND, 59);
        end.set(Calendar.MILLISECOND, 999);
    }

    // 日付以下の精度の時刻を切り捨てる
    private static void truncateToDay(final Calendar src, final Calendar start, final Calendar end) {
        // Only hours, minutes and seconds are zeroed. Milliseconds are copied unchanged into both
        // start and end, and setDayBounds sets them.
        src.set(src.get(Calendar.YEAR), src.get(Calendar.MONTH),
                src.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        start.setTime(src.getTime());
        end.setTime(src.getTime());
    }

}
