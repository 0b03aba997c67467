/*
 * Lets a handler target or callback opt out, so that its messages are dropped.
 */
package com.nordaren.util.handler;

/**
 * WeakReferenceHandler<br/>
 * ThreadHandler<br/>
 * 中间支持主动放弃的参数接口
 */
public interface AliveCheck {
    boolean isAlive();
}
