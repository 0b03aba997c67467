package com.nordaren.core.model;

/**
 * 分屏模式设置
 */

public class XmGlEffectMode {
    /**
     * MODE_MIN and MODE_MAX bound the range 0 to 4, and every mode except MODE_INVALID lies inside
     * it. A mode outside that range needs MODE_MAX moved.
     */
    public final static int MODE＿ORI = 0;//无分屏
    public final static int MODE_CIRCLE = 3;//圆
    public final static int MODE_CYLINDER = 2;//圆柱
    public final static int MODE_BOWL = 4;//碗
    public final static int MODE_MIN = 0;//最小
    public final static int MODE_MAX = 4;//最大
    /**
     * 设备支持模式为分屏模式，与MODE＿ORI
     */
    public final static int MODE_BAND = 1;//一字
    public final static int MODE_INVALID = -1;//无效模式
}
