/*
 * Stand-in for the Play services host, which is not on this machine: the services are reported
 * present and a client connects at once.
 */
package com.google.android.gms.common.api;

/** The work is done when the result is made, so it is handed over at once. */
public final class PendingResult<R extends Result> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(ResultCallback<? super R> callback) {
        callback.onResult(result);
    }

    public R await() {
        return result;
    }
}
