package jp.gr.java_conf.fum.android.stepwalk;

import android.content.ComponentName;

/**
 * アクティビティの情報を格納するクラス。<br>
 * <ul>
 * <li>コンポーネント名</li>
 * <li>コンポーネント内ID</li>
 * </ul>
 */
final class ComponentRef {
    /** アクティビティ名 */
    ComponentName component;
    /** コンポーネント内ID */
    int code;

    /**
     * アクティビティ情報リファレンスを生成する。<br>
     *
     * @param pClass アクティビティ名
     * @param pCode コンポーネント内ID
     */
    public ComponentRef(final Class<?> pClass, final int pCode) {
        // As in ComponentEntry, the package is fixed and only the class name varies.
        component = new ComponentName("jp.gr.java_conf.fum.android.stepwalk", pClass.getName());
        code = pCode;
    }
}
