package jp.gr.java_conf.fum.lib.data.xml;

import android.util.Xml;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import jp.gr.java_conf.fum.lib.android.util.IoUtils;
import jp.gr.java_conf.fum.lib.android.util.Logger;
import jp.gr.java_conf.fum.lib.data.ErrorState;

import org.xmlpull.v1.XmlPullParser;

/**
 * XMLファイルの読み込み用抽象クラス
 * @param <D> 格納するアイテムの種類
 */
public abstract class XmlListParser<D> extends ErrorState {
	private static final Logger LOG = Logger.getLogger(XmlListParser.class);

	public ArrayList<D> items;

	/**
	 * コンストラクタ
	 * @param xmlStream XMLのストリーム
	 */
	public XmlListParser(InputStream xmlStream) {
		this.items = new ArrayList<D>();
		// Parsing runs inside this constructor, so the abstract methods run before subclass fields
		// are initialised.
		this.parse(this.items, xmlStream);
	}
	/**
	 * 指定されたタグからアイテムを生成する
	 * @return アイテムインスタンス
	 */
	public abstract D createItem();
	/**
	 * 読み込みを行うアイテムのタグ名を返す
	 * @return item tag
	 */
	public abstract String getItemTag();
	/**
	 * 指定されたフィールド名の値に従って、アイテムの値を読み込ませる抽象メソッド
	 * @param item 格納するアイテムのインスタンス
	 * @param fieldname タグ・フィールド名
	 * @param fieldvalue 読み込んだ文字列
	 */
	public abstract void readField(D item, String fieldname, String fieldvalue);

	/**
	 * XMLファイルを読み込み、配列に格納する
	 * @param outList 出力先アイテム配列
	 * @param xmlStream XMLのストリーム
	 */
	private void parse(ArrayList<D> outList, InputStream xmlStream) {
		String itemTag = this.getItemTag();
		// xmlファイルの読み込み
		BufferedReader xmlReader = null;
		try {
			XmlPullParser parser;
			int eventType;
			D item = null;
			String elementName = null;
			xmlReader = new BufferedReader(new InputStreamReader(xmlStream, "UTF-8"));
			parser = Xml.newPullParser();
			parser.setInput(xmlReader);

			eventType = parser.getEventType();
			while(eventType != XmlPullParser.END_DOCUMENT){
				switch(eventType){
				case XmlPullParser.START_TAG:
					// 開始タグに到達
					elementName = parser.getName();
					// Each start of the item tag begins a new item; other start tags set
					// elementName as the field name.
					if(elementName.equals(itemTag)) {
						item = this.createItem();
						outList.add(item);
					}
					break;
				case XmlPullParser.TEXT:
					// Only the first text after a start tag is read; clearing elementName drops
					// later text, and text outside an item is ignored.
					if(item != null && elementName != null) {
						this.readField(item, elementName, parser.getText());
						elementName = null;
					}
					break;
				case XmlPullParser.END_TAG:
					// A field ends at its end tag, and the item at its own; text after either
					// belongs to no field.
					if(parser.getName().equals(itemTag)) {
						item = null;
					}
					elementName = null;
					break;
				}
				eventType = parser.next();
			}
			if(LOG.isEnabled()) LOG.debug("end xml file read.", new Object[]{});
		}
		catch(Exception ex) {
			// On error, failed is set and items keeps whatever was parsed before the failure.
			this.onError(ex);
		}
		finally {
			// Streamをクローズする
			IoUtils.closeQuietly(xmlReader, xmlStream);
		}
	}
	/**
	 * エラー発生時に呼び出されるコールバックメソッド
	 * @param cause 発生した例外
	 */
	@Override
	public final void onError(Throwable cause) {
		super.onError(cause);
		if(LOG.isVerbose()) LOG.logThrowable(cause);
	}
}
