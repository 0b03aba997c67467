/*
 * Empty types: NetParams is a handler's input, and NetError and NetSuccess are the results that
 * TaskExecutor dispatches on.
 */
package com.nordaren.time.task;

public abstract class NetResult {
    public static  class NetParams extends NetResult {
    }

    public static  class NetError extends NetResult {

    }

    public static  class NetSuccess extends NetResult {
    }
}
