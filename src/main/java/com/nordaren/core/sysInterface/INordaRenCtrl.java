package com.nordaren.core.sysInterface;

/**
 * 摄像机播放（实时/回放）的公共控制接口
 */
public interface INordaRenCtrl extends IXmPlayerCtrl {

    boolean isPlaying();

    /**
     * 是否正在连接摄像机
     */
    boolean isPlayProcessing();

    /**
     * 停止播放
     *
     * @param playId 开始播放时返回的播放id
     * @return true OK
     */
    boolean xmStop(int playId);

    boolean xmAddSecurityListener(OnSecurityListener listener);

    boolean xmRemoveSecurityListener(OnSecurityListener listener);
}
