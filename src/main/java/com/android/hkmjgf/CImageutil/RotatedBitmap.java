package com.android.hkmjgf.CImageutil;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class RotatedBitmap {

    private Bitmap bitmap;
    private int rotation;

    public RotatedBitmap(final Bitmap bitmap, final int rotation) {
        this.bitmap = bitmap;
        this.rotation = rotation % 360;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getRotation() {
        return rotation;
    }

    public Matrix createMatrix() {
        Matrix matrix = new Matrix();
        if ((bitmap != null) && (rotation != 0)) {
            // Move the bitmap's center to the origin so it is rotated around its center.
            matrix.preTranslate(-(bitmap.getWidth() / 2), -(bitmap.getHeight() / 2));
            matrix.postRotate(rotation);
            // Then shift it so the rotated bitmap lies within its rotated bounds
            matrix.postTranslate((getRotatedWidth() / 2), (getRotatedHeight() / 2));
        }

        return matrix;
    }


    public boolean isQuarterTurned() {
        return ((rotation / 90) % 2) != 0;
    }

    public int getRotatedWidth() {
        if (bitmap == null) return 0;
        return isQuarterTurned() ? bitmap.getHeight() : bitmap.getWidth();
    }

    public int getRotatedHeight() {
        if (bitmap == null) return 0;
        return isQuarterTurned() ? bitmap.getWidth() : bitmap.getHeight();
    }

    public void recycle() {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }

}
