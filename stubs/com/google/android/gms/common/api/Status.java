/*
 * Stand-in for the Play services host, which is not on this machine: the services are reported
 * present and a client connects at once.
 */
package com.google.android.gms.common.api;

public final class Status implements Result {
    public static final Status SUCCESS = new Status(true);
    public static final Status FAILURE = new Status(false);

    private final boolean success;

    private Status(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }

    @Override
    public Status getStatus() {
        return this;
    }
}
