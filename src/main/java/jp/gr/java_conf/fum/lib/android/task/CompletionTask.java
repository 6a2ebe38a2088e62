/*
 * Runs on the main thread after a Worker posts it: it finishes one task, then asks the executor to
 * start another worker if tasks are still pending.
 */
package jp.gr.java_conf.fum.lib.android.task;

final class CompletionTask implements Runnable {

  final Worker worker;
  final TaskListener task;

  CompletionTask(Worker worker,
      TaskListener task) {
    this.worker = worker;
    this.task = task;
  }

  @Override
  public final void run() {
    try {
      task.onFinished();
    } finally {
      // onCleanup runs even if onFinished throws; in that case the exception still escapes and
      // dispatchPending is skipped.
      task.onCleanup();
    }
    worker.owner.dispatchPending();
  }

}
