package jp.gr.java_conf.fum.lib.android.view.loupe;

import android.graphics.Point;
import android.view.View;
import android.view.WindowManager;

import jp.gr.java_conf.fum.lib.android.util.ViewLocations;
import jp.gr.java_conf.fum.lib.android.view.DragImageView;
import jp.gr.java_conf.fum.lib.android.view.LoupeView;

/**
 * ルーペを非同期で更新するためのクラス
 */
final class LoupeUpdater implements Runnable {
	/** 親オブジェクト */
	final WindowLoupe owner;
	/**
	 * コンストラクタ
	 * @param owner このスレッドの管理元Loupe
	 */
	LoupeUpdater(WindowLoupe owner) {
		this.owner = owner;
	}
	/** 非同期タスク */
	@Override
	public final void run() {
		// Does nothing unless the loupe is active; attached is checked again before the listener
		// is notified.
		if(!this.owner.attached) return;

		// ルーペ位置を計算
		Point position = this.owner.computePosition();

		// ルーペの位置を更新
		LoupeView loupeView = this.owner.loupeView;
		View dragView = loupeView != null ? loupeView.getDragView() : null;
		if(dragView != null) {
			Point dragViewPosition = ViewLocations.getLocation(dragView);
			// Centres the loupe on the computed x, clamped to the drag view's width. Example:
			// width 100 and x 30 give -20, clamped to 0.
			int loupeX = position.x - this.owner.layoutParams.width / 2;
			if(loupeX < 0) {
				loupeX = 0;
			}
			else if(loupeX + this.owner.layoutParams.width > dragView.getWidth()) {
				loupeX = dragView.getWidth() - this.owner.layoutParams.width;
			}

			// Places the loupe's bottom edge on the drag view's top edge.
			int loupeY = dragViewPosition.y - this.owner.layoutParams.height;
			this.owner.layoutParams.x = loupeX;
			this.owner.layoutParams.y = loupeY;
		}

		// ルーペを更新
		WindowManager windowManager = this.owner.windowManager;
		LoupeView view = this.owner.loupeView;
		if(windowManager != null && view != null) {
			// The first run adds the window and later runs only move it; the shared lock keeps
			// added in step with the window.
			synchronized(WindowLoupe.LOCK) {
				if(!this.owner.added) {
					windowManager.addView(view, this.owner.layoutParams);
					this.owner.added = true;
				}
				else {
					windowManager.updateViewLayout(view, this.owner.layoutParams);
				}
			}

			// ルーペ動作中ならリスナーへX座標を通知
			if(this.owner.attached) {
				DragImageView listener = this.owner.listener;
				if(listener != null) {
					listener.updateDrag(position.x);
				}
			}
		}
	}
}
