/*
 * Boots the app under Robolectric with native graphics: the counting service first, then the
 * launcher activity. It lays out the activity's decor view at a fixed 480 × 800. It prints the
 * text of every visible TextView and renders the view into a bitmap written as a PNG.
 */
package jp.gr.java_conf.fum.android.stepwalk;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start: the Application, the counting service and the launcher activity as the manifest
 * declares them. Prints the texts on the screen and saves it to target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppHost.startService();
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Run the main looper's pending work so that anything posted during setup is drawn.
        shadowOf(Looper.getMainLooper()).idle();
        final View root = activity.getWindow().getDecorView();
        // Robolectric gives the window no real size, so the root is measured with EXACTLY specs.
        // Layout must follow measure before draw can place anything.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        printTexts(root);
        final Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory; if target does not exist,
        // FileOutputStream throws FileNotFoundException and the test fails.
        final File file = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen saved to " + file.getAbsolutePath());
    }

    /**
     * Walks the tree depth first, in child order. The TextView check comes first, so buttons and
     * edit fields print their text. Visibility is tested only on TextViews, so an invisible group
     * is still descended and its visible children still print.
     */
    private static void printTexts(final View view) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            final ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
