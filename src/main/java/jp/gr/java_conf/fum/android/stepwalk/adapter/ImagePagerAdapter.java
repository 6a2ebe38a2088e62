/*
 * Pager adapter that shows the images of one day. The constructor queries the images in the day
 * range of the given date; on Android M and later it keeps an empty list instead when storage
 * permission is missing. instantiateItem inflates a page for each position and queues an
 * ImageLoadTask on one executor shared by all adapters. The task fills the page later and attaches
 * the click listener that opens the image dialog.
 */
package jp.gr.java_conf.fum.android.stepwalk.adapter;

import android.content.Context;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Calendar;

import jp.gr.java_conf.fum.android.stepwalk.R;
import jp.gr.java_conf.fum.android.stepwalk.beans.ImageBean;
import jp.gr.java_conf.fum.android.stepwalk.db.ImageQuery;
import jp.gr.java_conf.fum.android.stepwalk.util.PermissionChecker;
import jp.gr.java_conf.fum.lib.android.date.CalendarDate;
import jp.gr.java_conf.fum.lib.android.task.TaskExecutor;
import jp.gr.java_conf.fum.lib.android.task.TaskListener;
import jp.gr.java_conf.fum.lib.android.util.DateRanges;
import jp.gr.java_conf.fum.lib.android.util.Logger;

public class ImagePagerAdapter extends PagerAdapter {

    static final Logger LOG =
            Logger.getLogger(ImagePagerAdapter.class);

    /**
     * Because this is static, tasks from every adapter instance share this single queue.
     */
    private static TaskExecutor<TaskListener> loader = new TaskExecutor<TaskListener>((byte) 0);

    public ArrayList<ImageBean> images;

    FragmentManager fragmentManager;

    int imageSize;

    public ImagePagerAdapter(
            final FragmentActivity pActivity,
            final CalendarDate date, final int pImageSize) {
        imageSize = pImageSize;

        fragmentManager = pActivity.getSupportFragmentManager();

        // Before M, permissions are granted at install time, so the query runs without a check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 権限がない場合、画像は無し。
            if (!PermissionChecker.hasStoragePermission(pActivity)) {
                images = new ArrayList<ImageBean>();
                return;
            }
        }

        final Calendar targetDate = date.copyCalendar();
        images = ImageQuery.queryImages(pActivity, DateRanges.dayRange(targetDate));
    }

    /**
     * Hook that ImageClickListener calls after the dialog is shown; subclasses can override it,
     * and this version does nothing.
     */
    public void onImageSelected(final ImageBean bean) {
        // Do Nothing
    }

    @Override
    public Object instantiateItem(final ViewGroup pParent, final int pPosition) {
        // A position at or past the list size returns null and adds no view.
        if (images.size() <= pPosition) {
            return null;
        } else {
            final Context context = pParent.getContext();
            final View view = ((LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_picture, pParent,
                            false);

            final ImageView imageView = (ImageView) view.findViewById(R.id.mainImage);
            final ImageLoadTask loadTask =
                    new ImageLoadTask(this, pPosition, context, imageView);
            // The task is queued before the view is added, and the image appears only when the
            // task finishes.
            loader.enqueue(loadTask);
            pParent.addView(view);
            return view;
        }
    }

    @Override
    public void destroyItem(final ViewGroup pParent, final int pPosition, final Object pObject) {
        ((ViewPager) pParent).removeView((View) pObject);
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(final View pView, final Object pObject) {
        // Each page is keyed by its own view, because instantiateItem returns the inflated view.
        return pView.equals(pObject);
    }
}
