/*
 * Toggles the given AppAccordionView on each click by passing the inverse of its current expanded
 * field to setExpanded.
 */
package jp.gr.java_conf.fum.android.view;

import android.view.View;

final class AppAccordionClickListener implements View.OnClickListener {

	final AppAccordionView accordionView;

	AppAccordionClickListener(AppAccordionView accordionView) {
		this.accordionView = accordionView;
	}

	@Override
	public final void onClick(View v) {
		accordionView.setExpanded(!accordionView.expanded);
	}
}
