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
     * The four known codes pass through unchanged; any other value, such as 5 or -1, falls back to
     * NORMAL (1).
     */
    static public int valueOf(int precision) {
        switch (precision) {
            case HIGH:
                return 0;
            case NORMAL:
                return 1;
            case LOW:
                return 2;
            case NO_LIMIT:
                return 9;
            default:
                return 1;
        }
    }
}
