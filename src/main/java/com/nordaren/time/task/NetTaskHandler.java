/*
 * The background work that TaskExecutor runs, mapping the first NetParams, or null, to a
 * NetResult.
 */
package com.nordaren.time.task;

public interface NetTaskHandler {
    public NetResult execute(NetResult.NetParams param);
}
