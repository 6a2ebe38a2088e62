package jp.gr.java_conf.fum.lib.data;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * データ操作系のユーティリティクラス
 */
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public final class DataUtils
{
	/** エンコーディングにUTF8を使うためのCharsetオブジェクト */
	public static final Charset UTF8 = Charset.forName("UTF-8");

	/**
	 * GZIP圧縮出力用OutputStreamWriterを新規に作成して返す
	 * @param out GZIPOutputStream
	 * @return OutputStreamWriterインスタンス
	 */
	public static OutputStreamWriter newWriter(GZIPOutputStream out)
	{
		// Writes UTF-8, the same charset decodeToReader reads with.
		return new OutputStreamWriter(out, UTF8);
	}
	/**
	 * byte配列をBase64にエンコードして返す
	 * @param in byte配列
	 * @return b64変換後のbyte配列
	 */
	public static byte[] base64Encode(byte[] in)
	{
		// NO_WRAP is not set, so the output contains line breaks; decoding accepts them.
		return Base64.encode(in, Base64.NO_CLOSE);
	}
	/**
	 * b64文字列をGZIP展開したInputStreamReaderとして返す
	 * @param b64 b64文字列のbyte配列
	 * @return GZIP展開されたInputStreamReader
	 * @throws DataException データ取得中に例外が発生した場合
	 */
	public static InputStreamReader decodeToReader(byte[] b64) throws DataException
	{
		try {
			byte[] byteInput = Base64.decode(b64, Base64.NO_CLOSE);
			// Bad Base64 or a bad GZIP header fails here, and every failure is wrapped in
			// DataException.
			GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(byteInput, 0, byteInput.length));
			return new InputStreamReader(in, UTF8);
		}
		catch(Exception ex) {
			throw new DataException(ex);
		}
	}
	/**
	 * 静かにストリームをクローズする。例外は発生させない。
	 * @param closeable Closeable可能なストリームオブジェクト
	 */
	public static void closeQuietly(Closeable closeable)
	{
		try {
			// Accepts null and drops close errors, so it can be used in finally blocks.
			if(closeable != null) closeable.close();
		}
		catch(IOException ignore) {}
	}
}
