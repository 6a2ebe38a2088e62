/*
 * Notified with the newly selected page index and the previously selected one.
 */
package jp.gr.java_conf.fum.android.stepwalk.fragment;

public interface PageChangeListener {
    void onPageChanged(int nextPage, int prevPage);
}
