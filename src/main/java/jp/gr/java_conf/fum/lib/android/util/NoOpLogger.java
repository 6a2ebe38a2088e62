/*
 * Reports both flags as false, so guarded log calls are skipped; its logging methods stay the base
 * no-ops.
 */
package jp.gr.java_conf.fum.lib.android.util;

/**
 * 何もしないLoggerクラス。
 */
final class NoOpLogger extends Logger {

    @Override
    public final boolean isEnabled() {
        return false;
    }

    @Override
    public final boolean isVerbose() {
        return false;
    }
}
