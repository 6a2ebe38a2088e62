/*
 * A RemoteCallbackHolder typed for StepCountObserver listeners. It adds no members.
 */
package jp.gr.java_conf.fum.android.stepwalk.service;

import jp.gr.java_conf.fum.android.stepwalk.service.observer.StepCountObserver;
import jp.gr.java_conf.fum.lib.android.debug.RemoteCallbackHolder;

final class StepCountCallbackList
        extends RemoteCallbackHolder<StepCountObserver> {
}
