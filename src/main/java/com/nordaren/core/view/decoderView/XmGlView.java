package com.nordaren.core.view.decoderView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.nordaren.core.model.Xm3DPoint;

/**
 * 显示视频的窗口。原版是 GLSurfaceView，由 GL 线程驱动 TextureRenderer 绘制；这里是普通 View，
 * 不起 GL 线程：TextureRenderer 照常作为解码目标（CodecManager）接收解码器，窗口把自身的
 * 可见/销毁转成 Surface 生命周期回调交给播放控制器，手势转成云台指令。
 */
public class XmGlView extends View implements IXmGlView, DecoderHost {
    TextureRenderer renderer;
    private OnPtzCtrlListener ptzCtrlListener;
    private HostCallback hostCallback;
    private Object hostParam;
    private boolean rendererReady = false;
    private final GestureDetector gestureDetector;

    public XmGlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        renderer = new TextureRenderer(context, this);
        renderer.setViewListener(new ViewCallback(this));
        gestureDetector = new GestureDetector(context, new PtzGestureListener());
    }

    @Override
    public DecoderHost getRenderHoler() {
        return this;
    }

    @Override
    public void setOnPtzCtrlListener(OnPtzCtrlListener listener) {
        ptzCtrlListener = listener;
    }

    @Override
    public CodecManager getCodecManager() {
        return renderer;
    }

    public TextureRenderer getRender() {
        return renderer;
    }

    /**
     * 清掉上一次播放留下的图片
     */
    public void clearRender() {
        renderer.resetTextures();
    }

    @Override
    public void dispatch(HostCallback callback, Object param) {
        hostCallback = callback;
        hostParam = param;
    }

    @Override
    public void flush() {
        postInvalidate();
    }

    void handleRendererReady() {
        rendererReady = true;
    }

    /**
     * 切到画面的某个区域；渲染器还没准备好时等它准备好再切
     */
    public void xmGotoGlRegion(int x, int y) {
        if (!rendererReady) {
            renderer.setRegionListener(new RegionCallback(this, x, y));
            return;
        }
        renderer.nativeRenderer.gotoRegion(x, y);
        postInvalidate();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        HostCallback callback = hostCallback;
        if (callback == null)
            return;
        if (visibility == VISIBLE) {
            callback.onSurfaceResume(hostParam);
        } else {
            callback.onSurfacePause(hostParam);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        HostCallback callback = hostCallback;
        if (callback != null) {
            callback.onSurfaceDestroyed(hostParam);
        }
        hostCallback = null;
        hostParam = null;
        renderer.destroy();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (ptzCtrlListener == null)
            return super.onTouchEvent(event);
        return gestureDetector.onTouchEvent(event);
    }

    // tap: move the camera to the tapped point; drag: move it by the dragged distance (per mille of the view)
    private class PtzGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            OnPtzCtrlListener l = ptzCtrlListener;
            if (l != null && getWidth() > 0 && getHeight() > 0)
                l.onPTZMoveTo(new Xm3DPoint((int) (e.getX() * 1000 / getWidth()), (int) (e.getY() * 1000 / getHeight()), 0));
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
            OnPtzCtrlListener l = ptzCtrlListener;
            if (l != null && getWidth() > 0 && getHeight() > 0)
                l.onPTZMoveBy(new Xm3DPoint((int) (dx * 1000 / getWidth()), (int) (dy * 1000 / getHeight()), 0));
            return true;
        }
    }
}
