/*
 * Holds one mounting angle in degrees, fixed by the constructor and read through getmAngle. 270
 * and 90 each carry two constant names (BottomViewAngle and ShakeTopViewAngle, TopViewAngle and
 * ShakeBottomViewAngle), so the angle alone cannot tell those pairs apart.
 */
package com.nordaren.core.model;

public class XmInstallState {

    /**
     * 吊装视角（顶视)角度
     */
    public final static int TopViewAngle = 90;

    /**
     * 站立视角（侧视)角度
     */
    public final static int SideViewAngle = 0;
    /**
     * 壁装视角（底视)角度
     */
    public final static int BottomViewAngle = 270;

    public final static int CardWallReverseViewAngle = 180;
    public final static int InverseViewAngle = -90;
    public final static int ShakeTopViewAngle = 270;
    public final static int ShakeBottomViewAngle = 90;

    private int mAngle;

    public XmInstallState(int angle) {
        mAngle = angle;
    }

    public int getmAngle() {
        return mAngle;
    }
}
