/*
 * Final class with no members.
 */
package jp.gr.java_conf.fum.lib.android.res;

public final class PlaceholderIds {

}
