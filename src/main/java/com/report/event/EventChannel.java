package com.report.event;

/**
 * 事件所属的业务通道
 */
public enum EventChannel {
    AddDev, Init, Login, Playback, Realplay
}
