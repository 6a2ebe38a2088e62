package jp.gr.java_conf.fum.lib.data;

/**
 * データ取得時のエラーを処理するための抽象クラス
 */
public abstract class ErrorState {
	/** エラー発生中フラグ */
	public boolean failed = false;
	/**
	 * エラー発生時に呼び出されるコールバックメソッド
	 * @param cause 発生した例外
	 */
	public void onError(Throwable cause) {
		// Overrides must call super to keep failed set.
		this.failed = true;
	}
}
