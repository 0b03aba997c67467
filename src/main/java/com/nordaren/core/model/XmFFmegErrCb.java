package com.nordaren.core.model;

/**
 * 软解码缓冲溢出事件（1016）的数据
 */
public class XmFFmegErrCb {
    private int width;
    private int height;

    public XmFFmegErrCb(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
