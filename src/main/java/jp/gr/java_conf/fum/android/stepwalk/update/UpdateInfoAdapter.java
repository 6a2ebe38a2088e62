package jp.gr.java_conf.fum.android.stepwalk.update;

import android.content.Context;
import android.content.res.AssetManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import jp.gr.java_conf.fum.android.stepwalk.R;
import jp.gr.java_conf.fum.android.stepwalk.beans.UpdateInfo;

/**
 * 更新履歴ダイアログの {@link android.widget.ExpandableListView} へのデータを設定するクラスです。
 */
final class UpdateInfoAdapter extends BaseExpandableListAdapter {
    /** 更新履歴の一覧 */
    ArrayList<UpdateInfo> infos;

    /** 読み込みに失敗した場合は true */
    boolean failed;
    /** 起動元のコンテキスト */
    Context context;

    /**
     * インスタンスを生成する。
     * @param context 起動元のコンテキスト
     */
    public UpdateInfoAdapter(final Context context) {
        // The context is kept so the views can be inflated later in getChildView and getGroupView.
        this.context = context;
        final String name = context.getString(R.string.assets_update_info);
        InputStream in = null;
        try {
            in = context.getAssets().open(name, AssetManager.ACCESS_BUFFER);
            final UpdateInfoParser parser = new UpdateInfoParser(this, in);
            // The parsed items are kept even when the parser reports a failure; the loader's toast
            // only tells the user that the history may be partial.
            infos = parser.items;
            failed = parser.failed;
        } catch (IOException ex) {
            // 読み込めない場合は何もしない
        }
    }

    /**
     * {@inheritDoc}
     * {@link ArrayList#get} で {@link #infos} から取得される {@link UpdateInfo} の
     * {@link UpdateInfo#getUpdates()} で返される {@link ArrayList} を {@link ArrayList#get} して返します。
     */
    @Override
    public final Object getChild(final int groupPosition, final int childPosition) {
        return infos.get(groupPosition).getUpdates().get(childPosition);
    }

    /**
     * {@inheritDoc}
     * {@code childPosition} をそのまま返します。
     */
    @Override
    public final long getChildId(final int groupPosition, final int childPosition) {
        // Ids are plain positions, so they stay valid only while infos keeps the same order.
        return childPosition;
    }

    /**
     * {@inheritDoc}
     * {@link ArrayList#get} で取得した {@link UpdateInfo} の {@link UpdateInfo#getUpdates()} で返された
     * {@link ArrayList} のサイズを返します。
     */
    @Override
    public final int getChildrenCount(final int groupPosition) {
        return infos.get(groupPosition).getUpdates().size();
    }

    /**
     * {@inheritDoc}
     * 更新履歴詳細の文字列を設定します。
     */
    @Override
    public final View getChildView(final int groupPosition,
        final int childPosition, final boolean isLastChild,
        final View convertView, final ViewGroup parent) {

        // A recycled view is reused as it is, so only the text is set for each position.
        View view = convertView;
        if (view == null) {
            final LayoutInflater inflater = LayoutInflater.from(context);
            // Inflated with no parent; the list attaches it itself.
            view = inflater.inflate(R.layout.view_update_info_child, null);
        }
        final TextView label = view.findViewById(R.id.childText);
        final String text = infos.get(groupPosition).getUpdates().get(childPosition);
        label.setText(text);
        return view;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final Object getGroup(final int groupPosition) {
        return infos.get(groupPosition);
    }

    /**
     * {@inheritDoc}
     * @return {@link #infos} のサイズ
     */
    @Override
    public final int getGroupCount() {
        return infos.size();
    }

    /**
     * {@inheritDoc}
     * @return {@code groupPosition} そのまま
     */
    @Override
    public final long getGroupId(final int groupPosition) {
        return groupPosition;
    }

    /**
     * {@inheritDoc}
     * 更新のバージョンを設定します。
     */
    @Override
    public final View getGroupView(final int groupPosition, final boolean isExpanded,
            final View convertView, final ViewGroup parent) {

        // A recycled view is reused as it is, so only the version text is set.
        View view = convertView;
        if (view == null) {
            final LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.view_update_info_group, null);
        }
        final TextView label = view.findViewById(R.id.groupText);
        label.setText(infos.get(groupPosition).getVer());
        return view;
    }

    /**
     * {@inheritDoc}
     * 更新履歴詳細は選択できない。
     * @return False
     */
    @Override
    public final boolean isChildSelectable(final int groupPosition, final int childPosition) {
        return false;
    }

    /**
     * {@inheritDoc}
     * ID は常に一定です。
     * @return True
     */
    @Override
    public final boolean hasStableIds() {
        return true;
    }
}
