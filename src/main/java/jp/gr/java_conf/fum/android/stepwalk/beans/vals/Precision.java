/*
 * Declares the precision contract and its mode codes: HIGH 0, NORMAL 1, LOW 2 and NO_LIMIT 9. Mode
 * is a marker annotation kept only in source.
 */
package jp.gr.java_conf.fum.android.stepwalk.beans.vals;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface Precision {
    int toInt();

    int getMin();

    int getMax();

    int getSubMax();

    public static final int HIGH = 0;
    public static final int NORMAL = 1;
    public static final int LOW = 2;
    public static final int NO_LIMIT = 9;

    @Retention(RetentionPolicy.SOURCE)
    public @interface Mode {
    }

    /**
     * Passes the four known codes through and maps every other int to NORMAL, so valueOf(5)
     * returns 1.
     */
    static public int valueOf(int precision) {
        switch (precision) {
            case HIGH:
                return HIGH;
            case NORMAL:
                return NORMAL;
            case LOW:
                return LOW;
            case NO_LIMIT:
                return NO_LIMIT;
            default:
                return NORMAL;
        }
    }
}
