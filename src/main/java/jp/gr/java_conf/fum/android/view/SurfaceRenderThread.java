/*
 * Render loop for WalkSurfaceView. About every 50 ms it locks the view's surface canvas, lets the
 * shared StepGraphDrawer draw into it, and posts it, until the thread is interrupted by
 * WalkSurfaceView.stop().
 */
package jp.gr.java_conf.fum.android.view;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

import jp.gr.java_conf.fum.android.stepwalk.format.StepGraphDrawer;

/**
 * SurfaceView render thread.
 */
final class SurfaceRenderThread extends Thread {

    final WalkSurfaceView view;

    SurfaceRenderThread(WalkSurfaceView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        try {
            // The drawer is read once at start, so release() nulling the static field doesn't
            // reach a loop that is already running.
            final StepGraphDrawer renderer = WalkSurfaceView.renderer;
            // Render loop
            while (!isInterrupted()) {
                final SurfaceHolder holder = view.getHolder();
                if (holder != null) {
                    // lockCanvas gives null while the surface isn't ready; that frame is skipped,
                    // but the loop keeps sleeping and retrying.
                    final Canvas canvas = holder.lockCanvas();
                    if (canvas != null) {
                        try {
                            // Render step graph
                            renderer.draw(canvas);
                        } catch (Throwable e) {
                            if (WalkSurfaceView.log.isVerbose()) {
                                WalkSurfaceView.log.logThrowable(e);
                            }
                        } finally {
                            // Posted in finally so the canvas is unlocked even when drawing
                            // throws. Drawing errors are logged only in verbose mode and never end
                            // the loop.
                            holder.unlockCanvasAndPost(canvas);
                        }
                    }
                }
                Thread.sleep(50L);
            }
        } catch (InterruptedException e) {
        }
    }
}
