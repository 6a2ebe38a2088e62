/*
 * Small string helpers: an emptiness test, joining with a separator, formatting elapsed
 * milliseconds as hours, minutes and seconds, and writing zero-padded digits into a char array.
 */
package jp.gr.java_conf.fum.lib.android.util;

public final class StringUtil {

    private StringUtil() {
    }

    public static boolean isEmpty(final CharSequence value) {
        return value == null || value.length() == 0;
    }

    public static String join(final String[] values, final String separator) {
        final StringBuilder builder = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            // The separator goes only between elements, so {"a","b","c"} with "," gives "a,b,c",
            // and an empty array appends nothing.
            if (i > 0) {
                builder.append(separator);
            }
            builder.append(values[i]);
        }
        return builder.toString();
    }

    /**
     * 経過時間(ミリ秒)を「時:分:秒」の文字列にする。
     */
    public static String formatTime(final long millis) {
        // Integer division drops the sub-second part, so 600000 ms becomes 600 s and formats as
        // 0:10:00. Hours do not wrap at 24.
        final long seconds = millis / 1000;
        return String.format(java.util.Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60,
                seconds % 60);
    }

    /**
     * value の下位 width 桁を、0 埋めの10進数で chars[offset] から書き込む。
     */
    public static void writeDigits(final char[] chars, final int value, final int offset,
            final int width) {
        int rest = value;
        // Fills from the rightmost slot leftwards. Value 7 with width 3 at offset 0 writes
        // '0','0','7', and digits above width are dropped.
        for (int i = offset + width - 1; i >= offset; i--) {
            chars[i] = (char) ('0' + rest % 10);
            rest /= 10;
        }
    }
}
