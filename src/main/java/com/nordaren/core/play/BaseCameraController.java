package com.nordaren.core.play;

/**
 * 摄像机播放控制器（实时、回放）的基类：截图、录像、解码显示都来自父类
 */
public abstract class BaseCameraController extends RecordController {
}
