package com.nordaren.core.view.decoderView;

/**
 * Stand-in for the SDK's native OpenGL renderer (the original draws the stream textures,
 * fisheye/pano modes and the time board in native code). No served package provides it and
 * nothing is drawn here: it hands out the texture ids on surface creation and keeps the draw
 * mode, surface size and region state TextureRenderer and XmGlView ask about.
 */
public class XmGLNative {
    private float glVersion;
    private boolean surfaceCreated = false;
    private int width, height;
    private int drawMode = 0;
    private boolean timeboardDrawable = false;
    private int texture2D, textureStream, textureBorder, texturePano, textureTime;
    private int regionX = -1, regionY = -1;

    public XmGLNative(float glVersion) {
        this.glVersion = glVersion;
    }

    public synchronized void onSurfaceCreate(float glVersion) {
        this.glVersion = glVersion;
        int id = 1;
        texture2D = id++;
        textureStream = id++;
        textureBorder = id++;
        texturePano = id++;
        textureTime = id;
        surfaceCreated = true;
    }

    public synchronized void onSurfaceChange(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public synchronized void onSurfaceDestory() {
        surfaceCreated = false;
        texture2D = textureStream = textureBorder = texturePano = textureTime = 0;
    }

    /**
     * @return 0 画了一帧，-1 还没有可画的 Surface
     */
    public synchronized int onDrawFrame(float glVersion) {
        if (!surfaceCreated || width <= 0 || height <= 0)
            return -1;
        return 0;
    }

    public synchronized int get2DTextureId() {
        return texture2D;
    }

    public synchronized int getStreamTextureId(boolean external) {
        return textureStream;
    }

    public synchronized int getBorderTextureId() {
        return textureBorder;
    }

    public synchronized int getPanoTextureId() {
        return texturePano;
    }

    public synchronized int getTimeTextureId() {
        return textureTime;
    }

    /**
     * @param mode 0 视频流纹理，1 图片，2 软解码画面
     */
    public synchronized void setDrawMode(int mode) {
        drawMode = mode;
    }

    public synchronized int getDrawMode() {
        return drawMode;
    }

    public synchronized void setTimeboardDrawable(boolean drawable) {
        timeboardDrawable = drawable;
    }

    public synchronized void gotoRegion(int x, int y) {
        regionX = x;
        regionY = y;
    }
}
