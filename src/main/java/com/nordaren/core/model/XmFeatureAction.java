package com.nordaren.core.model;

/**
 * ordinal() follows declaration order. Inserting or reordering constants changes the ordinal of
 * every later entry, so append new features at the end.
 */
public enum XmFeatureAction {
    //根据需要添加

    Feature_brightness,//亮度功能
    Feature_switchstream,//切辨率功能
    Feature_realplay,//播放直播
    Feature_playback,//播放回放
    Feature_intercom,//对讲功能
    Feature_langConfig,//语言配置
    Feature_zongConfig,//综合配置
    Feature_360union,
    Feature_perspectGet,//获取初始视角
    Feature_perspectLookup,//设置为仰视视角
    Feature_perspectOverlooking,//设置为俯视视角
    Feature_perspectSidelook,//设置为侧视视角
    Feature_calibrate,//校准
    Feature_PIR,//MOTION TIMEOUT功能
    Feature_PTZTrack,//巡航线路
    Feature_PTZGuard,//看护点


}
