/*
 * Holds the two mode number constants, 1 and 2, and a private array that lists them.
 */
package jp.gr.java_conf.fum.android.stepwalk;

public final class StepModes {

    /* モード番号 */
    public static final int MODE_ONE = 1;

    public static final int MODE_TWO = 2;

    /* モード一覧 */
    private static final int[] MODES = new int[] {
            MODE_ONE, MODE_TWO };

    /**
     * コンストラクタ。
     */
    protected StepModes() {
        super();
    }
}
