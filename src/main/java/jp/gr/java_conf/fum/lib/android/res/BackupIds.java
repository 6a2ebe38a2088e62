/*
 * Holds a single named int constant, backup.
 */
package jp.gr.java_conf.fum.lib.android.res;

public final class BackupIds {

  public static final int backup = 2131623936;

}
