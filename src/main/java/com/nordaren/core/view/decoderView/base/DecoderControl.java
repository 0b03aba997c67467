package com.nordaren.core.view.decoderView.base;

/**
 * 解码器的生命周期控制。解码器只实现 common.DecoderControl 的五个状态方法，
 * 生命周期调用按下面的对应关系落到这些方法上：
 * init -> isReady, start -> isStarted, stop -> isPaused, uninit -> isStopped, pause -> setReady。
 */
public interface DecoderControl extends com.nordaren.core.view.decoderView.common.DecoderControl {

    default boolean initDecode() {
        return isReady();
    }

    default boolean startDecode() {
        return isStarted();
    }

    default boolean stopDecode() {
        return isPaused();
    }

    default boolean uninitDecode() {
        return isStopped();
    }

    default boolean pauseDecode(boolean pause) {
        return setReady(pause);
    }
}
