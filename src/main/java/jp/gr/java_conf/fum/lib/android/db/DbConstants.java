/*
 * Holds two sort-order codes; the private constructor prevents instances.
 */
package jp.gr.java_conf.fum.lib.android.db;

/**
 * 並び順の定数です。
 */
public final class DbConstants {
    /** 昇順 */
    public static final int ORDER_ASC = 0;
    /** 降順 */
    public static final int ORDER_DESC = 1;

    private DbConstants() {
    }
}
