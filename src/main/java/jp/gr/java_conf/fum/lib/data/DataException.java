package jp.gr.java_conf.fum.lib.data;

/**
 * プロセス過程でデータの読み込み・加工等で発生した例外を保持するためのクラス
 */
public final class DataException extends Exception
{
	/**
	 * コンストラクタ
	 * @param cause 発生した例外
	 */
	public DataException(Throwable cause)
	{
		// Wraps the cause only; the message is taken from the cause.
		super(cause);
	}
}
