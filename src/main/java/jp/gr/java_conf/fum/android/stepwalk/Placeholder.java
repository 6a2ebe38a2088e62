/*
 * Declares an empty final class with no members or behaviour.
 */
package jp.gr.java_conf.fum.android.stepwalk;

public final class Placeholder {
}
