package com.nordaren.core.sysInterface;

/**
 * 截图控制接口
 */
public interface INordaRenCaptureCtrl {

    /**
     * 截取当前播放画面
     *
     * @param path     保存目录
     * @param filename 文件名（自动补 .jpg）
     * @param listener 成功时返回图片的完整路径
     * @return false 任务正在进行或存储空间不足
     */
    boolean xmCapture(String path, String filename, OnXmListener<String> listener);
}
