/*
 * A vertical LinearLayout with a title TextView above a GridViewNoScroll of apps. Tapping the
 * title goes through AppAccordionClickListener, and setExpanded shows or hides the grid. setApps
 * must run before findApp, contains or any grid tap, because those read the list it stores. A
 * tapped grid position maps straight to apps.get(position) and goes to the AppItemClickListener if
 * one is set. The expanded flag survives recreation through AccordionInfo.
 */
package jp.gr.java_conf.fum.android.view;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * アプリ一覧のアコーディオン。見出しのタップで一覧を開閉し、選んだアプリを通知します。
 */
public final class AppAccordionView extends LinearLayout implements AdapterView.OnItemClickListener {

	/**
	 * 開閉状態の保存データ。state は開いている場合 1 です。
	 */
	public static final class AccordionInfo extends View.BaseSavedState {
		/**
		 * 1 when expanded, otherwise 0; set by onSaveInstanceState.
		 */
		int state;

		AccordionInfo(Parcel source) {
			super(source);
		}

		AccordionInfo(Parcelable superState) {
			super(superState);
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			// The state int follows the superclass fields in the parcel.
			out.writeInt(state);
		}

		/**
		 * Parcelable requires a public static CREATOR of this type for the saved state to be
		 * rebuilt.
		 */
		public static final Parcelable.Creator<AccordionInfo> CREATOR = new AccordionInfoCreator();
	}

	private final TextView titleView;
	private final GridViewNoScroll appGrid;
	private List<ResolveInfo> apps;
	private AppItemClickListener listener;
	boolean expanded = false;

	public AppAccordionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		titleView = new TextView(context);
		titleView.setOnClickListener(new AppAccordionClickListener(this));
		addView(titleView);
		appGrid = new GridViewNoScroll(context);
		appGrid.setNumColumns(GridViewNoScroll.AUTO_FIT);
		appGrid.setOnItemClickListener(this);
		addView(appGrid);
		// Starts collapsed: the grid stays GONE until setExpanded(true).
		setExpanded(false);
	}

	public void setApps(String title, PackageManager manager, List<ResolveInfo> apps) {
		this.apps = apps;
		titleView.setText(title);
		// The adapter gets the same list, so grid positions line up with the apps indices used in
		// onItemClick.
		appGrid.setAdapter(new AppListAdapter(this, getContext(), apps, manager));
	}

	public void setOnItemClickListener(AppItemClickListener listener) {
		this.listener = listener;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
		appGrid.setVisibility(expanded ? View.VISIBLE : View.GONE);
	}

	/**
	 * @param activityName アクティビティのクラス名
	 * @return 一覧にあるアプリ、なければ null
	 */
	public ResolveInfo findApp(String activityName) {
		// Returns the first app whose activity class name matches, so later duplicates are never
		// returned.
		for (ResolveInfo app : apps) {
			if (app.activityInfo.name.equals(activityName)) {
				return app;
			}
		}
		return null;
	}

	public boolean contains(ResolveInfo app) {
		// A null app counts as absent and is not dereferenced; otherwise membership is checked by
		// activity class name, not by object identity.
		return app != null && findApp(app.activityInfo.name) != null;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (listener != null) {
			listener.onItemClick(this, apps.get(position));
		}
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		AccordionInfo info = new AccordionInfo(super.onSaveInstanceState());
		info.state = expanded ? 1 : 0;
		return info;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		// The cast assumes the state came from onSaveInstanceState above; the superclass gets back
		// only its own part.
		AccordionInfo info = (AccordionInfo) state;
		super.onRestoreInstanceState(info.getSuperState());
		setExpanded(info.state == 1);
	}
}
