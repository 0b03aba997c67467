package com.android.hkmjgf.CImageutil;

/**
 * 
 * 惯性滑动的滚动器（FlingScroller 为其实现）
 * 
 *
 */
public abstract class BitmapListener {

    public abstract void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX,
            int minY, int maxY, int overX, int overY);

    /** 计算下一帧位置，仍在滚动返回 true */
    public abstract boolean advance();

    public abstract boolean isScrollFinished();

    public abstract void forceFinish(boolean forceEvenIfFinished);

    public abstract int getCurrentX();

    public abstract int getCurrentY();
}
