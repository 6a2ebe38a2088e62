/*
 * Stand-in for the Play services host, which is not on this machine: the services are reported
 * present and a client connects at once.
 */
package com.google.android.gms.common.api;

public interface ResultCallback<R extends Result> {
    void onResult(R result);
}
