/*
 * Four named int constants; the values of the first three run consecutively.
 */
package jp.gr.java_conf.fum.lib.android;

public final class ViewIds {

  public static final int INNER = 2131558449;
  public static final int NORMAL = 2131558450;
  public static final int OUTER = 2131558451;

  public static final int message = 2131558648;

}
