/*
 * Callbacks for one task: a background step, then finish and cleanup steps.
 */
package jp.gr.java_conf.fum.lib.android.task;

public interface TaskListener {

  public void runInBackground();

  public void onFinished();

  public void onCleanup();

}
