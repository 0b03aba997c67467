package com.nordaren.core.view.decoderView;

import com.nordaren.core.model.Xm3DPoint;

/**
 * 显示窗口上的云台手势
 */
public interface OnPtzCtrlListener {
    void onPTZMoveTo(Xm3DPoint point);

    void onPTZVideo(Xm3DPoint point);

    void onPTZMoveBy(Xm3DPoint point);
}
