/*
 * Checks on number strings and decimal formatting, built on two regular expressions.
 */
package jp.gr.java_conf.fum.lib.android.util;

import java.util.regex.Pattern;

public final class NumberUtils {

    private static final Pattern INTEGER_PATTERN = Pattern.compile("\\A[-]?[0-9]+\\z");
    private static final Pattern DECIMAL_PATTERN = Pattern.compile("^([0-9])*(\\.)?([0-9])*$");

    /**
     * The whole string must be an optional minus sign followed by digits: "-12" passes, while
     * "1.0", "+1" and "" fail; the argument must not be null.
     */
    public static boolean isInteger(final String number) {
        // マイナス値もtrue
        return INTEGER_PATTERN.matcher(number).find();
    }

    public static float parseFloatOrZero(final String value) {
        if (StringUtil.isEmpty(value)) {
            return 0F;
        }
        // The decimal pattern accepts "." alone, which Float.parseFloat rejects.
        if (".".equals(value)) {
            return 0F;
        }
        // No sign is allowed, so "-1.5" gives 0, while "1." and ".5" parse to 1.0 and 0.5.
        if (!DECIMAL_PATTERN.matcher(value).find()) {
            return 0F;
        }
        return Float.parseFloat(value);
    }

    /**
     * 小数値の小数点以下が二桁未満の場合、二桁になるまで0を補う。
     * 数値なら何でもOK。文字列"NaN"の場合も"NaN.00"となる
     */
    public static String padToTwoDecimals(final StringBuilder sb, final Object value) {
        sb.setLength(0);
        sb.append(value);
        int length = sb.length();
        int index = sb.indexOf(".");
        if (index < 0) {
            sb.append('.');
            index = length;
            length++;
        }
        // 3 becomes "3.", with index 1 and 0 decimals, then gets 2 zeros to give "3.00"; 1.5 gives
        // "1.50"; 1.234 gives padCount -1 and stays as it is.
        final int decimalDigitCount = length - 1 - index;
        final int padCount = 2 - decimalDigitCount;
        for (int i = 0; i < padCount; i++) {
            sb.append('0');
        }
        return sb.toString();
    }

}
