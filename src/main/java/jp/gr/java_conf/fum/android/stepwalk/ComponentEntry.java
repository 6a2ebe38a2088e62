package jp.gr.java_conf.fum.android.stepwalk;

import android.content.ComponentName;

/**
 * アクティビティの情報を格納するクラス。<br>
 *
 * <ul>
 * <li>コンポーネント名</li>
 * <li>アイコン・リソースID</li>
 * <li>ラベル・リソースID</li>
 * </ul>
 */
final class ComponentEntry {
    /** アクティビティ名 */
    ComponentName component;
    /** アイコン・リソースID */
    int iconRes;
    /** ラベル・リソースID */
    int labelRes;

    /**
     * アクティビティ情報エントリを生成する。<br>
     *
     * @param pClass アクティビティ
     * @param pIconRes アイコン・リソースID
     * @param pLabelRes ラベル・リソースID
     */
    public ComponentEntry(final Class<?> pClass, final int pIconRes,
            final int pLabelRes) {
        // The package name is fixed, so the component always names pClass within this application
        // package, whatever context uses the entry.
        component = new ComponentName("jp.gr.java_conf.fum.android.stepwalk", pClass.getName());
        iconRes = pIconRes;
        labelRes = pLabelRes;
    }
}
