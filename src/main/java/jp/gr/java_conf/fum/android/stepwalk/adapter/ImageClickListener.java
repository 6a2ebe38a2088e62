/*
 * Opens an ImageDialog for the image that a finished ImageLoadTask loaded, passing the bean under
 * the "imageBean" key. It then reports the selection to the adapter's onImageSelected hook.
 */
package jp.gr.java_conf.fum.android.stepwalk.adapter;

import android.os.Bundle;
import android.view.View;

import jp.gr.java_conf.fum.android.stepwalk.beans.ImageBean;
import jp.gr.java_conf.fum.android.stepwalk.update.ImageDialog;

final class ImageClickListener implements View.OnClickListener {

    final ImageLoadTask task;

    ImageClickListener(final ImageLoadTask pTask) {
        task = pTask;
    }

    @Override
    public final void onClick(final View pView) {
        final ImageDialog imageDialog = new ImageDialog();
        final ImageBean item = task.image;

        final Bundle bundle = new Bundle();
        bundle.putParcelable("imageBean", item);
        imageDialog.setArguments(bundle);
        // The dialog's simple class name serves as the fragment tag.
        imageDialog.show(task.adapter.fragmentManager,
                imageDialog.getClass().getSimpleName());

        // リスナー
        task.adapter.onImageSelected(task.image);
    }
}
