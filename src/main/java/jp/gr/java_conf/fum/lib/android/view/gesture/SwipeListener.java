package jp.gr.java_conf.fum.lib.android.view.gesture;

import android.view.MotionEvent;
import android.view.View;

/**
 * スワイプジェスチャを検知し、UIスレッドでコールバックを行うリスナークラス
 */
public abstract class SwipeListener implements View.OnTouchListener
{
	/** デフォルトのスワイプ判定ピクセル */
	private static final float DEFAULT_THRESHOLD = 120;

	private float downX;
	private float downY;
	private float upX;
	private float upY;
	/**
	 * Minimum travel in pixels along the main axis before a swipe counts.
	 */
	private float threshold = DEFAULT_THRESHOLD;

	/**
	 * 上にスワイプされた際に呼ばれる
	 */
	public void onSwipeUp() {}

	/**
	 * 下にスワイプされた際に呼ばれる
	 */
	public void onSwipeDown() {}

	/* OnTouchListener.onTouch()に登録するためのdelegateメソッド
	 * @see android.view.View.OnTouchListener#onTouch(android.view.View, android.view.MotionEvent)
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event)
	{
		// タッチ開始時と離した時の座標の差を計算
		switch(event.getAction()) {
		case MotionEvent.ACTION_DOWN :
			downX = event.getX();
			downY = event.getY();
			break;

		case MotionEvent.ACTION_UP:
			upX = event.getX();
			upY = event.getY();
			// The axis with more travel decides the direction; only up and down fire callbacks,
			// and equal travel or equal coordinates fire nothing.
			if(downY > upY) {
				/* 座標の判定 -------------------
				 *  (左上) | (右上)
				 * ---------------------------
				 * (左下)   | (右下)
				 * ------------------------*/
				if(downX > upX) /* 左上 */ {
					if(downY - upY > downX - upX) /* 上 */ {
						// Example: down at y 300 and up at y 150 is 150 px, over 120, so onSwipeUp
						// fires.
						if(downY > upY + threshold) {
							this.onSwipeUp();
						}
					}
					else if(downY - upY < downX - upX) /* 左 */ {
						// 左へのスワイプはやらない
						if(downX > upX + threshold) {

						}
					}
				}
				else if(downX < upX) /* 右上 */ {
					if(downY - upY > upX - downX) /* 上 */ {
						if(downY > upY + threshold) {
							this.onSwipeUp();
						}
					}
					else if(downY - upY < upX - downX) /* 右 */ {
						// 右へのスワイプはやらない
						if(downX < upX + threshold) {

						}
					}
				}
			}
			else if(downY < upY) {
				if(downX > upX) /* 左下 */ {
					if(upY - downY > downX - upX) /* 下 */ {
						if(upY > downY + threshold) {
							this.onSwipeDown();
						}
					}
					else if(upY - downY < downX - upX) /* 左 */ {
						// 左へのスワイプはやらない
						if(downX > upX + threshold) {

						}
					}
				}
				else if(downX < upX) /* 右下 */ {
					if(upY - downY > upX - downX) /* 下 */ {
						if(upY > downY + threshold) {
							this.onSwipeDown();
						}
					}
					else if(upY - downY < upX - downX) /* 右 */ {
						// 右へのスワイプはやらない
						if(downX < upX + threshold) {

						}
					}
				}
			}
			break;

		case MotionEvent.ACTION_CANCEL:
			break;

		case MotionEvent.ACTION_MOVE:
			break;

		}
		// Always consumes the event, so this view keeps receiving the rest of the gesture up to
		// ACTION_UP.
		return true;
	}
}
