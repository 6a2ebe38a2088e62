/*
 * Wraps a mutable java.util.Calendar as a date value that converts to and from YYYYMMDD integers
 * and formats itself through Android resources. Each setter copies only the instant from another
 * Calendar into the one owned instance, so no caller shares it. fromYmd and setYmd go through
 * calendarFromYmd, which returns null for input that is not eight digits. The format methods read
 * pattern strings from AppStringIds resources, and only the date formatter falls back to DateUtils
 * when its pattern is empty.
 */
package jp.gr.java_conf.fum.lib.android.date;

import android.content.Context;
import android.text.format.DateFormat;
import android.text.format.DateUtils;

import java.util.Calendar;
import java.util.Date;

import jp.gr.java_conf.fum.lib.android.AppStringIds;
import jp.gr.java_conf.fum.lib.android.util.NumberUtils;
import jp.gr.java_conf.fum.lib.android.util.StringUtil;

public final class CalendarDate
{
	/** 値 */
	public Calendar calendar;

	/**
	 * YYYYMMDDからCalendarDateを生成します。
	 */
	public static CalendarDate fromYmd(int value) {
		Calendar cal = calendarFromYmd(value);
		return new CalendarDate(cal);
	}

	/**
	 * コンストラクタ
	 */
	public CalendarDate() {
		this.calendar = Calendar.getInstance();
	}

	/**
	 * コンストラクタ
	 */
	public CalendarDate(Calendar calendar) {
		// Starting from the current time means a null argument leaves the date at now.
		this();
		setCalendar(calendar);
	}

	/**
	 * コンストラクタ
	 */
	public CalendarDate(long milliseconds) {
		this();
		calendar.setTime(new Date(milliseconds));
	}

	/**
	 * 日付をコピーします。
	 */
	public final void setDate(CalendarDate other) {
		setCalendar(other.calendar);
	}

	/**
	 * Calendarが表す日付をセットします。
	 */
	public final void setCalendar(Calendar calendar) {
		if (calendar != null) {
			// Only the millisecond instant is copied; the receiver keeps its own default time
			// zone, so its fields are read back in that zone.
			this.calendar.setTime(calendar.getTime());
		}
	}

	public final void setYmd(int ymd) {
		// Like fromYmd, input that is not eight digits leaves the current value.
		setCalendar(calendarFromYmd(ymd));
	}

	public final Calendar copyCalendar() {
		// A clone, so changes made by the caller do not reach this date.
		return (Calendar) calendar.clone();
	}

	/**
	 * Yearを取得します。
	 */
	public final int getYear() {
		return calendar.get(Calendar.YEAR);
	}

	/**
	 * Monthを取得します。
	 */
	public final int getMonth() {
		// Calendar months start at 0, so January returns 1.
		return calendar.get(Calendar.MONTH) + 1;
	}

	/**
	 * Hourを取得します。
	 */
	public final int getHour() {
		return calendar.get(Calendar.HOUR_OF_DAY);
	}

	/**
	 * 次の日にします。
	 */
	public final void nextDay() {
		// add carries over month and year ends, so the last day of a month moves to the 1st of the
		// next.
		calendar.add(Calendar.DATE, 1);
	}

	/**
	 * YYYYMMDDに変換します。
	 */
	public final int toYmdInt() {

		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DATE);

		// Year fills positions 0 to 3, month 4 to 5 and day 6 to 7, the inverse of the split in
		// calendarFromYmd.
		final char[] chars = new char[8];
		StringUtil.writeDigits(chars, year, 0, 4);
		StringUtil.writeDigits(chars, month, 4, 2);
		StringUtil.writeDigits(chars, day, 6, 2);

		return Integer.parseInt(new String(chars));
	}

	/**
	 * リソースから読み取ったフォーマットに従って日付を文字列整形します。
	 */
	public final String formatDate(Context context) {
		String format = context.getResources().getString(AppStringIds.date_format_ymd);
		// An empty pattern resource falls back to the locale's date with abbreviated month and
		// year.
		if (StringUtil.isEmpty(format)) {
			long datetime = calendar.getTimeInMillis();

			return DateUtils.formatDateTime(context, datetime,
								DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_MONTH
								| DateUtils.FORMAT_SHOW_YEAR
								| DateUtils.FORMAT_NO_NOON);
		}

		return formatWithPattern(format);
	}

	/**
	 * リソースから読み取ったフォーマットに従って時間を文字列整形します。
	 */
	public final String formatTime(Context context) {

		String format = context.getResources().getString(AppStringIds.date_format_hm);
		return formatWithPattern(format);
	}

	/**
	 * 曜日を文字列整形して返します。
	 */
	public final String formatDateTime(Context context) {

		long datetime = calendar.getTimeInMillis();

		return DateUtils.formatDateTime(context, datetime,
								DateUtils.FORMAT_SHOW_WEEKDAY
								| DateUtils.FORMAT_ABBREV_WEEKDAY);
	}

	/**
	 * YYYYMMDDを解析し、Calendarのインスタンスを作って返します。<br>
	 * YYYYMMDDの形態でない場合、あるいは数値以外の文字列を含む場合はnull
	 */
	private static Calendar calendarFromYmd(int value) {
		String stringYmd = String.valueOf(value);
		if ((stringYmd.length() != 8) || !NumberUtils.isInteger(stringYmd)) {
			return null;
		}

		int year = Integer.parseInt(stringYmd.substring(0, 4));
		int month = Integer.parseInt(stringYmd.substring(4, 6));
		int day = Integer.parseInt(stringYmd.substring(6, 8));

		Calendar result = Calendar.getInstance();
		// Month is shifted to the 0-based Calendar index. The default calendar is lenient, so
		// month digits 13 roll into January of the following year. Milliseconds are not reset and
		// keep their current value.
		result.set(year, month - 1, day, 0, 0, 0);
		return result;
	}

	/**
	 * DateFormatでの文字列フォーマットに従って文字を埋めます。
	 */
	public final String formatWithPattern(String formatString) {
		return DateFormat.format(formatString, calendar).toString();
	}

}
