package com.nordaren.core.sysInterface;

import android.graphics.Bitmap;

import com.nordaren.core.model.XmErrInfo;
import com.nordaren.core.model.XmSecurityEvent;

/**
 * 全景拼接过程监听
 */
public interface OnPTZProcessListener {
    void onGetPTZPos(int pos);

    void onGetPTZSubPicture(Bitmap bitmap, byte[] mask);

    void onPTZError(XmErrInfo errInfo);

    void onPictureFetchOver();

    void onSecurityEventCb(XmSecurityEvent event);

    void onUnionOver(String path);
}
