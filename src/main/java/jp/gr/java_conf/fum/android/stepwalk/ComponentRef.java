package jp.gr.java_conf.fum.android.stepwalk;

import android.content.ComponentName;

/**
 * アクティビティの情報を格納するクラス。<br>
 * <ul>
 * <li>コンポーネント名</li>
 * <li>レイアウト・リソースID</li>
 * </ul>
 */
final class ComponentRef {
    /** アクティビティ名 */
    ComponentName component;
    /** レイアウト・リソースID */
    int layoutRes;

    /**
     * アクティビティ情報リファレンスを生成する。<br>
     *
     * @param pClass アクティビティ名
     * @param pLayoutRes レイアウト・リソースID
     */
    public ComponentRef(final Class<?> pClass, final int pLayoutRes) {
        // As in ComponentEntry, the package is fixed and only the class name varies.
        component = new ComponentName("jp.gr.java_conf.fum.android.stepwalk", pClass.getName());
        layoutRes = pLayoutRes;
    }
}
