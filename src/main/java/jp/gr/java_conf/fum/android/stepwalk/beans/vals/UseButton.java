/*
 * Maps the button-use setting, OFF and ON, to int codes 0 and 1 and back. valueOf(int) checks each
 * constant in turn and returns null for other codes, such as 2.
 */
package jp.gr.java_conf.fum.android.stepwalk.beans.vals;

/**
 * ボタン利用設定。
 * 
 */
public enum UseButton implements IntValue {
    /** OFF。 */
    OFF(0),
    /** ON。 */
    ON(1);

    private int value;

    private UseButton(int value) {
        this.value = value;
    }

    @Override
    public final int toInt() {
        return value;
    }

    /**
     * ボタン利用設定を返す。
     * 
     * @param value
     *            値。
     * @return ボタン利用設定。
     */
    public static UseButton valueOf(int value) {
        for (UseButton unit : values()) {
            if (unit.toInt() == value) {
                return unit;
            }
        }
        return null;
    }

}
