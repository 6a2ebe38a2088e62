/*
 * Holds one named int constant for the dialog_inner layout.
 */
package jp.gr.java_conf.fum.lib.android;

public final class LayoutIds {

  /**
   * dialog_inner
   */
  public static final int dialog_inner = 2130903090;

}
