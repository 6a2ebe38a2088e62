/*
 * Shows an enlarged slice of another view while that view is dragged. init reads fixed pixel sizes
 * for the loupe from the layout width and height attributes. Each drag update draws the whole drag
 * view into a fresh bitmap, crops a slice around the horizontal position, and displays it scaled
 * to fit. Ending the drag clears the image.
 */
package jp.gr.java_conf.fum.lib.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import jp.gr.java_conf.fum.lib.android.util.BitmapUtils;

/**
 * 選択部分をアップで表示できるビュー。
 */
public final class LoupeView extends DragImageView {

    /**
     * 虫眼鏡の幅(単位:ピクセル)。子View内には余白も含む。
     */
    public int loupeWidth;

    /**
     * 虫眼鏡の高さ(単位:ピクセル)。子View内には余白も含む。
     */
    public int loupeHeight;

    public LoupeView(Context context) {
        super(context);
    }

    public LoupeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected final void init(Context context, AttributeSet attrs) {

        super.init(context, attrs);

        // When attrs is null the loupe sizes are not set here.
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs,
                    new int[] {android.R.attr.layout_width, android.R.attr.layout_height});

            // match_parent and wrap_content are enum values, not dimensions. peekValue reuses one
            // TypedValue, so each is checked before the next is peeked.
            TypedValue width = array.peekValue(0);
            // A width given as a dimension, such as 120dp, is stored in pixels. match_parent,
            // wrap_content or an absent value leaves -1, and the same applies to the height below.
            loupeWidth = (width != null && width.type == TypedValue.TYPE_DIMENSION)
                    ? array.getDimensionPixelSize(0, -1) : -1;
            TypedValue height = array.peekValue(1);
            loupeHeight = (height != null && height.type == TypedValue.TYPE_DIMENSION)
                    ? array.getDimensionPixelSize(1, -1) : -1;

            array.recycle();
        }

        // FIT_CENTER scales the cropped slice to the view's bounds while keeping its aspect ratio,
        // and this scaling is what magnifies it.
        setScaleType(ImageView.ScaleType.FIT_CENTER);
    }

    /**
     * ARGB_8888 keeps full color and alpha for the captured drag view, at four bytes per pixel.
     */
    private static final Bitmap.Config LOUPE_BITMAP_CONFIG = Bitmap.Config.ARGB_8888;

    @Override
    protected final void onUpdateDrag(float x) {
        View dragView = getDragView();
        // A new bitmap is allocated on each update, so its size follows the drag view's current
        // width and height.
        Bitmap bitmap = Bitmap.createBitmap(
                dragView.getWidth(),
                dragView.getHeight(),
                LOUPE_BITMAP_CONFIG);
        Canvas canvas = new Canvas(bitmap);

        // The slice is half of the padded loupe area, so showing it at loupe size doubles it. For
        // example, loupeWidth 200 with 10px of padding on each side gives w = (200 - 20) / 2 = 90.
        int w = (loupeWidth - getPaddingLeft() - getPaddingRight()) / 2;
        int h = (loupeHeight - getPaddingTop() - getPaddingBottom()) / 2;
        // The slice is centered on x and then clamped to the bitmap. With w 90, x 30 gives left
        // -15, which becomes 0. On a 520-wide bitmap, x 500 gives 455, and because 455 + 90 > 520
        // left becomes 430.
        int left = (int)(x - w / 2);

        if (left < 0) {
            left = 0;
        } else if (left + w > bitmap.getWidth()) {
            left = bitmap.getWidth() - w;
        }

        // The slice always starts at the top and is trimmed 6px on the right and bottom, and ends at
        // the drag view's bottom when that is higher. For example, left 0, w 90, h 60 gives
        // (0, 0, 84, 54).
        Rect srcRect = new Rect(left, 0, left + w - 6, Math.min(h - 6, bitmap.getHeight()));

        // The drag view is drawn into the bitmap before the crop, which reads these pixels.
        dragView.draw(canvas);

        Bitmap dstBitmap = BitmapUtils.cropBitmap(bitmap, srcRect);

        // When cropping returns null, the previously shown slice stays on screen.
        if (dstBitmap != null) {
            setImageBitmap(dstBitmap);
        }
    }

    @Override
    protected final void onEndDrag() {
        // Clearing the bitmap leaves the loupe blank until the next drag update.
        setImageBitmap(null);
    }

    /**
     * Performs the same capture, clamp and crop steps as onUpdateDrag for the given x.
     */
    private void setBitmap(float x) {
        View dragView = getDragView();
        Bitmap bitmap = Bitmap.createBitmap(
                dragView.getWidth(),
                dragView.getHeight(),
                LOUPE_BITMAP_CONFIG);
        Canvas canvas = new Canvas(bitmap);

        int w = (loupeWidth - getPaddingLeft() - getPaddingRight()) / 2;
        int h = (loupeHeight - getPaddingTop() - getPaddingBottom()) / 2;
        int left = (int)(x - w / 2);

        if (left < 0) {
            left = 0;
        } else if (left + w > bitmap.getWidth()) {
            left = bitmap.getWidth() - w;
        }

        Rect srcRect = new Rect(left, 0, left + w - 6, Math.min(h - 6, bitmap.getHeight()));

        dragView.draw(canvas);

        Bitmap dstBitmap = BitmapUtils.cropBitmap(bitmap, srcRect);

        if (dstBitmap != null) {
            setImageBitmap(dstBitmap);
        }
    }

    public final int getLoupeWidth() {
        return loupeWidth;
    }

    public final int getLoupeHeight() {
        return loupeHeight;
    }
}
