package jp.gr.java_conf.fum.android.stepwalk;

/**
 * 設定クライアント。
 */
enum SettingTarget {

	/** アプリ側から設定変更を行う */
	Appli,

	/** 位置情報サービス画面から設定変更を行う */
	Location;

}
