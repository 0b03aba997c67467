/*
 * Callback interface that delivers a video position as one Xm3DPoint.
 */
package com.nordaren.core.sysInterface;

import com.nordaren.core.model.Xm3DPoint;

/**
 * 视频的伸缩监听器，返回当前视频的x\y点击的位置； 镜头的缩放比例，一下参数为0-90的范围，zoom为比例预览
 */
public interface OnPtzPositionListener {
    void onPtzVideoPosition(Xm3DPoint xmPTZVideoPostion);
}
