package jp.gr.java_conf.fum.android.view;

/**
 * Controls a view that renders the step graph.
 */
public interface SurfaceController {
    /**
     * Starts the render thread.
     */
    void start();
    /**
     * Interrupts the render thread.
     */
    void stop();
    void release();
    /**
     * Adds one value to the graph.
     */
    void setDiv(float div);
}
