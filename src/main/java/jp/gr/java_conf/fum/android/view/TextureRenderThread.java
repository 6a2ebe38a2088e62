/*
 * Render loop for WalkTextureView. It draws the shared StepGraphDrawer into the view's canvas
 * about every 50 ms until WalkTextureView.stop() interrupts the thread.
 */
package jp.gr.java_conf.fum.android.view;

import android.graphics.Canvas;

import jp.gr.java_conf.fum.android.stepwalk.format.StepGraphDrawer;

/**
 * TextureView render thread.
 */
final class TextureRenderThread extends Thread {

    final WalkTextureView view;

    TextureRenderThread(WalkTextureView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        try {
            // Read once, so a later release() nulling the static field doesn't affect this loop.
            final StepGraphDrawer renderer = WalkTextureView.renderer;
            // Render loop
            while (!isInterrupted()) {
                final Canvas canvas = view.lockCanvas();
                // A null canvas, such as before the texture is available, skips drawing for that
                // cycle.
                if (canvas != null) {
                    try {
                        // Render step graph
                        renderer.draw(canvas);
                    } catch (Throwable e) {
                        if (WalkTextureView.log.isVerbose()) {
                            WalkTextureView.log.logThrowable(e);
                        }
                    } finally {
                        view.unlockCanvasAndPost(canvas);
                    }
                }
                // An interrupt during this sleep throws InterruptedException, which ends run()
                // quietly.
                Thread.sleep(50L);
            }
        } catch (InterruptedException e) {
        }
    }
}
