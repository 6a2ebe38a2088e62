/*
 * Maps stride length units to fixed int codes, metre 0 and yard 1, and back. The int overload of
 * valueOf checks each constant in values() and returns null for any other code, such as 2.
 */
package jp.gr.java_conf.fum.android.stepwalk.beans.vals;

/**
 * 歩幅単位。
 */
public enum LengthUnit implements IntValue {
    /** メートル。 */
    M(0),
    /** ヤード。 */
    YD(1);

    private int value;

    private LengthUnit(int value) {
        this.value = value;
    }

    @Override
    public final int toInt() {
        return value;
    }

    /**
     * 歩幅単位を返す。
     * 
     * @param value
     *            値。
     * @return 歩幅単位。
     */
    public static LengthUnit valueOf(int value) {
        for (LengthUnit unit : values()) {
            if (unit.toInt() == value) {
                return unit;
            }
        }
        return null;
    }
}
