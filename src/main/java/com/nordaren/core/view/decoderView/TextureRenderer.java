/*
 * Draws decoded video and still images with OpenGL ES through a native renderer. The GL thread
 * creates two stream slots, keys 1 and 2, each a SurfaceTexture with a Surface on one shared
 * texture id, and getCodecInfo hands their Surfaces out. A frame arriving on the pending slot
 * makes it active and sets draw mode 0. Still images, panorama and time-board textures are set by
 * storing a source with a pending flag and posting an invalidate; onDrawFrame uploads them.
 * setSurfaceEnabled and onDrawFrame share a lock: the caller asks for the stream surfaces to be
 * rebuilt and may wait up to 200 ms for the GL thread to do it.
 */
package com.nordaren.core.view.decoderView;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.text.format.Time;
import android.util.SparseArray;
import android.view.Surface;
import android.view.View;

import com.report.event.EventChannel;
import com.report.event.EventData;
import com.report.event.EventReporter;
import com.nordaren.core.log.IXmLogger;
import com.nordaren.core.sys.XmSystem;
import com.nordaren.core.view.decoderView.callback.RenderTargetListener;
import com.nordaren.util.ResourceUtil;
import com.nordaren.util.log.Logger;
import com.nordaren.util.timer.HandlerTimer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class TextureRenderer implements GLSurfaceView.Renderer, CodecManager {
    /**
     * Static, so every renderer instance shares the rebuild handshake: notifyAll in any instance's
     * onDrawFrame wakes waiters of all of them.
     */
    private static final Object frameLock = new Object();
    /**
     * Keyed by texture type; initSurfaceFromNative fills only keys 1 and 2, so the other types in
     * the valid 0 to 5 range find no slot.
     */
    protected SparseArray<TextureSlot> textureSlots = new SparseArray<TextureSlot>();
    HandlerTimer renderTask;
    Bitmap timeBoard;
    /**
     * Slot whose SurfaceTexture is latched each drawn frame. pendingTexType is the slot it
     * switches to when that slot delivers a frame or when renderTask runs.
     */
    int activeTexType;
    int pendingTexType;
    XmGLNative nativeRenderer;
    private IXmLogger logger = XmSystem.getInstance().getLogger();
    private View glView;
    private Context context;
    private boolean paused = true;
    private boolean surfaceDestroyed = true;
    private String texture2DPath, panoPath;
    private byte[] texture2DBytes;
    private Bitmap texture2DBitmap;
    private boolean resetTextures;
    private boolean texture2DPending;
    private boolean panoPending;
    private boolean surfaceReady;
    private final Object timeBoardLock = new Object();
    private boolean timeBoardPending;
    private DrawListener drawListener;
    private FrameDrawnCallback frameDrawnCallback;

    private FrameAvailableListener frameAvailableListener;
    private RenderTargetListener renderListener;
    private RegionListener regionListener;
    private ViewListener viewListener;
    /**
     * Set by setSurfaceEnabled and consumed by onDrawFrame under frameLock, which rebuilds the
     * stream slots instead of drawing that frame.
     */
    boolean needsRebuild;
    /**
     * drawEnabled, set by setDebug, stops drawing after the clear when false. skipDraw, set by
     * setLooping, returns right after the clear when true, before even a pending rebuild is
     * handled.
     */
    boolean drawEnabled, skipDraw;
    /**
     * Limits the system-logger entry to this renderer's first draw error.
     */
    private boolean errorLogged;

    public TextureRenderer(Context c, View glView) {
        needsRebuild = false;
        drawEnabled = true;
        skipDraw = false;
        errorLogged = false;
        activeTexType = 0;
        texture2DPath = null;
        texture2DBytes = null;
        texture2DBitmap = null;
        panoPath = "";
        drawListener = null;
        // renderTask is cancelled whenever a still image or panorama path is set, and configure
        // restarts it.
        renderTask = new TexTypeSyncTask(this, false);
        frameAvailableListener = new FrameAvailableListener();

        this.glView = glView;
        context = c;
        ConfigurationInfo configurationInfo = ((ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE)).getDeviceConfigurationInfo();
        // Falls back to 2.0 when the reported version string does not parse as a float.
        float glVersion = 2.0f;
        try {
            glVersion = Float.valueOf(configurationInfo.getGlEsVersion());
            XmSystem.getInstance().getLogger().log("==opengl version fromAc:" + configurationInfo.getGlEsVersion());
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.nativeRenderer = new XmGLNative(glVersion);
    }

    // Lets TexTypeSyncTask use the private range check.
    static boolean checkTexType(TextureRenderer renderer, int type) {
        return renderer.isValidTexType(type);
    }

    @Override
    public synchronized RenderSurface getCodecInfo(int codecType) {
        if (surfaceDestroyed)
            return null;

        TextureSlot slot = textureSlots.get(codecType);
        if (slot == null)
            return null;

        return slot.surface;
    }

    @Override
    public void addListener(RenderTargetListener l) {
        renderListener = l;
    }

    /**
     * Clears every slot's new-frame flag and releases all surfaces and SurfaceTextures, so mode 0
     * drawing waits for new frames.
     */
    public void resume() {
        paused = true;

        for (int i = 0; i < textureSlots.size(); ++i) {
            int key = textureSlots.keyAt(i);
            TextureSlot slot = textureSlots.get(key);

            if (slot != null) {
                slot.hasNewFrame = false;
            }
        }

        rebuildTextures(true);
    }

    /**
     * Requests a stream surface rebuild and blocks up to 200 ms for the GL thread to perform it.
     */
    public void pause() {
        paused = false;
        setSurfaceEnabled(true);
    }

    /**
     * From here getCodecInfo returns null and onDrawFrame only clears the screen, until
     * onSurfaceCreated runs again.
     */
    public void destroy() {
        surfaceDestroyed = true;
        nativeRenderer.onSurfaceDestory();
        rebuildTextures(true);
    }

    @Override
    public void onSurfaceChanged(GL10 unused, int width, int height) {
        Logger.logError("RenderLife", "---onSurfaceChanged---");
        nativeRenderer.onSurfaceChange(width, height);
    }

    /**
     * Releases each slot's Surface and marks its RenderSurface released; with clear true the
     * SurfaceTexture is released too. The slots stay in the map.
     */
    private void rebuildTextures(boolean clear) {
        for (int i = 0; i < textureSlots.size(); ++i) {
            int key = textureSlots.keyAt(i);
            TextureSlot slot = textureSlots.get(key);

            if (slot != null && slot.texture != null) {
                slot.surface.release();
                slot.surface.setReleased(true);

                if (clear) {
                    slot.texture.release();
                }
            }
        }
    }

    /**
     * Runs on the GL thread from onDrawFrame. Slots 1 and 2 each get a new SafeSurfaceTexture on
     * the same texture id and a new Surface, with the frame flag cleared, while the old objects
     * are released and marked so.
     */
    public void realRebuildTextureSurface() {
        XmSystem.getInstance().getLogger().log("###realRebuildTextureSurface");
        TextureSlot slot = textureSlots.get(1);
        if (slot != null) {
            slot.texture.release();

            slot.surface.release();
            slot.surface.setReleased(true);

            slot.hasNewFrame = false;
            slot.texture = new SafeSurfaceTexture(slot.textureId);
            slot.texture.setOnFrameAvailableListener(frameAvailableListener);
            slot.surface = new RenderSurface(new Surface(slot.texture));
        }

        TextureSlot slot1 = textureSlots.get(2);
        if (slot1 != null) {
            slot1.texture.release();

            slot1.surface.release();
            slot1.surface.setReleased(true);

            slot1.hasNewFrame = false;
            slot1.texture = new SafeSurfaceTexture(slot1.textureId);
            slot1.texture.setOnFrameAvailableListener(frameAvailableListener);
            slot1.surface = new RenderSurface(new Surface(slot1.texture));
        }
    }

    @Override
    public void setSurfaceEnabled(boolean waitForReload) {
        needsRebuild = true;
        glView.postInvalidate();
        if (waitForReload) {
            synchronized (frameLock) {
                // Checked under the lock so a rebuild the GL thread already finished is not waited
                // for.
                if (needsRebuild) {
                    try {
                        frameLock.wait(200L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        Logger.logError("RenderLife", "==rebuildTextureSurface out of time===");
                        return;
                    } catch (Exception e) {
                    }
                }
            }
        }
        Logger.logError("RenderLife", "==rebuildTextureSurface suc===");
    }

    private void initSurfaceFromNative() {
        // Both stream slots are built on this one texture id, each with its own SurfaceTexture.
        int textureId = nativeRenderer.getStreamTextureId(false);
        GlUtil.checkGlError("gen texture id");
        SurfaceTexture surfaceTexture = new SafeSurfaceTexture(textureId);
        surfaceTexture.setOnFrameAvailableListener(frameAvailableListener);
        textureSlots.put(1, new TextureSlot(textureId, surfaceTexture, new Surface(surfaceTexture)));
        Logger.logError("RenderLife", "---initSurfaceInfoFromNative---2");
        SurfaceTexture surfaceTexture_new = new SafeSurfaceTexture(textureId);
        surfaceTexture_new.setOnFrameAvailableListener(frameAvailableListener);
        textureSlots.put(2, new TextureSlot(textureId, surfaceTexture_new, new Surface(surfaceTexture_new)));

        int borderTextureId = nativeRenderer.getBorderTextureId();
        int drawableByName = ResourceUtil.getDrawableId(context, "xm_frame");
        if (drawableByName >= 0) {
            GlUtil.loadResourceTexture(context, borderTextureId, drawableByName);
        }

        if (panoPath != null) {
            GlUtil.loadFileTexture(context, nativeRenderer.getPanoTextureId(), panoPath);
        }

        if (timeBoard != null) {
            synchronized (timeBoardLock) {
                if (timeBoard != null) {
                    GlUtil.loadBitmapTexture(nativeRenderer.getTimeTextureId(), timeBoard);
                }
            }
        }

        if (panoPath != null) {
            GlUtil.loadFileTexture(context, nativeRenderer.getPanoTextureId(), panoPath);
        }

        // Reloads any still-image source set earlier, so a new GL context shows the same image;
        // the setters keep at most one of path, bytes and bitmap non-null.
        if (texture2DPath != null) {
            GlUtil.loadFileTexture(context, nativeRenderer.get2DTextureId(), texture2DPath);
        }

        if (texture2DBytes != null) {
            GlUtil.loadBytesTexture(context, nativeRenderer.get2DTextureId(), texture2DBytes);
        }


        if (texture2DBitmap != null) {
            GlUtil.loadBitmapTexture(nativeRenderer.get2DTextureId(), texture2DBitmap);
        }
    }

    @Override
    public synchronized void onSurfaceCreated(GL10 unused, EGLConfig config) {
        XmSystem.getInstance().getLogger().log("==opengl version:" + GLES20.glGetString(GLES20.GL_VERSION));

        textureSlots.clear();
        nativeRenderer.onSurfaceCreate(getGlVersion());
        initSurfaceFromNative();
        GlUtil.checkGlError("onSurfaceCreated");
        surfaceDestroyed = false;
        paused = false;
        if (viewListener != null)
            viewListener.onReady();
        if (regionListener != null)
            regionListener.onReady();
    }

    public void setRegionListener(RegionListener listener) {
        regionListener = listener;
    }

    public void setViewListener(ViewListener listener) {
        viewListener = listener;
    }

    // Readies the renderer for a new stream: stream drawing, no stale frame flags.
    public synchronized void prepare() {
        skipDraw = false;
        for (int i = 0; i < textureSlots.size(); ++i) {
            TextureSlot slot = textureSlots.valueAt(i);
            if (slot != null)
                slot.hasNewFrame = false;
        }
        // Mode 0 is stream drawing, which onDrawFrame holds back until slot 1 or 2 has a new
        // frame.
        nativeRenderer.setDrawMode(0);
    }

    public void setFrameDrawnCallback(FrameDrawnCallback frameDrawnCallback) {
        this.frameDrawnCallback = frameDrawnCallback;
    }

    public void setDrawListener(DrawListener listener) {
        drawListener = listener;
    }

    @Override
    public void setDebug(boolean enabled) {
        drawEnabled = enabled;
    }

    @Override
    public void setLooping(boolean repeat) {
        skipDraw = repeat;
    }

    private float getGlVersion() {
        // Parses GL_VERSION: "OpenGL ES 3.2 build" splits into OpenGL, ES, 3.2 and yields 3.2.
        // Fewer than three tokens or an unparsable third token gives 2.0.
        String str = GLES20.glGetString(GLES20.GL_VERSION);
        float glVersion=2.0f;
        try {
            String[] list = str.split(" ");
            if (list != null && list.length >= 3) {
                glVersion = Float.valueOf(list[2]);
            }
        } catch (Exception e) {

        }
        return glVersion;
    }

    @Override
    public void onDrawFrame(GL10 unused) {
        if (drawListener != null) {
            drawListener.onDrawBegin();
        }

        GLES20.glClearColor(0.0F, 0.0F, 0.0F, 1.0F);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        if (!surfaceDestroyed) {
            if (skipDraw)
                return;
            synchronized (frameLock) {
                // A pending rebuild takes the whole frame: the surfaces are replaced, waiters in
                // setSurfaceEnabled are woken, and nothing is drawn until the next call.
                if (needsRebuild) {
                    needsRebuild = false;
                    realRebuildTextureSurface();
                    frameLock.notifyAll();
                    if (!drawEnabled)
                        frameLock.notifyAll();
                    return;
                }
            }


            if (!drawEnabled)
                return;

            // In stream mode nothing is drawn while neither slot holds a new frame, or while the
            // slots are missing before onSurfaceCreated. The image and panorama uploads below wait
            // as well.
            if (nativeRenderer.getDrawMode() == 0) {
                TextureSlot slot = textureSlots.get(1);
                TextureSlot slot1 = textureSlots.get(2);
                if (slot == null || slot1 == null || (!slot.hasNewFrame && !slot1.hasNewFrame)) {
                    return;
                }
            }

            if (timeBoardPending && timeBoard != null) {
                timeBoardPending = false;
                synchronized (timeBoardLock) {
                    if (timeBoard != null) {
                        GlUtil.loadBitmapTexture(nativeRenderer.getTimeTextureId(), timeBoard);
                    }
                }
            }

            if (panoPending && panoPath != null) {
                panoPending = false;
                GlUtil.loadFileTexture(context, nativeRenderer.getPanoTextureId(), panoPath);
            }

            // Only the first non-null 2D source consumes texture2DPending, in path, bytes, bitmap
            // order.
            if (texture2DPending && texture2DPath != null) {
                texture2DPending = false;
                GlUtil.loadFileTexture(context, nativeRenderer.get2DTextureId(), texture2DPath);
            }

            if (texture2DPending && texture2DBytes != null) {
                texture2DPending = false;
                GlUtil.loadBytesTexture(context, nativeRenderer.get2DTextureId(), texture2DBytes);
            }

            if (texture2DPending && texture2DBitmap != null) {
                texture2DPending = false;
                GlUtil.loadBitmapTexture(nativeRenderer.get2DTextureId(), texture2DBitmap);
            }

            // Runs after the uploads and clears the 2D texture and all of its sources.
            if (resetTextures) {
                resetTextures = false;
                GlUtil.clearTexture(nativeRenderer.get2DTextureId());
                texture2DPath = null;
                texture2DBytes = null;
                texture2DBitmap = null;
            }
            // activeTexType picks the slot to latch. Types without a slot skip updateTexImage, and
            // an exception from it is ignored so the frame still draws.
            TextureSlot slot = textureSlots.get(activeTexType);
            if (slot != null && slot.texture != null) {
                try {
                    slot.texture.updateTexImage();
                } catch (Exception e) {

                }
            }


            int onDrawFrame = nativeRenderer.onDrawFrame(getGlVersion());
            // A negative native result counts as a draw error: success fires the drawsuc events
            // and the listeners, failure only logs.
            if (onDrawFrame >= 0) {
                EventReporter.report(EventChannel.Playback, new EventData("drawsuc", ""));
                EventReporter.report(EventChannel.Realplay, new EventData("drawsuc", ""));
                FrameStats.markDrawSuccess();

                if (frameDrawnCallback != null) {
                    frameDrawnCallback.onFrameDrawn();
                }
                if (viewListener != null) {
                    viewListener.onUpdate();
                }
                if (drawListener != null) {
                    drawListener.onDrawEnd();
                }
            } else {
                if (!errorLogged) {
                    errorLogged = true;
                    XmSystem.getInstance().getLogger().log("===onDrawframe Error:" + onDrawFrame);
                }
                Logger.logError("onDrawFRame", "---onDrawFrame err----- " + onDrawFrame);
            }
        }
    }

    @Override
    public synchronized boolean openFile(String file) {
        texture2DPath = file;
        texture2DPending = true;
        texture2DBytes = null;
        texture2DBitmap = null;
        renderTask.cancelTask();
        nativeRenderer.setDrawMode(1);
        resetTextures = false;
        glView.postInvalidate();
        return true;
    }

    @Override
    public synchronized boolean writeData(byte[] buf) {
        texture2DBytes = buf;
        texture2DPath = null;
        texture2DBitmap = null;
        texture2DPending = true;
        renderTask.cancelTask();
        nativeRenderer.setDrawMode(1);
        resetTextures = false;
        glView.postInvalidate();
        return true;
    }

    @Override
    public boolean drawBitmap(Bitmap bitmap) {
        texture2DPath = null;
        texture2DPending = true;
        texture2DBytes = null;
        texture2DBitmap = bitmap;
        renderTask.cancelTask();
        nativeRenderer.setDrawMode(1);
        resetTextures = false;
        glView.postInvalidate();
        return true;
    }

    public synchronized boolean resetTextures() {
        resetTextures = true;
        glView.postInvalidate();
        return true;
    }

    @Override
    public synchronized boolean setPath(String path) {
        panoPath = path;
        panoPending = true;
        renderTask.cancelTask();
        glView.postInvalidate();
        return true;
    }

    public synchronized boolean updateTime(Time timeInfo) {
        return true;
    }

    @Override
    public void close() {
        nativeRenderer.setTimeboardDrawable(false);
    }

    @Override
    public boolean configure(int oldType, int newType) {
        boolean updated = false;

        if (isValidTexType(oldType)) {
            activeTexType = oldType;
            updated = true;
        }

        if (isValidTexType(newType)) {
            pendingTexType = newType;
            updated = true;
        }

        if (updated) {
            renderTask.cancelTask();
            renderTask.startWithRepeat(2000L, false);
        }

        Logger.logError("SurfaceLife", "SwitchTexType from " + oldType + " to " + newType + " cur " + activeTexType);
        return true;
    }

    @Override
    public void setMuted(boolean muted) {
        if (muted)
            nativeRenderer.setDrawMode(2);
    }

    /**
     * Range 0 to 5 inclusive; configure checks it directly and TexTypeSyncTask through
     * checkTexType.
     */
    private boolean isValidTexType(int type) {
        return type >= 0
                && type < 6;
    }

    public interface DrawListener {
        void onDrawBegin();

        void onDrawEnd();
    }

    public interface FrameDrawnCallback {
        void onFrameDrawn();
    }

    public interface RegionListener {
        void onReady();
    }

    public interface ViewListener {
        void onUpdate();

        void onReady();
    }

    /**
     * One stream slot. hasNewFrame is set when its SurfaceTexture reports a frame and cleared by
     * prepare, resume and rebuilds.
     */
    private static class TextureSlot {
        RenderSurface surface;
        int textureId;
        SurfaceTexture texture;
        boolean hasNewFrame;

        TextureSlot(int textureId, SurfaceTexture texture, Surface surface) {
            this.textureId = textureId;
            this.texture = texture;
            this.surface = new RenderSurface(surface);
            this.hasNewFrame = false;
        }
    }

    public class FrameAvailableListener implements SurfaceTexture.OnFrameAvailableListener {
        /**
         * Frames count only when they come from the pending slot's current SurfaceTexture, so the
         * other slot or a texture replaced by a rebuild is ignored. A match makes that slot active
         * and returns to stream mode 0.
         */
        @Override
        public void onFrameAvailable(SurfaceTexture surfacetexture) {
            TextureSlot slot = textureSlots.get(pendingTexType);

            if (slot != null && slot.texture == surfacetexture) {
                activeTexType = pendingTexType;
                nativeRenderer.setDrawMode(0);
                slot.hasNewFrame = true;
            }
        }
    }
}
