/*
 * Callback receiving the accordion view and the ResolveInfo of a clicked application.
 */
package jp.gr.java_conf.fum.android.view;

import android.content.pm.ResolveInfo;

public interface AppItemClickListener {

	void onItemClick(AppAccordionView accordionView, ResolveInfo resolveInfo);
}
