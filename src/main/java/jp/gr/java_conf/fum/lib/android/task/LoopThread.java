package jp.gr.java_conf.fum.lib.android.task;

public abstract class LoopThread extends Thread {

  private boolean stopped = false;

  public LoopThread() {
    start();
  }

  @Override
  public void run() {
    // The monitor is held for the whole loop. wait() releases it so that signal() can enter.
    synchronized (this) {
      while (!stopped) {
        try {
          // Each notify wakes one processItem call.
          wait();
          processItem();
        } catch (Throwable e) {
          onError();
        }
      }
    }
  }

  protected abstract void processItem() throws InterruptedException;

  protected void onError() {
  }

  public final synchronized void signal() {
    beforeSignal();
    notify();
  }

  protected void beforeSignal() {
  }

}
