package com.nordaren.core.sysInterface;

/**
 * 播放声音控制与播放加密信息
 */
public interface IXmPlayerCtrl extends IXmSecurityPlayCtrl {

    /**
     * 打开播放声音
     */
    boolean openPlayAudio();

    /**
     * 关闭播放声音
     */
    boolean closePlayAudio();

    boolean isPlayAudioOpen();
}
