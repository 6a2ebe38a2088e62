/*
 * Receives the ids confirmed for deletion by DeleteDialog's OK button.
 */
package jp.gr.java_conf.fum.android.stepwalk.update;

import java.util.ArrayList;

/**
 * 削除ボタンクリックイベントを処理するためのインターフェース。
 * 
 */
public interface DeleteOkCallback {
    void onDeleteOkClick(ArrayList<Integer> ids);
}
