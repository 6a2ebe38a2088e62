/*
 * Loads one pager image. runInBackground picks the bean at its position and gets a bitmap at the
 * adapter's image size. onFinished puts the bitmap into the ImageView, or a broken-image drawable
 * when the result is null, and only a loaded image becomes clickable.
 */
package jp.gr.java_conf.fum.android.stepwalk.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import jp.gr.java_conf.fum.android.stepwalk.beans.ImageBean;
import jp.gr.java_conf.fum.lib.android.task.TaskAdapter;
import jp.gr.java_conf.fum.lib.android.util.BitmapUtils;

final class ImageLoadTask extends TaskAdapter {

    final ImagePagerAdapter adapter;
    final int position;
    final Context context;
    final ImageView imageView;

    private Bitmap bitmap;

    ImageBean image;

    ImageLoadTask(final ImagePagerAdapter pAdapter, final int pPosition,
            final Context pContext, final ImageView pImageView) {
        super();
        adapter = pAdapter;
        position = pPosition;
        context = pContext;
        imageView = pImageView;
    }

    @Override
    public final void runInBackground() {
        // image is set here and read later by ImageClickListener, so the listener depends on this
        // step having run.
        image = adapter.images.get(position);

        if (ImagePagerAdapter.LOG.isEnabled()) {
            ImagePagerAdapter.LOG.debug("image item [%s].", image.toString());
        }

        bitmap = image.getBitmap(context, adapter.imageSize);
    }

    /**
     * FinishTask。
     */
    @Override
    public final void onFinished() {
        if (bitmap == null) {
            imageView.setImageDrawable(BitmapUtils.getBrokenImageDrawable(context));
        } else {
            imageView.setImageBitmap(bitmap);
            // The field is cleared once the view holds the bitmap, so the task keeps no reference
            // to it.
            bitmap = null;

            imageView.setOnClickListener(new ImageClickListener(this));
        }
    }
}
