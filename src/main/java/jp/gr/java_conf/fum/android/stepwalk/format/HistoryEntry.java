/*
 * One row of the year/month picker: a year header or a month, the number shown for it, and the key
 * matched against history dates.
 */
package jp.gr.java_conf.fum.android.stepwalk.format;

/**
 * 履歴リスト選択項目をあらわすクラス
 */
final class HistoryEntry {
	
	final HistorySelector parent;
	
	/** 選択時の比較キー（月はyyyyMM99、年は0） */
	int sortKey;
	/** 月の項目か（falseなら年） */
	boolean isMonth;
	/** 表示用（月 or 年） */
	int value;
	
	public HistoryEntry(HistorySelector parent, boolean isMonth, int sortKey, int value) {
		this.parent = parent;
		this.sortKey = sortKey;
		this.isMonth = isMonth;
		this.value = value;
	}
}
