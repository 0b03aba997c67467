package com.android.hkmjgf.CImageutil;

import android.content.Context;
import android.widget.Scroller;

public class FlingScroller extends BitmapListener {
    private final Scroller scroller;

    public FlingScroller(Context context) {
        scroller = new Scroller(context);
    }

    @Override
    public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY, int overX, int overY) {
        scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
    }


    @Override
    public boolean advance() {
        return scroller.computeScrollOffset();
    }

    @Override
    public boolean isScrollFinished() {
        return scroller.isFinished();
    }

    @Override
    public void forceFinish(boolean forceEvenIfFinished) {
        scroller.forceFinished(forceEvenIfFinished);
    }

    @Override
    public int getCurrentX() {
        return scroller.getCurrX();
    }

    @Override
    public int getCurrentY() {
        return scroller.getCurrY();
    }
}
