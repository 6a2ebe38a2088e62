/*
 * Holds a period's start and end Calendar and a whole-day count derived from them, logging both
 * ends when logging is enabled.
 */
package jp.gr.java_conf.fum.lib.android.util;

import java.util.Calendar;

import jp.gr.java_conf.fum.lib.android.date.CalendarDate;

public final class DateRange {
    public Calendar start;
    public Calendar end;
    public int dayCount;

    DateRange(final Calendar start, final Calendar end) {
        this.start = start;
        this.end = end;
        if (DateRanges.logger.isEnabled()) {
            DateRanges.logger.debug("range start = [%d], end = [%d]",
                    new CalendarDate(this.start).toYmdInt(),
                    new CalendarDate(this.end).toYmdInt());
        }
        // Truncating division: one day from 00:00:00.000 to 23:59:59.999 is 86,399,999 ms and
        // gives 0, and a Monday-to-Sunday week gives 6.
        this.dayCount = (int) ((end.getTimeInMillis() - start.getTimeInMillis()) / (1000L * 60L * 60L * 24L));
    }
}
