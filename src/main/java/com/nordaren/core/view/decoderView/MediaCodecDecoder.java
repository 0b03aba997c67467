/*
 * Wraps an Android MediaCodec H.264 ("video/avc") decoder that renders onto its DecodeHost's
 * surface. Input and output run on separate paths. queueInput feeds encoded frames under inputLock
 * and configures the codec on first use, while drainOutput pulls decoded frames under outputLock
 * and releases them to the surface. Both report failures as negative int codes. flush and stop
 * take both locks, input first, and touch the codec only when both are acquired within their
 * timeout. Once stopped, both paths return -1 after taking their lock.
 */
package com.nordaren.core.view.decoderView;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;

import com.report.event.EventChannel;
import com.report.event.EventData;
import com.report.event.EventReporter;
import com.nordaren.core.event.XmSysEventDistributor;
import com.nordaren.core.sys.XmSystem;
import com.nordaren.core.view.decoderView.common.DirectBufferUtil;

import java.nio.ByteBuffer;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

public class MediaCodecDecoder implements DecodeHost.DecodeHostCallback {
    private DecodeHost owner;
    private int width;
    private int height;
    private MediaCodec codec;
    /**
     * Codec-specific data built from the constructor's byte arrays, set as csd-0 and csd-1 in the
     * format that configure builds.
     */
    private ByteBuffer csd0;
    private ByteBuffer csd1;
    /**
     * Set only by configure, and true only when a codec was created and started; queueInput reads
     * it to configure on first use.
     */
    private boolean configured = false;
    /**
     * Once true, queueInput and drainOutput return -1 and stop does nothing further.
     */
    private boolean stopped = false;
    /**
     * Fetched after start and refreshed when dequeueOutputBuffer reports
     * INFO_OUTPUT_BUFFERS_CHANGED.
     */
    private ByteBuffer[] outputBuffers;
    /**
     * Held around the codec calls in flush, stop, queueInput and drainOutput, so the input and
     * output paths, which hold different locks, never call the codec at the same moment.
     */
    private final Object codecLock = new Object();
    private MediaCodec.Callback callback;
    private ReentrantLock inputLock = new ReentrantLock();
    private ReentrantLock outputLock = new ReentrantLock();
    /**
     * Wall-clock milliseconds when an input buffer was last filled; lastOutputTime records the
     * last dequeued output buffer the same way.
     */
    long lastInputTime = 0;
    /**
     * Cleared after the first decoded frame so the DecodeSuccess debug message is posted once per
     * decoder.
     */
    private boolean firstFrame = true;
    private boolean formatChanged = false;
    long lastOutputTime = 0;
    private boolean flag = false;

    public MediaCodecDecoder(DecodeHost parent, int w, int h, byte[] busC0, byte[] busC1) {
        owner = parent;
        width = w;
        height = h;
        csd0 = DirectBufferUtil.toDirectBuffer(busC0);
        csd1 = DirectBufferUtil.toDirectBuffer(busC1);
    }

    public boolean matchesSize(int width, int height) {
        return this.width == width && this.height == height;
    }

