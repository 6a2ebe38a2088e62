/*
 * Keeps a deque of pending tasks that fixed-size pool threads drain through Workers. The oldest
 * task is dropped when the deque is full. Each finished task posts a CompletionTask to the main
 * thread, which calls dispatchPending to start another worker.
 */
package jp.gr.java_conf.fum.lib.android.task;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public final class TaskExecutor<I extends TaskListener> {
  
  private LinkedBlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>();
  /**
   * Bound to the main looper, so completion callbacks posted through it run on the UI thread.
   */
  Handler mainHandler = new Handler(Looper.getMainLooper());
  private ExecutorService executor = null;
  /**
   * Read directly by Worker, which takes tasks from its front.
   */
  LinkedBlockingDeque<I> pending;
  
  public TaskExecutor(int capacity, int poolSize) {
    // Replaces the queue created in the field initializer. It is bounded to poolSize, so at most
    // poolSize workers can wait for a pool thread.
    workQueue = new LinkedBlockingQueue<Runnable>(poolSize);
    executor = new ThreadPoolExecutor(poolSize, poolSize, 0L, TimeUnit.MILLISECONDS,
        workQueue);
    // A capacity of zero or less means the deque has no size limit.
    if (capacity > 0) {
      this.pending = new LinkedBlockingDeque<I>(capacity);
    } else {
      this.pending = new LinkedBlockingDeque<I>();
    }
  }

  public TaskExecutor() {
    this(-1, 1);
  }
  
  /**
   * The byte value is never read; it only selects this overload, which gives 5 threads and no
   * limit on the deque.
   */
  public TaskExecutor(byte ioTask) {
    this(-1, 5);
  }

  public final void enqueue(I task) {
    // offerLast checks the capacity and adds in one step, so two callers cannot both take the
    // last free slot.
    while (!this.pending.offerLast(task)) {
      // Drops the oldest task to make room. For example, with capacity 2 holding A and B,
      // enqueue(C) removes A and leaves B, C.
      this.pending.pollFirst();
    }
    startWorker();
  }

  private synchronized void startWorker() {
    // A worker is started only while the queue has room; otherwise the workers already started or
    // queued will drain the deque.
    if (workQueue.remainingCapacity() > 0) {
      Worker worker = new Worker(this);
      executor.execute(worker);
    }
  }
  
  protected final synchronized void dispatchPending() {
  	// Called after each completion, so tasks left behind when a worker could not be started still
  	// get a worker.
  	int size = pending.size();
  	if (size > 0) {
  	  startWorker();
  	}
  }

}
