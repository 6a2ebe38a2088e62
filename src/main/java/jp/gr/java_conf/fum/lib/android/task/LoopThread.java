package jp.gr.java_conf.fum.lib.android.task;

public abstract class LoopThread extends Thread {

  private boolean stopped = false;

  private boolean signalled = false;

  public LoopThread() {
    start();
  }

  @Override
  public void run() {
    // The monitor is held only while waiting, so signal() never blocks behind processItem.
    while (!stopped) {
      try {
        // Signals that arrive while an item is processed wake one more processItem call.
        synchronized (this) {
          while (!signalled) {
            wait();
          }
          signalled = false;
        }
        processItem();
      } catch (Throwable e) {
        onError();
      }
    }
  }

  protected abstract void processItem() throws InterruptedException;

  protected void onError() {
  }

  public final synchronized void signal() {
    beforeSignal();
    signalled = true;
    notify();
  }

  protected void beforeSignal() {
  }

}
