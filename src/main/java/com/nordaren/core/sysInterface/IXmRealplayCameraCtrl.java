package com.nordaren.core.sysInterface;

import com.nordaren.core.model.XmStreamMode;
import com.nordaren.core.view.decoderView.IXmGlView;

/**
 * 实时视频控制接口
 */
public interface IXmRealplayCameraCtrl extends INordaRenCaptureCtrl, INordaRenCtrl, INordaRenRecordCtrl, IXmIntercepter, INordaRenStreamCalculator {

    /**
     * 开始实时视频
     *
     * @param glView   显示视频的窗口
     * @param cameraId 摄像机id
     * @param listener 连接结果，成功时返回播放id
     * @return false 未开始连接
     */
    boolean xmStart(IXmGlView glView, int cameraId, OnXmStartResultListener listener);

    /**
     * 切换码流
     */
    boolean xmSwitchStream(XmStreamMode streamMode, OnXmSimpleListener listener);

    XmStreamMode getStreamMode();

    void registerOnStreamModeChangeListener(OnStreamModeChangeListener listener);

    void unregisterOnStreamModeChangeListener(OnStreamModeChangeListener listener);

    /**
     * 截取当前画面的缩略图
     */
    boolean xmThumbnail(String deviceId, String fullDeviceName, String shortName, OnXmListener<String> listener);
}
