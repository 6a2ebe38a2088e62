/*
 * Final class with no members.
 */
package jp.gr.java_conf.fum.lib.android;

public final class AttrIds {
}
