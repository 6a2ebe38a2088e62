package jp.gr.java_conf.fum.android.stepwalk.service.adapter;

/**
 * Stepwalk のアダプタータイプのインターフェースです。
 */
public interface Adapter {

	/**
	 * アダプタを開始します。
	 */
	void start();

	/**
	 * アダプタを終了します。
	 */
	void stop();

	/**
	 * ウォークの確認処理に移行します。
	 */
	void stopWalkCheck();

	/**
	 * リソースを解放します。
	 */
	void close();

	/**
	 * アダプタの開始状態を取得します。
	 * @return アダプタが開始済みならtrue
	 */
	boolean isStarted();
}
