/*
 * Transparent TextureView that shows a live step graph: setDiv adds values to a StepGraphDrawer
 * kept in a static field, and a TextureRenderThread redraws it until stop(). Unlike
 * WalkSurfaceView, the thread is started only by start(), not by the texture callbacks, which just
 * resize the drawer. Each call to start() clears the graph and launches a new thread.
 */
package jp.gr.java_conf.fum.android.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.view.TextureView;

import jp.gr.java_conf.fum.android.stepwalk.format.StepGraphDrawer;
import jp.gr.java_conf.fum.lib.android.util.Logger;

/**
 * TextureView that renders the step graph.
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class WalkTextureView extends TextureView implements
        TextureView.SurfaceTextureListener, SurfaceController {

    static final Logger log = Logger.getLogger(WalkTextureView.class);

    static StepGraphDrawer renderer;

    private TextureRenderThread renderThread;

    public WalkTextureView(Context context) {
        super(context);
        if (!isInEditMode()) {
            setOpaque(false);
            setSurfaceTextureListener(this);
            renderer = new StepGraphDrawer(context);
        }
    }

    /**
     * {@inheritDoc}
     * @see SurfaceController#setDiv(float)
     */
    @Override
    public void setDiv(float div) {
        renderer.addValue(div);
    }

    /**
     * Does nothing but resize renderer.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        renderer.resize(width, height);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        renderer.resize(width, height);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    @Override
    public final void start() {
        renderer.clear();
        renderThread = new TextureRenderThread(this);
        renderThread.start();
    }

    @Override
    public final void stop() {
        Thread thread = renderThread;
        if (null != thread) {
            thread.interrupt();
            // Nulled so that the thread from the next start() is the one stop() will interrupt.
            renderThread = null;
        }
    }

    @Override
    public final void release() {
        renderer.release();
        // After this, setDiv and start need a newly constructed view to recreate the shared
        // drawer.
        renderer = null;
    }
}
