/*
 * Main-thread half of ActivityLoader. run calls onLoaded with the context and result captured on
 * the loader thread.
 */
package jp.gr.java_conf.fum.lib.android.task;

import android.content.Context;

final class LoadResultTask implements Runnable {

  final ActivityLoader loader;
  final Context context;
  final Object result;

  LoadResultTask(ActivityLoader task,
      Context context, Object result) {
    this.loader = task;
    this.context = context;
    this.result = result;
  }
  
  @Override
  @SuppressWarnings({"unchecked"})
  public final void run() {
    try {
      loader.onLoaded(context, result);
    } catch (Exception e) {
      ActivityLoader.logError(e);
    }
  }

}
