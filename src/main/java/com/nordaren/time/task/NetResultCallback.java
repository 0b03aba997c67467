/*
 * Called by TaskExecutor: onStart before the background work, then onError or onSuccess depending
 * on the result type.
 */
package com.nordaren.time.task;

public interface NetResultCallback {
    public void onStart();

    public void onError(NetResult.NetError err);

    public void onSuccess(NetResult.NetSuccess suc);
}
