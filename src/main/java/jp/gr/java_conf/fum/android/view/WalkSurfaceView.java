/*
 * Transparent SurfaceView drawn above the window that shows a live step graph: setDiv feeds values
 * to a StepGraphDrawer, and a SurfaceRenderThread redraws it. The drawer sits in a static field
 * that the render thread reads, so the most recently constructed view replaces it, and release()
 * clears it for every instance. The thread starts when the surface is created, or on start() if
 * the surface is already valid and no thread is running; stop() interrupts it.
 */
package jp.gr.java_conf.fum.android.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import jp.gr.java_conf.fum.android.stepwalk.format.StepGraphDrawer;
import jp.gr.java_conf.fum.lib.android.util.Logger;

/**
 * SurfaceView that renders the step graph on top of the window.
 */
public class WalkSurfaceView extends SurfaceView implements
        SurfaceHolder.Callback, SurfaceController {

    static final Logger log = Logger.getLogger(WalkSurfaceView.class);

    static StepGraphDrawer renderer;

    private SurfaceRenderThread renderThread;

    public WalkSurfaceView(Context context) {
        super(context);
        if (!isInEditMode()) {
            final SurfaceHolder holder = getHolder();
            holder.setFormat(PixelFormat.TRANSPARENT);
            holder.addCallback(this);
            setZOrderOnTop(true);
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
     * Clears the graph and starts the render thread.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        log.debug("surfaceCreated");
        // Clear step values
        renderer.clear();
        renderThread = new SurfaceRenderThread(this);
        renderThread.start();
    }

    /**
     * Resize renderer.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        renderer.resize(width, height);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public final void start() {
        final Surface surface = getHolder().getSurface();
        // Prevents a second thread while one is running, and prevents starting before the surface
        // is usable.
        if (renderThread == null && surface != null && surface.isValid()) {
            renderer.clear();
            renderThread = new SurfaceRenderThread(this);
            renderThread.start();
        }
    }

    @Override
    public final void stop() {
        Thread thread = renderThread;
        if (null != thread) {
            thread.interrupt();
            // Cleared so a later start() can create a new thread; the old one exits at its next
            // interrupt check or sleep.
            renderThread = null;
        }
    }

    @Override
    public final void release() {
        renderer.release();
        renderer = null;
    }
}
