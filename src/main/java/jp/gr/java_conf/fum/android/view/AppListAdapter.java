/*
 * Lists ResolveInfo entries as rows showing each application's icon and label, both loaded through
 * the given PackageManager.
 */
package jp.gr.java_conf.fum.android.view;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import jp.gr.java_conf.fum.android.stepwalk.R;

final class AppListAdapter extends ArrayAdapter<ResolveInfo> {

	final PackageManager packageManager;
	final AppAccordionView accordionView;

	/**
	 * The layout passed to super is not used for rows, because getView inflates its own.
	 */
	AppListAdapter(AppAccordionView accordionView, Context context, List objects, PackageManager pm) {
		super(context, android.R.layout.simple_list_item_1, objects);

		this.accordionView = accordionView;
		packageManager = pm;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {

		// Inflates view_app only when no recycled row is offered; a reused row just has its icon
		// and text overwritten.
		if (view == null) {
			view = LayoutInflater.from(getContext()).inflate(R.layout.view_app, null);
		}

		ResolveInfo ri = getItem(position);
		((ImageView) view.findViewById(R.id.appIcon)).setImageDrawable(ri.loadIcon(packageManager));
		((TextView) view.findViewById(R.id.appNameText)).setText(ri.loadLabel(packageManager));

		return view;
	}
}
