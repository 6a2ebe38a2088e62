package jp.gr.java_conf.fum.lib.data.json.stream;

import java.io.IOException;

/**
 * フォーマットの異なるJSONドキュメントが登場した場合にスローされる例外クラス
 */
public final class MalformedJsonException extends IOException {

	public MalformedJsonException(String msg) {
		super(msg);
	}
	public MalformedJsonException(String message, Throwable cause) {
		// initCause attaches the cause, so it shows in getCause and stack traces.
		super(message);
		this.initCause(cause);
	}
	public MalformedJsonException(Throwable cause) {
		super();
		initCause(cause);
	}
	
}
