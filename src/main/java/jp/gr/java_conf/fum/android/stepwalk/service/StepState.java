package jp.gr.java_conf.fum.android.stepwalk.service;

/**
 * 現在の歩数カウント状態
 */
public final class StepState {

	/** 何もしていない */
	public static final int None = 0;

	/** 足を持ち上げた */
	public static final int Up = 1;

	/** 足を降ろした */
	public static final int Down = 2;

	/** 足を降ろしたが歩数カウントされなかった */
	public static final int Misstep = 3;

	/** 歩数カウント待機 */
	public static final int Standby = 9;
}
