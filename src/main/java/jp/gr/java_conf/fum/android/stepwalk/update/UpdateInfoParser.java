/*
 * Turns the update history XML into UpdateInfo items: each info element becomes a new item from
 * createItem, and readField fills it.
 */
package jp.gr.java_conf.fum.android.stepwalk.update;

import java.io.InputStream;

import jp.gr.java_conf.fum.android.stepwalk.beans.UpdateInfo;
import jp.gr.java_conf.fum.lib.data.xml.XmlListParser;

/**
 * 更新履歴のメッセージのパーサです。
 */
final class UpdateInfoParser extends XmlListParser {
    final UpdateInfoAdapter adapter;

    UpdateInfoParser(final UpdateInfoAdapter adapter, final InputStream in) {
        super(in);
        this.adapter = adapter;
    }

    @Override
    public final void readField(final Object item, final String name, final String value) {
        final UpdateInfo info = (UpdateInfo)item;
        // A ver field sets the version label and each update field appends one line, so the XML
        // order is kept; other names are ignored.
        if (name.equals("ver")) {
            info.setVer(value);
        } else if (name.equals("update")) {
            info.addUpdate(value);
        }
    }

    @Override
    public final Object createItem() {
        return new UpdateInfo();
    }

    @Override
    public final String getItemTag() {
        return "info";
    }
}
