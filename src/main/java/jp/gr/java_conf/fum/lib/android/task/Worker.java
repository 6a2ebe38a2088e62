/*
 * Pool-thread loop that takes tasks from the executor's deque and runs the background step of
 * each. It then posts the finish step to the main thread.
 */
package jp.gr.java_conf.fum.lib.android.task;

import android.os.Handler;

import java.util.concurrent.LinkedBlockingDeque;

public final class Worker implements Runnable {

  final TaskExecutor owner;

  protected Worker(TaskExecutor owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    LinkedBlockingDeque<?> pending = owner.pending;
    Handler mainHandler = owner.mainHandler;
    // Thread.interrupted clears the flag as it checks it. Several workers can poll the same deque,
    // and pollFirst hands each task to only one of them.
    while (!Thread.interrupted()) {
      TaskListener task = (TaskListener)pending.pollFirst();
      if (task == null) {
        // pendingが空の場合
        break;
      }
      // UIスレッド以外でタスクを実行する
      task.runInBackground();
      // If interrupted during runInBackground, this task gets no CompletionTask, so its onFinished
      // and onCleanup do not run.
      if (Thread.interrupted()) {
        break;
      }
      // 終了処理をUIスレッドで実行する
      mainHandler.post(new CompletionTask(this, task));
    }
  }

}
