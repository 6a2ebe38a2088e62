package jp.gr.java_conf.fum.android.stepwalk;

import android.content.ComponentName;

/**
 * アクティビティの情報を格納するクラス。<br>
 *
 * <ul>
 * <li>コンポーネント名</li>
 * <li>レイアウト・リソースID</li>
 * <li>モード番号</li>
 * </ul>
 */
final class ComponentEntry {
    /** アクティビティ名 */
    ComponentName component;
    /** レイアウト・リソースID */
    int layoutRes;
    /** モード番号 */
    int mode;

    /**
     * アクティビティ情報エントリを生成する。<br>
     *
     * @param pClass アクティビティ
     * @param pLayoutRes レイアウト・リソースID
     * @param pMode モード番号
     */
    public ComponentEntry(final Class<?> pClass, final int pLayoutRes,
            final int pMode) {
        // The package name is fixed, so the component always names pClass within this application
        // package, whatever context uses the entry.
        component = new ComponentName("jp.gr.java_conf.fum.android.stepwalk", pClass.getName());
        layoutRes = pLayoutRes;
        mode = pMode;
    }
}
