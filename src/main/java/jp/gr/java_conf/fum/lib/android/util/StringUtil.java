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
            if (i > 0) {
                builder.append(separator);
            }
            builder.append(values[i]);
        }
        return builder.toString();
    }

    /**
     * value の下位 width 桁を、0 埋めの10進数で chars[offset] から書き込む。
     */
    public static void writeDigits(final char[] chars, final int value, final int offset,
            final int width) {
        int rest = value;
        for (int i = offset + width - 1; i >= offset; i--) {
            chars[i] = (char) ('0' + rest % 10);
            rest /= 10;
        }
    }
}
