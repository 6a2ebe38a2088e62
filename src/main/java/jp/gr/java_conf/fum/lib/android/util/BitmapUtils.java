/*
 * Image helpers: loadScaledBitmap decodes a file in two passes, first reading only the size and
 * then decoding subsampled pixels, and then rotates and scales the result to fit a target box.
 * Load failures are logged only when the shared logger is verbose.
 */
package jp.gr.java_conf.fum.lib.android.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;

import java.io.File;

import jp.gr.java_conf.fum.android.stepwalk.R;

public final class BitmapUtils {

    private static final Logger logger = Logger.getLogger(BitmapUtils.class);

    private BitmapUtils() {
        // do nothing
    }

    /**
     * Returns null if the file is missing, if decoding yields nothing or if any Exception is
     * thrown; otherwise returns a new bitmap that fits inside width x height with its aspect ratio
     * kept.
     */
    public static Bitmap loadScaledBitmap(final String filePath, final int width,
            final int height, int rotate) {
        // OutOfMemory対応済
        if (BitmapUtils.isFilePresent(filePath) == false) {
            return null;
        }

        Bitmap resizedBitmap = null;
        try {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass fills outWidth and outHeight without allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, options);
            // Integer ratios, and the larger one wins: a 4000x3000 file for 800x600 gives
            // max(3000/600, 4000/800) = 5.
            options.inSampleSize = Math.max(options.outHeight / height, options.outWidth / width);
            options.inJustDecodeBounds = false;
            final Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);

            if (bitmap != null) {
                // The smaller ratio fits both sides, taken from the unrotated size: a 1000x750
                // decode into 800x600 gives 0.8.
                final float scale = Math.min(((float) width / (float) bitmap.getWidth()),
                        ((float) height / (float) bitmap.getHeight()));

                final Matrix matrix = new Matrix();
                matrix.setRotate(rotate);
                matrix.postScale(scale, scale); // こっちは変形しないように拡大縮小

                resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                        bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
        } catch (final Exception e) {
            if (logger.isVerbose()) {
                logger.logThrowable(e);
            }
        }

        return resizedBitmap;
    }

    public static Bitmap cropBitmap(final Bitmap bitmap, final Rect r) {
        // The rectangle must lie inside the bitmap, or Bitmap.createBitmap throws
        // IllegalArgumentException.
        return Bitmap.createBitmap(bitmap, r.left, r.top, r.width(), r.height());
    }

    public static boolean isFilePresent(final String filePath) {
        return StringUtil.isEmpty(filePath) ? false : new File(filePath).exists();
    }

    /**
     * Context.getDrawable exists only from Lollipop, so older versions go through Resources.
     */
    @SuppressLint("NewApi")
    public static Drawable getBrokenImageDrawable(final Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return context.getDrawable(R.drawable.broken);
        }
        return context.getResources().getDrawable(R.drawable.broken);
    }
}
