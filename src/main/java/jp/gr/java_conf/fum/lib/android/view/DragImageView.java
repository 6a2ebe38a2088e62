/*
 * Image view for drag handling, where outside code sets the public dragging flag and dragView and
 * then forwards moves and the end of the drag. updateDrag and endDrag reach the subclass hooks
 * only while dragging is true, so calls outside a drag are ignored.
 */
package jp.gr.java_conf.fum.lib.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public abstract class DragImageView extends ImageView {

	public View dragView;

	public boolean dragging = false;

	public DragImageView(Context context) {
		super(context);
		init(context, null);
	}

	public DragImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	/**
	 * Called from the constructor, before subclass field initializers run. attrs is null for a view
	 * created in code.
	 */
	protected void init(Context context, AttributeSet attrs) {
	}

	public final void updateDrag(float deltaY) {
		if (dragging == true) {
			onUpdateDrag(deltaY);
		}
	}

	protected abstract void onUpdateDrag(float deltaY);

	public final void endDrag() {
		if (dragging == true) {
			// onEndDrag runs before the reset, so it can still read dragView.
			onEndDrag();
			dragView = null;
			dragging = false;
		}
	}

	protected abstract void onEndDrag();

	public View getDragView() {
		return dragView;
	}
}
