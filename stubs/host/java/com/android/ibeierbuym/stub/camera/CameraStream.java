package com.android.ibeierbuym.stub.camera;

import com.android.ibeierbuym.stub.camera.CameraCloud.Cam;
import com.nordaren.core.model.XmRemotePlayOver;
import com.nordaren.core.model.XmSysDataDef;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.Random;

import javax.imageio.ImageIO;

/**
 * Part of the camera-cloud stand-in: one video connection of a play controller to a camera, as the native player
 * keeps it. Locks the camera, then (live or from a TF-card clip) pushes frames into the SDK's stream callback on its
 * own thread: an I-frame each second, P-frames and G.711 audio every 200 ms (no SPS/PPS, so no codec is opened).
 * Capture writes a JPEG of the current picture; recording writes the received video into an MP4-style file
 * (ftyp + mdat boxes); playback reports its position and pushes "playback complete" (1011) at the clip's end.
 */
final class CameraStream {
    private static final int TICK_MS = 200;
    private final boolean realplay;
    private Cam cam;
    private Thread pump;
    private volatile boolean running;
    private volatile int pos = -1;
    private volatile XmSysDataDef.XmPlaybackPosCallback posCallback;
    private final Object recLock = new Object(); // the pump thread never takes this stream's own monitor
    private ByteArrayOutputStream recording;
    private File recordFile;
    private long recordStart;

    CameraStream(boolean realplay) {
        this.realplay = realplay;
    }

    int cameraId() {
        Cam c = cam;
        return c == null ? 0 : c.id;
    }

    synchronized boolean lock(int cameraId) {
        Cam c = CameraCloud.reachable(cameraId, realplay ? 110 : 107);
        if (c == null) return false;
        cam = c;
        return true;
    }

    synchronized boolean unlock() {
        stop();
        cam = null;
        return true;
    }

    /** Starts the live stream (realplay) or a clip from the given percent (playback). */
    synchronized boolean start(int fromPercent) {
        if (cam == null) {
            CameraCloud.err(realplay ? 112 : 109, 500000, "camera not locked");
            return false;
        }
        if (!cam.online) {
            CameraCloud.err(realplay ? 112 : 109, 12005, "device offline");
            return false;
        }
        stop();
        pos = realplay ? -1 : Math.max(0, Math.min(99, fromPercent));
        running = true;
        CameraCloud.track(this, true);
        pump = new Thread(this::run, (realplay ? "camera-live-" : "camera-playback-") + cam.id);
        pump.setDaemon(true);
        pump.start();
        return true;
    }

    boolean playing() {
        return running;
    }

    void setPosCallback(XmSysDataDef.XmPlaybackPosCallback cb) {
        posCallback = cb;
    }

