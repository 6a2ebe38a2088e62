/*
 * Maps weight units kg and lb to int codes 0 and 1 and back. valueOf(int) compares each constant's
 * toInt and returns null when no code matches, for example -1.
 */
package jp.gr.java_conf.fum.android.stepwalk.beans.vals;

/**
 * 体重単位。
 * 
 */
public enum WeightUnit implements IntValue {
    /** kg。 */
    KG(0),
    /** lb。 */
    LB(1);

    private int value;

    private WeightUnit(int value) {
        this.value = value;
    }

    @Override
    public final int toInt() {
        return value;
    }

    /**
     * 体重単位を返す。
     * 
     * @param value
     *            値。
     * @return 体重単位。
     */
    public static WeightUnit valueOf(int value) {
        for (WeightUnit unit : values()) {
            if (unit.toInt() == value) {
                return unit;
            }
        }
        return null;
    }
}
