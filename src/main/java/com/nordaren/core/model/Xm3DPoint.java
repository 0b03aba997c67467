package com.nordaren.core.model;

/**
 * 云台点位：x 水平角，y 垂直角，z 缩放
 */
public class Xm3DPoint {
    private int x;
    private int y;
    private int z;

    public Xm3DPoint(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }
}
