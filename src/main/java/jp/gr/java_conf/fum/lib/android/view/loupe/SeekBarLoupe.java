package jp.gr.java_conf.fum.lib.android.view.loupe;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;

import jp.gr.java_conf.fum.android.view.LoupeSeekBar;
import jp.gr.java_conf.fum.lib.android.util.ViewLocations;

/**
 * シークバー用ルーペのウィンドウ実装
 */
public final class SeekBarLoupe extends WindowLoupe
{
	/** ルーペを参照しているシークバーのインスタンス */
	private LoupeSeekBar seekBar;

	/**
	 * コンストラクタ
	 * @param context コンテキスト
	 * @param loupeWidth ルーペの横幅
	 * @param loupeHeight ルーペの高さ
	 * @param seekBar シークバーインスタンス
	 */
	public SeekBarLoupe(Context context, int loupeWidth, int loupeHeight, LoupeSeekBar seekBar)
	{
		super(context, loupeWidth, loupeHeight);
		this.seekBar = seekBar;
	}

	/** デストラクタ */
	@Override
	public final void release()
	{
		super.release();
		this.seekBar = null;
	}
	/**
	 * シークバーのサムの位置からルーペの座標を計算する
	 */
	@Override
	protected final Point computePosition()
	{
		// シークバーのサムの座標を計算する
		Rect thumbBounds = this.seekBar.getSeekBarThumb().getBounds();
		Point seekBarPosition = ViewLocations.getLocation(this.seekBar);
		// Thumb bounds are relative to the seek bar, so its location is added. Example: left 40,
		// width 20, bar at x 10 gives 60.
		int thumbX = thumbBounds.left + thumbBounds.width() / 2;
		int rawX = thumbX + seekBarPosition.x;
		// Y is the thumb's top edge, not its centre.
		int rawY = thumbBounds.top + seekBarPosition.y;
		return new Point(rawX, rawY);
	}
}
