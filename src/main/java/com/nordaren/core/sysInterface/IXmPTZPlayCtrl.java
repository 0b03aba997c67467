package com.nordaren.core.sysInterface;

import com.nordaren.core.model.XmPtzMode;
import com.nordaren.core.view.decoderView.IXmGlView;

/**
 * 云台全景拼接控制接口
 */
public interface IXmPTZPlayCtrl extends IXmIntercepter, IXmSecurityPlayCtrl {

    /**
     * 出错后从出错的步骤继续
     */
    boolean contineAtLastErrorStep();

    void setPtzSubPicSavePath(String path);

    boolean startPTZ(int cameraId, String savePath, XmPtzMode mode, boolean isUnion);

    boolean stopPTZ(OnXmSimpleListener listener);

    boolean isPTZPlaying();

    void registerOnPTZProcessListener(OnPTZProcessListener listener);

    void unregisterOnPTZProcessListener(OnPTZProcessListener listener);

    /**
     * 播放拼接好的全景图
     */
    boolean playUnionPicture(IXmGlView glView, String ptzPath);
}
