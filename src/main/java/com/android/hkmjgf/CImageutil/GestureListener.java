package com.android.hkmjgf.CImageutil;

/**
 * 
 * 拖动、惯性滑动、缩放手势回调
 * 
 *
 */
public interface GestureListener {

    void onDrag(float dx, float dy);

    void onFling(float startX, float startY, float velocityX, float velocityY);

    void onScale(float scaleFactor, float focusX, float focusY);
}
