/*
 * Sits between the stream source and the decoders: it builds hardware video, FFmpeg software
 * video, audio and JPEG decoders for a render target, then sends each incoming buffer to one of
 * them by its streamType. For video it chooses hardware or software decoding frame by frame. It
 * uses a static list of camera or file plus size combinations whose hardware decode failed, and a
 * per-model rule for 1792x1536 streams. registerRenderTarget must come before any decoding, since
 * every decoder is created there; unregisterRenderTarget or release tears them down again. The
 * lifecycle calls (init, start, stop, pause, uninit) reach the audio, hardware and FFmpeg decoders
 * but not the JPEG decoder.
 */
package com.nordaren.core.view.decoderView;

import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import com.report.event.EventChannel;
import com.report.event.EventData;
import com.report.event.EventReporter;
import com.nordaren.core.model.XmSysDataDef;
import com.nordaren.core.sys.XmSystem;
import com.nordaren.core.sysInterface.OnGetDetailStreamListener;
import com.nordaren.core.sysInterface.OnJpgDecodedListener;
import com.nordaren.core.sysInterface.OnStreamRateListener;
import com.nordaren.core.view.decoderView.common.DecoderStreamCallback;
import com.nordaren.core.view.decoderView.callback.RenderTargetListener;
import com.nordaren.util.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class DecoderController implements IXmGlCtrl, DecoderStreamCallback, RenderTargetListener {
    private String fileName;
    private int cameraId;
    private CodecManager renderTarget;
    /**
     * Counts bytes per buffer: video buffer sizes go to addFirstBytes and copied audio bytes to
     * addSecondBytes; isPaused and isStopped reset it.
     */
    private StreamRateCounter rateStats = new StreamRateCounter();
    /**
     * Set once the first type 0 buffer fires onGetStream; registerRenderTarget and
     * setDetailStreamListener clear it so the next type 0 buffer fires it again.
     */
    private boolean streamStarted;
    private OnGetDetailStreamListener detailStreamListener;
    private OnJpgDecodedListener jpgListener;
    private FrameDecoder videoDecoder;
    private Decoder audioDecoder;
    private FFmpegDecoder ffmpegDecoder;
    private ImageDecoder jpegDecoder;

    /**
     * Static, so every controller shares it: each entry is a camera id or file name with a width
     * and height whose hardware decode failed, and isVedioNeedSoftDecoder sends matching frames to
     * FFmpeg from then on. Nothing in this class removes entries.
     */
    static List<DecodeError> failedDecodes = new ArrayList<>();

    public DecoderController() {
    }

    /**
     * Records a failed hardware decode for the current source unless an equal record exists. The
     * key is the camera id when it is non-zero, else the file name when non-empty; with neither
     * set, nothing is recorded. This controller is passed to XmVideoDecoder as its callback.
     */
    @Override
    public void onDecodeFailure(int wid, int hei) {
        Logger.logError("HardDecodeErr", "====onDecodeFailure==wid:" + wid + " hei:" + hei);
        for (int i = 0; i < failedDecodes.size(); i++) {
            if (cameraId != 0) {
                if (failedDecodes.get(i).matchesCamera(cameraId, wid, hei))
                    return;
            } else if (!TextUtils.isEmpty(fileName)) {
                if (failedDecodes.get(i).matchesFile(fileName, wid, hei)) {
                    return;
                }
            }
        }

        if (cameraId != 0) {
            XmSystem.getInstance().getLogger().log("==HardDecodeErrInfo add cameraid:{} wid:{} hei:{}", cameraId, wid, hei);
            failedDecodes.add(new DecodeError(cameraId, wid, hei));
        } else if (!TextUtils.isEmpty(fileName)) {
            XmSystem.getInstance().getLogger().log("==HardDecodeErrInfo add mFilename:{} wid:{} hei:{}", fileName, wid, hei);
            failedDecodes.add(new DecodeError(fileName, wid, hei));
        }
        Logger.logError("HardDecodeErr", "onDecodeFailure wid:" + wid + " hei:" + hei);
    }

    /**
     * Camera and file sources exclude each other: setting a camera clears the file name, and
     * setFileName resets cameraId to 0, which the failure checks read as no camera.
     */
    public void setCameraId(int cameraId) {
        this.fileName = "";
        this.cameraId = cameraId;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
        this.cameraId = 0;
    }

    /**
     * Forwards the flag to the target's setDebug; on a TextureRenderer that sets drawEnabled, so
     * false leaves each frame cleared but undrawn.
     */
    public void setRenderPaused(boolean pause) {
        if (renderTarget != null) {
            renderTarget.setDebug(pause);
        }
    }

    public boolean registerRenderTarget(CodecManager r, DecoderType type) {
        // Stops and drops any decoders and target from an earlier registration first, so
        // registering twice does not leave old decoders running.
        unregisterRenderTarget();

        renderTarget = r;
        renderTarget.addListener(this);

        // The type decides which decoders exist. VedioAndAudioDecoder builds the hardware and
        // FFmpeg video decoders and the audio decoder but no JPEG decoder; AllDecoder builds all
        // four. When a decoder is left null, onPlayStreamCallback returns true for its buffers
        // without decoding them.
        if (type == DecoderType.VedioDecoder || type == DecoderType.VedioAndAudioDecoder || type == DecoderType.AllDecoder) {
            videoDecoder = new XmVideoDecoder(r, this);
            ffmpegDecoder = new XmFFmpegDecoder(r);
        }

        if (type == DecoderType.AudioDecoder || type == DecoderType.VedioAndAudioDecoder || type == DecoderType.AllDecoder) {
            audioDecoder = new XmAudioDecoder();
        }
        if (type == DecoderType.JpegDecoder || type == DecoderType.AllDecoder) {
            jpegDecoder = new JpgDecodeHandler(r);
        }

        // Resetting here makes the first type 0 buffer after registration fire onGetStream again.
        streamStarted = false;
        XmSystem.getInstance().getLogger().log("==registerRenderTarget");
        return true;
    }

    /**
     * Each decoder is stopped before uninit and then nulled, so later calls see no decoder; always
     * returns true, even when nothing was registered.
     */
    public boolean unregisterRenderTarget() {
        XmSystem.getInstance().getLogger().log("==unregisterRenderTarget begin");
        if (videoDecoder != null) {
            videoDecoder.stopDecode();
            videoDecoder.uninitDecode();
            videoDecoder = null;
        }
        XmSystem.getInstance().getLogger().log("==unregisterRenderTarget mVedioDecoder stoped");
        if (ffmpegDecoder != null) {
            ffmpegDecoder.stopDecode();
            XmSystem.getInstance().getLogger().log("==unregisterRenderTarget mFFmpegDecoder stop_decode");
            ffmpegDecoder.uninitDecode();
            ffmpegDecoder = null;
        }
        XmSystem.getInstance().getLogger().log("==unregisterRenderTarget mFFmpegDecoder stoped");
        if (audioDecoder != null) {
            audioDecoder.stopDecode();
            audioDecoder.uninitDecode();
            audioDecoder = null;
        }
        XmSystem.getInstance().getLogger().log("==unregisterRenderTarget mAudioDecoder stoped");

        if (jpegDecoder != null) {
            jpegDecoder.stopDecode();
            jpegDecoder.uninitDecode();
            jpegDecoder = null;
        }
        XmSystem.getInstance().getLogger().log("==unregisterRenderTarget mJpgDecoder stoped " + renderTarget);

        if (renderTarget != null) {
            // Detaches this controller as listener and asks the target to rebuild its surfaces
            // without waiting, since TextureRenderer only waits when the argument is true.
            renderTarget.addListener((RenderTargetListener) null);
            renderTarget.setSurfaceEnabled(false);
            renderTarget = null;
        }

        XmSystem.getInstance().getLogger().log("==unregisterRenderTarget");

        return true;
    }

    @Override
    public boolean isReadyToCallback(int type) {
        // Audio buffer types 2 and 3 are held back until the audio decoder reports isReady2. Video
        // types 0 and 1, any other type, and audio with no audio decoder are always ready.
        switch (type) {
            case 0:
            case 1:
                break;
            case 2:
            case 3:
                Decoder audio = audioDecoder;
                if (audio != null)
                    return audio.isReady2();
                break;

        }
        return true;
    }

    public void setDetailStreamListener(OnGetDetailStreamListener l) {
        detailStreamListener = l;
        // Cleared so the new listener gets its own onGetStream on the next type 0 buffer.
        streamStarted = false;
    }

    // Devices listed here get software decoding for 1792x1536 streams.
    private boolean isHardDecodeSupported() {
        String model = android.os.Build.MODEL;

        // Manufacturer and model are compared lower-cased, so the letter case in the Build values
        // does not matter.
        if (Build.MANUFACTURER.toLowerCase().equals("huawei") &&
                model.toLowerCase().equals("huawei caz-al10")) {
            return false;
        }

        if (model.toLowerCase().equals("oppo r9s")) {
            return false;
        }

        if (model.toLowerCase().equals("vivo x9l")) {
            return false;
        }

        if (model.toLowerCase().equals("oppo r11t")) {
            return false;
        }

        return true;
    }

    @Override
    public boolean isVedioNeedSoftDecoder(XmSysDataDef.XmPlayStreamInfo buffer) {
        boolean needSoft = false;
        // Stops at the first matching record, using the same camera-or-file key as
        // onDecodeFailure.
        for (int i = 0; i < failedDecodes.size() && !needSoft; i++) {
            if (cameraId != 0) {
                if (failedDecodes.get(i).matchesCamera(cameraId, buffer.width, buffer.height))
                    needSoft = true;
            } else if (!TextUtils.isEmpty(fileName)) {
                if (failedDecodes.get(i).matchesFile(fileName, buffer.width, buffer.height)) {
                    needSoft = true;
                }
            }
        }
        // Example: a 1792x1536 frame with no failure record goes to software decoding only when
        // isHardDecodeSupported is false for this device model.
        if (!needSoft && buffer.width == 1792 && buffer.height == 1536) {
            needSoft = !isHardDecodeSupported();
        }
        return needSoft;
    }

    @Override
    public boolean onPlayStreamCallback(XmSysDataDef.XmPlayStreamInfo buffer) {
        byte[] temp = null;
        try {
            // When the data sits in buff rather than byteBuffer, it is copied into a new array of
            // exactly buffersize bytes and buff is replaced, so the decoders get an array of their
            // own. Otherwise temp stays null, and only copied audio bytes are counted below.
            if (buffer.buffersize > 0) {
                if (buffer.byteBuffer == null && buffer.buff != null) {
                    temp = new byte[buffer.buffersize];
                    System.arraycopy(buffer.buff, 0, temp, 0, buffer.buffersize);
                    buffer.buff = temp;
                }
            }
            boolean ret = false;
            // Types 2 and 3 both go to the audio decoder; with no audio decoder the buffer returns
            // true without decoding.
            if (buffer.streamType == 2) {
                if (audioDecoder == null)
                    ret = true;
                else
                    ret = audioDecoder.decodeFrame(buffer);
                if (temp != null) {
                    rateStats.addSecondBytes(temp.length);
                }
            } else if (buffer.streamType == 3) {
                if (audioDecoder == null)
                    ret = true;
                else
                    ret = audioDecoder.decodeFrame(buffer);
                if (temp != null) {
                    rateStats.addSecondBytes(temp.length);
                }
            } else if (buffer.streamType == 0 || buffer.streamType == 1) {
                // Type 0 buffers are counted as iframecount events and drive the detail-stream
                // listener; type 1 buffers are counted as pframecount.
                if (buffer.streamType == 0) {
                    if (!streamStarted && detailStreamListener != null) {
                        detailStreamListener.onGetStream();
                        streamStarted = true;
                    }

                    if (detailStreamListener != null) {
                        detailStreamListener.onGetDetailStream(0, buffer.encryptType);
                    }
                    EventReporter.report(EventChannel.Realplay, new EventData("iframecount", ""));
                    EventReporter.report(EventChannel.Playback, new EventData("iframecount", ""));
                } else {
                    EventReporter.report(EventChannel.Realplay, new EventData("pframecount", ""));
                    EventReporter.report(EventChannel.Playback, new EventData("pframecount", ""));
                }

                if (videoDecoder != null && ffmpegDecoder != null) {
                    // Frames with encryptType 1 are not decoded and return false, and
                    // setLooping(true) below makes a TextureRenderer skip drawing.
                    if (buffer.encryptType == 1)
                        ret = false;
                    else if (isVedioNeedSoftDecoder(buffer)) {
                        videoDecoder.stopDecode();
                        ffmpegDecoder.startDecode();
                        ret = ffmpegDecoder.decodeFrame(buffer);
                        if (renderTarget != null) {
                            if (ffmpegDecoder.getDecodeState() != 1) {
                                renderTarget.setMuted(true);
                            }
                        }
                    } else {
                        // Hardware path: the surface is rebuilt only when stopping FFmpeg returns
                        // true. On a TextureRenderer, setSurfaceEnabled(true) blocks up to 200 ms
                        // while the GL thread replaces the stream surfaces, and only then does the
                        // hardware decoder resume.
                        if (ffmpegDecoder.stopDecode() && renderTarget != null) {
                            renderTarget.setSurfaceEnabled(true);
                        }
                        videoDecoder.startDecode();
                        ret = videoDecoder.decodeFrame(buffer);
                        if (renderTarget != null) {
                            // setMuted(false) changes nothing on TextureRenderer; its draw mode
                            // goes back to 0 only when a frame arrives on the pending texture.
                            renderTarget.setMuted(false);
                        }
                    }

                    if (renderTarget != null)
                        renderTarget.setLooping(buffer.encryptType == 1);
                } else
                    ret = true;

                // Video sizes are counted for every type 0 and 1 buffer, including ones not
                // decoded.
                rateStats.addFirstBytes(buffer.buffersize);
            } else if (buffer.streamType == 8) {
                // Type 8 carries a JPEG: the decoded Bitmap is handed to the listener, and ret
                // stays false.
                if (jpegDecoder == null) {
                    ret = true;
                } else {
                    Bitmap bitmap = jpegDecoder.decodeJpg(buffer);

                    if (jpgListener != null) {
                        jpgListener.onJpgDecoded(bitmap);
                    }
                }
            }
            // Any other streamType falls through with false.
            return ret;
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while routing is printed and returns true.
            return true;
        }
    }

    public void setJpgDecodedListener(OnJpgDecodedListener l) {
        jpgListener = l;
    }

    @Override
    public boolean setAudioDecodeSwitch(boolean pause) {
        // Returns false when no audio decoder was built; otherwise passes the pause flag on and
        // returns true.
        if (audioDecoder == null)
            return false;
        audioDecoder.setPaused(pause);
        return true;
    }

    @Override
    public boolean isAudioDecodeSwtiched() {
        if (audioDecoder == null)
            return false;
        return audioDecoder.isPaused2();
    }

    public void setStreamRateListener(OnStreamRateListener l) {
        rateStats.setRateListener(l);
    }

    // The display surface is gone: stop the decoders and leave the render target.
    public void release() {
        unregisterRenderTarget();
    }

    // Pauses (true) or resumes (false) the decoders while the display surface is hidden.
    public void setDecodeEnabled(boolean pause) {
        setReady(pause);
    }

    /**
     * Failure record keyed by either a camera id or a file name, as the chosen constructor sets,
     * plus the frame width and height.
     */
    static class DecodeError {
        DecodeError(String f, int w, int h) {
            fileName = f;
            wid = w;
            hei = h;
        }

        DecodeError(int f, int w, int h) {
            cameraId = f;
            wid = w;
            hei = h;
        }

        /**
         * True only when camera id, width and height all equal the record's.
         */
        public boolean matchesCamera(int f, int w, int h) {
            return (cameraId == f && wid == w && hei == h);
        }

        public boolean matchesFile(String f, int w, int h) {
            return wid == w && hei == h;
        }

        int cameraId;
        String fileName;
        int wid, hei;
    }

    /**
     * Initializes the decoders and reports whether all succeeded; false when none exist. The audio
     * result is taken first. Because the video checks use result && initDecode(), a failed audio
     * init leaves the hardware and FFmpeg decoders uninitialized, and a failed hardware init
     * likewise skips FFmpeg.
     */
    @Override
    public boolean isReady() {
        boolean result = audioDecoder != null || videoDecoder != null || ffmpegDecoder != null;

        if (audioDecoder != null)
            result = audioDecoder.initDecode();
        if (videoDecoder != null)
            if (result && videoDecoder.initDecode())
                result = true;
            else
                result = false;

        if (ffmpegDecoder != null)
            if (result && ffmpegDecoder.initDecode())
                result = true;
            else
                result = false;

        XmSystem.getInstance().getLogger().log("==init_decode");
        return result;
    }

    /**
     * Calls quitWorker on the rate counter, then starts each decoder present; always returns true.
     */
    @Override
    public boolean isStarted() {
        rateStats.quitWorker();
        if (audioDecoder != null)
            audioDecoder.startDecode();
        if (videoDecoder != null)
            videoDecoder.startDecode();
        if (ffmpegDecoder != null)
            ffmpegDecoder.startDecode();

        XmSystem.getInstance().getLogger().log("==start_decode");
        return true;
    }

    /**
     * Resets the rate counter, then stops each decoder present. The && chain skips the stop call
     * for every later decoder once one returns false, and the result is then false.
     */
    @Override
    public boolean isPaused() {
        boolean result = true;
        rateStats.reset();
        if (audioDecoder != null)
            result = audioDecoder.stopDecode();
        if (videoDecoder != null)
            result = result && videoDecoder.stopDecode();
        if (ffmpegDecoder != null)
            result = result && ffmpegDecoder.stopDecode();


        XmSystem.getInstance().getLogger().log("==stop_decode");
        return result;
    }

    /**
     * Passes the pause flag to pauseDecode in audio, hardware, FFmpeg order; after the first false
     * the remaining decoders are not called.
     */
    @Override
    public boolean setReady(boolean pause) {
        boolean result = true;
        if (audioDecoder != null)
            result = audioDecoder.pauseDecode(pause);
        if (videoDecoder != null)
            if (result)
                result = videoDecoder.pauseDecode(pause);
            else
                result = false;
        if (ffmpegDecoder != null)
            if (result)
                result = ffmpegDecoder.pauseDecode(pause);
            else
                result = false;
        XmSystem.getInstance().getLogger().log("==pause_decode　{}", pause);
        return result;
    }

    /**
     * Uninitializes the decoders after resetting the rate counter, with the same skip-after-false
     * chain as isPaused. Unlike unregisterRenderTarget, it keeps the decoder references.
     */
    @Override
    public boolean isStopped() {
        boolean result = true;
        rateStats.reset();
        if (audioDecoder != null)
            result = audioDecoder.uninitDecode();
        if (videoDecoder != null)
            result = result && videoDecoder.uninitDecode();
        if (ffmpegDecoder != null)
            result = result && ffmpegDecoder.uninitDecode();

        XmSystem.getInstance().getLogger().log("==unit_decode");
        return result;
    }

    /**
     * Selects which decoders registerRenderTarget builds; JpegDecoder builds only the JPEG one.
     */
    public enum DecoderType {
        VedioDecoder,
        AudioDecoder,
        VedioAndAudioDecoder,
        JpegDecoder,
        AllDecoder
    }
}
