/*
 * Builds the update history adapter in load, then in onLoaded attaches it to the host dialog's
 * expandable list and opens every version group.
 */
package jp.gr.java_conf.fum.android.stepwalk.update;

import android.app.Activity;
import android.content.Context;
import android.widget.ExpandableListView;
import android.widget.Toast;

import jp.gr.java_conf.fum.android.stepwalk.R;
import jp.gr.java_conf.fum.lib.android.task.ActivityLoader;

/**
 * 更新履歴を読み込んで一覧に設定するクラスです。
 */
final class UpdateListLoader extends ActivityLoader {
    /**
     * Dialog whose updateList receives the adapter in onLoaded.
     */
    final UpdateInfoDialog host;

    UpdateListLoader(final UpdateInfoDialog host, final Activity activity) {
        super(activity);
        this.host = host;
    }

    @Override
    public final Object load(final Context context) {
        // Constructing the adapter is what reads and parses the history asset.
        return new UpdateInfoAdapter(context);
    }

    @Override
    public final void onLoaded(final Context context, final Object param) {
        final UpdateInfoAdapter adapter = (UpdateInfoAdapter)param;
        // A failed parse only adds a toast; the list is still shown with whatever was parsed.
        if (adapter.failed) {
            Toast.makeText(context, context.getString(R.string.me_11), Toast.LENGTH_SHORT).show();
        }
        final ExpandableListView view = host.updateList;
        view.setAdapter(adapter);
        final int count = adapter.getGroupCount();

        // expandGroup runs after setAdapter, since the groups exist only once the adapter is
        // attached.
        for (int idx = 0; idx < count; idx++) {
            view.expandGroup(idx);
        }
    }
}
