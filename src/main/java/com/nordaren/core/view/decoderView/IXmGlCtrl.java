package com.nordaren.core.view.decoderView;

/**
 * 解码控制：声音开关与硬解码失败处理
 */
public interface IXmGlCtrl extends DecodeFailureListener {

    boolean setAudioDecodeSwitch(boolean on);

    boolean isAudioDecodeSwtiched();
}
