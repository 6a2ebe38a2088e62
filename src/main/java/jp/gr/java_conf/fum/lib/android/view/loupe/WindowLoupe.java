package jp.gr.java_conf.fum.lib.android.view.loupe;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Handler;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import jp.gr.java_conf.fum.android.stepwalk.R;
import jp.gr.java_conf.fum.lib.android.view.LoupeView;

/**
 * ルーペの基底クラス(ウィンドウ)
 */
public abstract class WindowLoupe extends Loupe {
	/** 同期用ロックオブジェクト */
	public static final Object[] LOCK = new Object[0];
	/** 画面上に追加されたかどうかのフラグ */
	public boolean added;
	/** Loupeを制御するWindowManager */
	public WindowManager windowManager;
	/** 更新スケジューラ */
	public Handler handler = new Handler();
	/**
	 * Each loupe gets its own updater bound to it; release() clears both handler and updater.
	 */
	public Runnable updater = new LoupeUpdater(this);


	/** ルーペのLayoutParams */
	LayoutParams layoutParams;
	/** ルーペの画像Viewインスタンス */
	public LoupeView loupeView;

	/**
	 * コンストラクタ(ウィンドウ)
	 * @param context コンテキスト
	 * @param loupeWidth ルーペの横幅
	 * @param loupeHeight ルーペの高さ
	 */
	public WindowLoupe(Context context, int loupeWidth, int loupeHeight) {
		// The new LoupeView becomes the listener and is cast back below, so listener and loupeView
		// start as the same object.
		super(new LoupeView(context));

		this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

		this.layoutParams = new LayoutParams();
		this.layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
		this.layoutParams.height = LayoutParams.WRAP_CONTENT;
		this.layoutParams.width = LayoutParams.WRAP_CONTENT;
		// The window takes no focus or touches, so input still reaches the views underneath, and
		// it keeps the screen on while shown.
		this.layoutParams.flags =	LayoutParams.FLAG_LAYOUT_IN_SCREEN |
									LayoutParams.FLAG_LAYOUT_NO_LIMITS |
									LayoutParams.FLAG_NOT_FOCUSABLE |
									LayoutParams.FLAG_KEEP_SCREEN_ON |
									LayoutParams.FLAG_NOT_TOUCHABLE;
		this.layoutParams.format = PixelFormat.TRANSLUCENT;
		this.layoutParams.windowAnimations = 0;

		this.loupeView = (LoupeView)this.listener;
		this.loupeView.setBackgroundResource(R.drawable.loupe_window);

		// Overrides the WRAP_CONTENT values above, so the window takes exactly the given loupe
		// size.
		this.layoutParams.height = loupeHeight;
		this.layoutParams.width = loupeWidth;

		this.loupeView.loupeWidth = loupeWidth;
		this.loupeView.loupeHeight = loupeHeight;
	}
	/* デストラクタ
	 * @see jp.gr.java_conf.fum.lib.android.view.loupe.Loupe#release()
	 */
	@Override
	public void release() {
		super.release();
		// LoupeUpdater checks loupeView and windowManager for null before touching the window.
		this.handler = null;
		this.updater = null;
		this.loupeView = null;
		this.windowManager = null;
		this.layoutParams = null;
	}
	/**
	 * ルーペの座標を計算する。
	 * サブクラスで実装する。
	 * @return ルーペの座標
	 */
	protected abstract Point computePosition();
}
