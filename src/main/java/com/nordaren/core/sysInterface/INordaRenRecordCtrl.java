package com.nordaren.core.sysInterface;

/**
 * 本地录像控制接口
 */
public interface INordaRenRecordCtrl {

    /**
     * 开始录像
     *
     * @param dstDir   保存目录
     * @param filename 文件名（自动补 .mp4）
     * @return true 开始录像
     */
    boolean xmRecord(String dstDir, String filename);

    /**
     * 停止录像，成功时返回录像文件的完整路径
     */
    void xmStopRecord(OnXmListener<String> listener);

    boolean reigsterOnXmRecordEventListener(OnXmRecordEventListener listener);

    boolean unregisterOnXmRecordEventListener(OnXmRecordEventListener listener);

    boolean isRecording();
}
