/*
 * An int array plus index constants that point into it.
 */
package jp.gr.java_conf.fum.lib.android;

public final class StyleableIds {

  public static final int[] DesignTextView = { 2130772162, 2130772163, 2130772164 };

  public static final int DesignTextView_designRadius = 1;
  /**
   * Each index picks one slot of DesignTextView; for example designText = 0 selects 2130772162 and
   * style = 2 selects 2130772164.
   */
  public static final int DesignTextView_designText = 0;
  public static final int DesignTextView_style = 2;
}
