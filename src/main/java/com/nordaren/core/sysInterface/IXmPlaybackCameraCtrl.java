package com.nordaren.core.sysInterface;

import com.nordaren.core.model.XmRemoteFile;
import com.nordaren.core.model.XmSysDataDef;
import com.nordaren.core.view.decoderView.IXmGlView;

/**
 * 远程录像回放控制接口；
 */
public interface IXmPlaybackCameraCtrl extends INordaRenCaptureCtrl, INordaRenCtrl, INordaRenRecordCtrl,IXmIntercepter,INordaRenStreamCalculator {
    /**
     * 开始远程录像回放
     *
     * @param listener 连接摄像机结果，和设置的客户端码；加密的状态
     * @return false 未连接摄像机
     */
    boolean xmStartPlayback(IXmGlView glView, int PlayType, XmRemoteFile remoteFile, int channel, OnXmListener<Integer> listener);

    /**
     * 在当前回放的结果基础上，从上次回放的位置开始，重新播
     *
     * @param listener 连接摄像机结果，和设置的客户端码；加密的状态
     * @return false 未连接摄像机
     */
    boolean xmContinewPlayback(int curPlayId, XmRemoteFile remoteFile, int channel, OnXmListener<Integer> listener);

    /**
     * 播放的缓存回调位置
     * @param callback
     */
    void xmSetPlaybackCachePosListener(XmSysDataDef.XmPlaybackPosCallback callback);



}
