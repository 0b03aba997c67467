package com.nordaren.core.sys;

import com.nordaren.core.model.XmPanoEx;

/**
 * 提供全景镜头参数（云端配置 lens_config）
 */
public interface PanoProvider {
    XmPanoEx[] getPanos();
}
