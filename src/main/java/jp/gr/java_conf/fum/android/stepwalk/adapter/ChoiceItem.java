/*
 * All three fields are public and final, set once by the constructor and read directly by callers.
 */
package jp.gr.java_conf.fum.android.stepwalk.adapter;

/**
 * スピナーの選択肢。値と見出し、任意の詳細を持つ。
 */
public final class ChoiceItem {
    public final int value;
    public final String title;
    public final String detail;

    public ChoiceItem(final int value, final String title, final String detail) {
        this.value = value;
        this.title = title;
        this.detail = detail;
    }
}
