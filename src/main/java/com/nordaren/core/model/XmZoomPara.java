package com.nordaren.core.model;

/**
 * 巡航点坐标（云台水平、垂直位置及缩放），由 native 填充
 */
public class XmZoomPara {
	public int x;
	public int y;
	public int zoom;
}
