/*
 * Runs a one-off load on its own thread and hands the result to the activity's UI thread through a
 * LoadResultTask. The constructor does not start the thread, so the caller must call start. If the
 * activity is null, run does nothing.
 */
package jp.gr.java_conf.fum.lib.android.task;

import android.app.Activity;
import android.content.Context;

import jp.gr.java_conf.fum.lib.android.util.Logger;

public abstract class ActivityLoader<D> extends Thread {

  private static final Logger log = Logger.getLogger(ActivityLoader.class);

  private Activity activity;

  public ActivityLoader(Activity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    Activity activity = this.activity;
    D result = null;
    if (activity != null) {
      Context context = activity.getApplicationContext();
      try {
        result = load(context);
      } catch (Exception e) {
        logError(e);
      }
      try {
        activity.runOnUiThread(new LoadResultTask(this, context, result));
      } catch (Exception e) {
        logError(e);
      }
    }
  }

  public D load(Context context) {
    return null;
  }

  public void onLoaded(Context context, D result) {
  }
  
  protected static void logError(Exception e) {
    // Errors are dropped silently unless this logger reports verbose.
    if (log.isVerbose()) {
      log.logThrowable(e);
    }
  }

}