    /** Stops pushing frames (and ends a recording's input). */
    void stop() {
        Thread t;
        synchronized (this) {
            running = false;
            t = pump;
            pump = null;
        }
        CameraCloud.track(this, false);
        if (t != null && t != Thread.currentThread()) {
            try {
                t.join(2000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** The camera went away mid-stream: the live view is told it was disconnected (1010). */
    void drop() {
        stop();
        if (realplay) CameraCloud.fire(1010, null);
    }

    private void run() {
        Random rnd = new Random();
        long n = 0;
        while (running) {
            XmSysDataDef.XmPlayStreamCallback cb = CameraCloud.streamCallback();
            boolean iframe = n % (1000 / TICK_MS) == 0;
            byte[] video = frame(rnd, iframe ? 4096 : 1024, iframe);
            if (cb != null) {
                push(cb, iframe ? XmSysDataDef.XmPlayStreamInfo.VedioStreamIFrame : XmSysDataDef.XmPlayStreamInfo.VedioStreamPFrame, video);
                byte[] audio = new byte[160];
                rnd.nextBytes(audio);
                push(cb, XmSysDataDef.XmPlayStreamInfo.AudioStreamFrame, audio);
            }
            synchronized (recLock) {
                if (recording != null) recording.write(video, 0, video.length);
            }
            n++;
            if (!realplay && n % 2 == 0) {
                pos = Math.min(100, pos + 2);
                XmSysDataDef.XmPlaybackPosCallback pc = posCallback;
                if (pc != null) pc.onPlaybackPos(pos);
                if (pos >= 100) {
                    running = false;
                    XmRemotePlayOver over = new XmRemotePlayOver();
                    over.setmCameraId(cam.id);
                    CameraCloud.fire(CameraCloud.EV_PLAYBACK_OVER, over);
                    break;
                }
            }
            try {
                Thread.sleep(TICK_MS);
            } catch (InterruptedException e) {
                break;
            }
        }
    }

    private void push(XmSysDataDef.XmPlayStreamCallback cb, int type, byte[] data) {
        if (!cb.isReadyToCallback(type)) return;
        XmSysDataDef.XmPlayStreamInfo info = new XmSysDataDef.XmPlayStreamInfo();
        info.streamCategory = realplay ? XmSysDataDef.XmPlayStreamInfo.RealCategory : XmSysDataDef.XmPlayStreamInfo.RcdCategory;
        info.streamType = type;
        info.encryptType = XmSysDataDef.XmPlayStreamInfo.NoEncrypt;
        info.buff = data;
        info.buffersize = data.length;
        info.width = 1280;
        info.height = 720;
        info.fps = 1000 / TICK_MS;
        info.synId = cam.id;
        cb.onPlayStreamCallback(info);
    }

    /** An H.264-looking access unit: start code, NAL header (5 = IDR, 1 = slice), random payload. */
    private static byte[] frame(Random rnd, int size, boolean iframe) {
        byte[] b = new byte[size];
        rnd.nextBytes(b);
        b[0] = 0;
        b[1] = 0;
        b[2] = 0;
        b[3] = 1;
        b[4] = (byte) (iframe ? 0x65 : 0x41);
        return b;
    }

    // ------------------------------------------------------------------ capture and record

    synchronized boolean capture(String path) {
        if (!running || cam == null) {
            CameraCloud.err(realplay ? 112 : 109, 500000, "not playing");
            return false;
        }
        return writeJpeg(cam, System.currentTimeMillis(), new File(path));
    }

    boolean startRecord(String path) {
        synchronized (recLock) {
            if (!running || recording != null) {
                CameraCloud.err(0, 500000, "illegal state!!");
                return false;
            }
            recordFile = new File(path);
            try {
                write(recordFile, new byte[0]);
            } catch (IOException e) {
                CameraCloud.err(0, 600011, "can't create " + path);
                return false;
            }
            recording = new ByteArrayOutputStream();
            recordStart = System.currentTimeMillis();
            return true;
        }
    }

    /** Ends the recording; returns its length in ms (0 = nothing recorded). */
    long stopRecord() {
        byte[] mdat;
        long ms;
        synchronized (recLock) {
            if (recording == null) return 0;
            mdat = recording.toByteArray();
            ms = System.currentTimeMillis() - recordStart;
            recording = null;
        }
        try {
            ByteBuffer b = ByteBuffer.allocate(24 + 8 + mdat.length);
            b.putInt(24).put("ftyp".getBytes()).put("isom".getBytes()).putInt(0x200).put("isomavc1".getBytes());
            b.putInt(8 + mdat.length).put("mdat".getBytes()).put(mdat);
            write(recordFile, b.array());
        } catch (IOException e) {
            CameraCloud.err(0, 600011, "can't write " + recordFile);
            return 0;
        }
        return mdat.length == 0 ? 0 : ms;
    }

    // ------------------------------------------------------------------ pictures

    /** Writes the camera's picture at that moment as a JPEG (320x240, a few KB). */
    static boolean writeJpeg(Cam c, long when, File to) {
        try {
            write(to, jpeg(c, when));
            return true;
        } catch (IOException e) {
            CameraCloud.err(0, 600011, "can't write " + to);
            return false;
        }
    }

    static byte[] jpeg(Cam c, long when) throws IOException {
        int w = 320, h = 240;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Random rnd = new Random(c.uuid.hashCode() * 31L + when);
        int base = c.uuid.hashCode();
        int bx = (int) (when / 1000 % (w - 60)), by = h / 3;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int r = ((base >> 16) & 0x7F) + y / 3, g = ((base >> 8) & 0x7F) + x / 4, b = (base & 0x7F) + (x + y) / 6;
                if (x >= bx && x < bx + 60 && y >= by && y < by + 90) {
                    r = 200;
                    g = 60;
                    b = 40;
                }
                int noise = rnd.nextInt(17) - 8;
                img.setRGB(x, y, (clamp(r + noise) << 16) | (clamp(g + noise) << 8) | clamp(b + noise));
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "jpg", out);
        return out.toByteArray();
    }

    private static int clamp(int v) {
        return Math.max(0, Math.min(255, v));
    }

    static void write(File f, byte[] data) throws IOException {
        File dir = f.getParentFile();
        if (dir != null && !dir.exists()) dir.mkdirs();
        try (OutputStream o = new FileOutputStream(f)) {
            o.write(data);
        }
    }
}
