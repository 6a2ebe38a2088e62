package jp.gr.java_conf.fum.lib.data.json.stream;

/**
 * JSONデータ上に登場する各イベントの詳細
 */
public enum JsonToken {
	/**
	 * One value for each kind of event met while reading JSON.
	 */
	BEGIN_ARRAY,
	END_ARRAY,
	BEGIN_OBJECT,
	END_OBJECT,
	NAME,
	STRING,
	NUMBER,
	BOOLEAN,
	NULL,
	END_DOCUMENT
}
