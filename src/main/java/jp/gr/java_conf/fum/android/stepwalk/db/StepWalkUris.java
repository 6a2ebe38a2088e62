package jp.gr.java_conf.fum.android.stepwalk.db;

import android.net.Uri;

import jp.gr.java_conf.fum.lib.android.db.BaseUris;

/**
 * Android ContentProvider Url Columnsクラス
 * <br>
 */
public class StepWalkUris extends BaseUris {

    /**
     * コンテントURI生成<br>
     *
     * @param table テーブル名
     * @return コンテントURI
     */
    public static Uri buildContentUri(final String table) {
        return Uri.parse("content://jp.gr.java_conf.fum.android.stepwalk/" + table);
    }

}
