/*
 * Shows one image, from the ImageBean passed as the "imageBean" argument, in an untitled dialog
 * with a transparent background, sized to its content. The bitmap is requested at the screen size
 * minus a margin. The file name, parent folder and date taken are filled in only when the backing
 * file exists.
 */
package jp.gr.java_conf.fum.android.stepwalk.update;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

import jp.gr.java_conf.fum.android.stepwalk.R;
import jp.gr.java_conf.fum.android.stepwalk.beans.ImageBean;
import jp.gr.java_conf.fum.lib.android.date.CalendarDate;
import jp.gr.java_conf.fum.lib.android.fragment.BaseDialogFragment;
import jp.gr.java_conf.fum.lib.android.util.ViewLocations;

/**
 * 画像表示ダイアログ。
 * 
 */
public final class ImageDialog extends BaseDialogFragment {

    private ImageBean imageBean;

    private ImageView imageView;
    private TextView nameText;
    private TextView placeText;
    private TextView takenText;

    /** {@inheritDoc} */
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        Window window = dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawable(new ColorDrawable(0));
        return dialog;
    }

    /** {@inheritDoc} */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.dialog_image, container, false);

        Bundle args = getArguments();
        // Assumes the caller put an ImageBean under "imageBean"; its data string is used as a file
        // path below.
        imageBean = (ImageBean) args.getParcelable("imageBean");

        imageView = (ImageView) view.findViewById(R.id.mainImage);
        nameText = (TextView) view.findViewById(R.id.imageNameText);
        placeText = (TextView) view.findViewById(R.id.imagePlaceText);
        takenText = (TextView) view.findViewById(R.id.imageTakenText);

        Context context = getContext();
        Point screenSize = ViewLocations.getScreenSize(context);
        // 10 dp for each edge, doubled. At a density where 10 dp is 30 px, a 1080×1920 screen
        // gives a 1020×1860 request.
        int margin = ViewLocations.dpToPx(context, 10.0F) * 2;
        int reqWidth = screenSize.x - margin;
        int reqHeight = screenSize.y - margin;

        File file = new File(imageBean.getData());
        // With no file on disk, the image and text views keep their layout defaults.
        if (file.exists()) {
            imageView.setImageBitmap(imageBean.getBitmap(context, reqWidth, reqHeight));

            nameText.setText(file.getName());
            placeText.setText(file.getParent());

            CalendarDate taken = new CalendarDate(imageBean.getDateTaken());
            // Date and time are formatted separately through CalendarDate and joined with a space.
            takenText.setText(taken.formatDate(context) + " " + taken.formatTime(context));
        }
        return view;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Wrap content, set here once the window exists, lets the dialog shrink around the scaled
        // image.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

}