    /**
     * Builds the format from the stored size and csd buffers, creates the decoder, configures it
     * to render onto the owner's surface, then starts it and registers this object as the host
     * callback. Returns false with codec null if any step fails; a configure failure also releases
     * the codec before clearing it.
     */
    public boolean configure() {
        MediaFormat mediaFormat = new MediaFormat();
        mediaFormat.setString(MediaFormat.KEY_MIME, "video/avc");
        mediaFormat.setInteger(MediaFormat.KEY_WIDTH, width);
        mediaFormat.setInteger(MediaFormat.KEY_HEIGHT, height);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            MediaCodec.Callback codecCallback = callback;
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            mediaFormat.setInteger(MediaFormat.KEY_MAX_WIDTH, width);
            mediaFormat.setInteger(MediaFormat.KEY_MAX_HEIGHT, height);
        }
        mediaFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 2072576);
        mediaFormat.setByteBuffer("csd-0", csd0);
        mediaFormat.setByteBuffer("csd-1", csd1);
        String mimeType = mediaFormat.getString(MediaFormat.KEY_MIME);
        try {
            codec = MediaCodec.createDecoderByType(mimeType);
        } catch (Exception ex) {
            ex.printStackTrace();
            codec = null;
        }
        if (codec == null)
            return false;
        try {
            codec.configure(mediaFormat, owner.getSurface(), null, 0);
        } catch (Throwable e) {
            e.printStackTrace();
            XmSystem.getCore().getLogger().log("----mediaCodec.configure exception-----");
            try {
                codec.release();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            codec = null;
            return false;
        }
        try {
            codec.start();
            owner.setCallback(this);
            outputBuffers = codec.getOutputBuffers();
        } catch (Exception ex) {
            ex.printStackTrace();
            XmSystem.getCore().getLogger().log("----mediaCodec.start exception-----");
            codec = null;
        }

        configured = codec != null;
        return codec != null;
    }

    /**
     * Waits up to 1 second for each lock, input then output, the same order stop uses, so flush
     * and stop cannot each hold one lock while waiting for the other. If either lock times out,
     * the flush is skipped silently and only the locks acquired are released.
     */
    public void flush() {
        boolean inputLocked = false;
        try {
            inputLocked = inputLock.tryLock(1, TimeUnit.SECONDS);
        } catch (InterruptedException e1) {
        }
        boolean outputLocked = false;
        try {
            outputLocked = outputLock.tryLock(1, TimeUnit.SECONDS);
        } catch (InterruptedException e1) {
        }
        if (codec != null && inputLocked && outputLocked) {
            try {
                synchronized (codecLock) {
                    codec.flush();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        if (outputLocked)
            outputLock.unlock();
        if (inputLocked)
            inputLock.unlock();
    }

    /**
     * Follows the same lock protocol with a 2 second wait. stopped becomes true even when a lock
     * timed out and the codec was left running, so later calls are still refused. The early return
     * inside try still unlocks through finally.
     */
    public void stop() {
        boolean inputLocked = false;
        try {
            inputLocked = inputLock.tryLock(2, TimeUnit.SECONDS);
        } catch (InterruptedException e1) {
        }
        boolean outputLocked = false;
        try {
            outputLocked = outputLock.tryLock(2, TimeUnit.SECONDS);
        } catch (InterruptedException e1) {
        }
        try {
            if (stopped)
                return;
            if (codec != null && inputLocked && outputLocked) {
                try {
                    synchronized (codecLock) {
                        codec.stop();
                        codec.release();
                    }
                } catch (Exception e) {
                    XmSystem.getCore().getLogger().log("----mediaCodec.stop exception-----");
                    e.printStackTrace();
                }
                codec = null;
            }
            stopped = true;
        } finally {
            if (outputLocked)
                outputLock.unlock();
            if (inputLocked)
                inputLock.unlock();
        }
    }

    /**
     * Returns 0 when queued. Negative codes: -10 the frame area exceeds the configured area, -9
     * the input lock was not acquired within 2 seconds, -1 stopped, -2 configure failed, -3 no
     * codec or the host is released or its surface is invalid, -4 a codec call threw, -5 no input
     * buffer was free within the dequeue timeout.
     */
    public int queueInput(byte[] data, int offset, int length, int width, int height, int flags) {
        // Compares areas, not dimensions. With a 1920x1080 decoder (2073600), a 1080x1920 frame
        // passes while 2560x1440 (3686400) returns -10.
        if (width * height > this.width * this.height) {
            return -10;
        }
        boolean inputLocked = false;
        try {
            inputLocked = inputLock.tryLock(2, TimeUnit.SECONDS);
        } catch (InterruptedException e1) {
        }
        if (!inputLocked) {
            if (inputLocked)
                inputLock.unlock();
            return -9;
        }
        try {
            if (stopped)
                return -1;
            // The first successful call configures the codec here, so queueInput must run before
            // drainOutput can get past its codec check.
            if (!configured && !configure()) {
                return -2;
            }
            if (codec == null || owner.isReleased() || !owner.getSurface().isValid())
                return -3;
            int index = -1;
            ByteBuffer[] ibfs = null;
            try {
                synchronized (codecLock) {
                    ibfs = codec.getInputBuffers();
                    // The dequeue timeout is in microseconds: 150000 is 150 ms.
                    index = codec.dequeueInputBuffer(150000);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return -4;
            }
            if (index >= 0) {
                try {
                    ByteBuffer buffer = ibfs[index];
                    lastInputTime = System.currentTimeMillis();
                    buffer.put(data, offset, length);
                    try {
                        synchronized (codecLock) {
                            // Caller flags map to codec flags: 0 or 1 queue the data as codec
                            // config, 2 as a key frame, and anything else as a plain frame. The
                            // presentation time is 0 in every branch.
                            if (flags == 0 || flags == 1) {
                                codec.queueInputBuffer(index, 0, length, 0, MediaCodec.BUFFER_FLAG_CODEC_CONFIG);
                            } else if (flags == 2) {
                                codec.queueInputBuffer(index, 0, length, 0, MediaCodec.BUFFER_FLAG_KEY_FRAME);
                            } else {
                                codec.queueInputBuffer(index, 0, length, 0, 0);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        return -4;
                    }
                    return 0;
                } catch (Exception e) {
                    e.printStackTrace();
                    return -4;
                }
            }
            return -5;
        } catch (Exception e) {
            e.printStackTrace();
            return -4;
        } finally {
            if (inputLocked)
                inputLock.unlock();
        }
    }

    /**
     * Returns 0 when a frame was released to the surface. Negative codes: -9 output lock timeout,
     * -1 stopped, -2 no codec or the host is released or its surface is invalid, -3 configure
     * failed, -4 a codec call threw, -7 output buffers changed, -8 output format changed, -5 no
     * output within 150 ms, -6 any other index.
     */
    public int drainOutput() {
        boolean outputLocked = false;
        try {
            outputLocked = outputLock.tryLock(2, TimeUnit.SECONDS);
        } catch (InterruptedException e1) {
        }
        if (!outputLocked) {
            if (outputLocked)
                outputLock.unlock();
            return -9;
        }
        try {
            if (stopped)
                return -1;
            // Checked before configure, so a decoder that has never been configured returns -2
            // here; configuration comes through queueInput.
            if (codec == null || owner.isReleased() || !owner.getSurface().isValid())
                return -2;
            if (!configured && !configure())
                return -3;
            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
            int index = -1;
            try {
                synchronized (codecLock) {
                    index = codec.dequeueOutputBuffer(bufferInfo, 150000);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return -4;
            }
            if (index >= 0) {
                lastOutputTime = System.currentTimeMillis();
                // Each decoded frame reports success to both the Realplay and Playback event
                // channels and to FrameStats.
                EventReporter.report(EventChannel.Realplay, new EventData("decodesuc", ""));
                EventReporter.report(EventChannel.Playback, new EventData("decodesuc", ""));
                FrameStats.markDecodeSuccess();

                if (firstFrame) {
                    firstFrame = false;
                    XmSysEventDistributor mDistributor = (XmSysEventDistributor) XmSystem.getInstance().xmGetSysEventDistributor();
                    mDistributor.postDebugMessage("DecodeSuccess ", 33);
                }

                renderFrame(index, outputBuffers, bufferInfo);
                try {
                    synchronized (codecLock) {
                        // Passing true sends the buffer to the configured surface as it is
                        // released.
                        codec.releaseOutputBuffer(index, true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return -4;
                }
                int flags = bufferInfo.flags;
                return 0;
            }
            // Refreshes the cached array for later frames; no frame is produced on this call.
            if (index == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                try {
                    synchronized (codecLock) {
                        outputBuffers = codec.getOutputBuffers();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return -4;
                }
                return -7;
            }
            if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                formatChanged = true;
                return -8;
            }

            if (index == MediaCodec.INFO_TRY_AGAIN_LATER)
                return -5;
            else
                return -6;
        } catch (Exception e) {
            e.printStackTrace();
            return -4;
        } finally {
            if (outputLocked)
                outputLock.unlock();
        }
    }

    public DecodeHost getOwner() {
        return owner;
    }

    private void renderFrame(int frameIndex, ByteBuffer[] outputBuffers, MediaCodec.BufferInfo bufferInfo) {
        if (frameIndex >= 0 && outputBuffers != null) {
            if (frameIndex < outputBuffers.length && bufferInfo != null) {
                boolean render = flag;
            }
        }
    }

    @Override
    public void onHostEvent() {

    }
}
