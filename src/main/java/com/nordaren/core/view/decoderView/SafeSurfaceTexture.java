/*
 * Wraps SurfaceTexture so that release() reaches the platform release at most once per instance
 * and updateTexImage() prints exceptions instead of throwing them; finalize() likewise prints any
 * Throwable. The other overrides only delegate to the superclass.
 */
package com.nordaren.core.view.decoderView;

import android.graphics.SurfaceTexture;
import android.os.Handler;

public class SafeSurfaceTexture extends SurfaceTexture {
    private boolean released = false;

    @Override
    protected void finalize() {
        try {
            super.finalize();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public SafeSurfaceTexture(int texName) {
        super(texName);
    }

    @Override
    public void attachToGLContext(int texName) {
        super.attachToGLContext(texName);
    }

    @Override
    public void detachFromGLContext() {
        super.detachFromGLContext();
    }

    @Override
    public void setDefaultBufferSize(int width, int height) {
        super.setDefaultBufferSize(width, height);
    }

    @Override
    public void releaseTexImage() {
        super.releaseTexImage();
    }

    @Override
    public void setOnFrameAvailableListener(OnFrameAvailableListener listener) {
        super.setOnFrameAvailableListener(listener);
    }

    @Override
    public void setOnFrameAvailableListener(OnFrameAvailableListener listener, Handler handler) {
        super.setOnFrameAvailableListener(listener, handler);
    }

    @Override
    public void getTransformMatrix(float[] mtx) {
        super.getTransformMatrix(mtx);
    }

    @Override
    public long getTimestamp() {
        return super.getTimestamp();
    }

    @Override
    public void release() {
        // Later calls return early, so several teardown paths may each call release without
        // releasing the platform object twice.
        if (released) {
            return;
        }
        released = true;
        super.release();
    }

    @Override
    public void updateTexImage() {
        // Any exception is printed and swallowed, so the caller gets no signal that the update
        // failed.
        try {
            super.updateTexImage();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
