/*
 * Abstract base application that sets up the shared Logger once, when the process starts. onCreate
 * passes it the name from getAppName and the results of the isError and isOutputFile hooks, which
 * both return true unless a subclass overrides them.
 */
package jp.gr.java_conf.fum.lib.android;

import jp.gr.java_conf.fum.lib.android.util.Logger;

public abstract class Application extends android.app.Application {

  @Override
  public void onCreate() {
    // The platform's own setup runs first, before any Logger call.
    super.onCreate();
    
    // ロガーの初期化
    Logger.setAppName(getAppName());
    Logger.disable();
    Logger.setVerbose(isError());
    Logger.setFileOutput(isOutputFile());
  }
  
  public abstract String getAppName();
  
  public boolean isError() {
    return true;
  }
  
  public abstract boolean isDebug();
  
  public boolean isOutputFile() {
    return true;
  }
  
}
