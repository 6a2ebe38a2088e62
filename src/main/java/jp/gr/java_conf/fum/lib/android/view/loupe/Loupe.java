package jp.gr.java_conf.fum.lib.android.view.loupe;

import jp.gr.java_conf.fum.lib.android.view.DragImageView;

/**
 * ルーペの基底クラス
 */
public abstract class Loupe {
	/** ルーペ動作中フラグ */
	public boolean attached = false;
	/** ルーペのViewインスタンス */
	public DragImageView listener;

	/**
	 * コンストラクタ
	 * @param listener DragImageViewインスタンス
	 */
	public Loupe(DragImageView listener) {
		this.listener = listener;
	}
	/**
	 * 参照を解除する
	 */
	public void release() {
		// Drops the view reference so a released loupe no longer keeps the view alive.
		this.listener = null;
	}
}
