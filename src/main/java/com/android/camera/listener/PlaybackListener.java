package com.android.camera.listener;

import com.nordaren.core.model.XmRemoteFile;

/**
 * 
 * 时间轴回调：拖到当前时间（实时）、拖到录像文件（回放，pos 为文件内进度），以及拖动开始/结束
 * 
 *
 */
public interface PlaybackListener {

    void onRealplay();

    void onPlayback(XmRemoteFile file, int pos);

    void onCtrlBegin();

    void onCtrlEnd();
}
