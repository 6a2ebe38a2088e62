/*
 * Implements all three TaskListener callbacks as empty methods, so subclasses override only the
 * ones they need.
 */
package jp.gr.java_conf.fum.lib.android.task;

public abstract class TaskAdapter implements TaskListener {

  @Override
  public void runInBackground() {
  }

  @Override
  public void onFinished() {
  }

  @Override
  public void onCleanup() {
  }

}
