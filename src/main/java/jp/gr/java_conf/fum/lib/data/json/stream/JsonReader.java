/*
 * Wraps android.util.JsonReader and forwards each token call to it unchanged, except nextFloat.
 * Callers walk the input with begin/end pairs and hasNext, read names and numbers, or skip values.
 * close closes the wrapped reader, which also closes the underlying Reader.
 */
package jp.gr.java_conf.fum.lib.data.json.stream;

import java.io.Closeable;
import java.io.IOException;
import java.io.Reader;

/**
 * JSONの読み込みクラス。読み込みは android.util.JsonReader が行う。
 */
public final class JsonReader implements Closeable {

	/**
	 * All reading state, such as the position and the nesting of arrays and objects, lives in this
	 * delegate.
	 */
	private final android.util.JsonReader in;

	public JsonReader(Reader in) {
		this.in = new android.util.JsonReader(in);
	}

	public void beginArray() throws IOException {
		in.beginArray();
	}

	public void endArray() throws IOException {
		in.endArray();
	}

	public void beginObject() throws IOException {
		in.beginObject();
	}

	public void endObject() throws IOException {
		in.endObject();
	}

	public boolean hasNext() throws IOException {
		return in.hasNext();
	}

	public String nextName() throws IOException {
		return in.nextName();
	}

	public double nextDouble() throws IOException {
		return in.nextDouble();
	}

	public float nextFloat() throws IOException {
		// The value is read as a double and narrowed. A value outside float range becomes
		// infinity, and digits beyond float precision are lost.
		return (float) in.nextDouble();
	}

	public long nextLong() throws IOException {
		return in.nextLong();
	}

	public int nextInt() throws IOException {
		return in.nextInt();
	}

	public void skipValue() throws IOException {
		in.skipValue();
	}

	@Override
	public void close() throws IOException {
		in.close();
	}
}
