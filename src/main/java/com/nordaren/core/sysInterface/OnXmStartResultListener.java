package com.nordaren.core.sysInterface;

import com.nordaren.core.model.XmErrInfo;

/**
 * 实时视频开始结果
 */
public interface OnXmStartResultListener {

    /**
     * @param isLan    是否局域网连接
     * @param cameraId 播放的摄像机id
     * @param playId   播放id，停止时使用
     */
    void onStartSuc(boolean isLan, int cameraId, int playId);

    void onStartErr(XmErrInfo errInfo);
}
