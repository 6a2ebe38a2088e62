package jp.gr.java_conf.fum.android.stepwalk.service;

/**
 * WakeLock 種別
 */
public final class WakeLockMode {

	/** 歩数カウント直後 */
	public static final int COUNT = 0;

	/** フェイドアウト完了まで */
	public static final int AFTERGLOW = 1;

	/** 時の移り変わり */
	public static final int HOUR_CHANGED = 2;

	/** 定期通信 */
	public static final int MONITOR_COUNT = 3;

	/** TOTAL */
	public static final int SIZE = 4;

}
