/*
 * Runs hardware decoding of a frame stream through MediaCodecDecoder instances kept in slots 1 and
 * 2, and hands the active one to a DecodeLoop thread. Calls must follow the lifecycle: isReady()
 * moves NoInit to Init, isStarted() spawns the loop and enters Start, and isPaused() or
 * isStopped() tear it down. decodeFrame builds or swaps codecs on frames that carry sps and pps,
 * then queues and drains each frame. Every outcome goes to a DecodeFailureMonitor shared with the
 * loop, which reports failure to the renderer.
 */
package com.nordaren.core.view.decoderView;

import android.util.SparseArray;

import com.nordaren.core.event.XmSysEventDistributor;
import com.nordaren.core.model.XmSysDataDef;
import com.nordaren.core.sys.XmSystem;
import com.nordaren.core.view.decoderView.base.DecoderControl;
import com.nordaren.core.view.decoderView.common.DecoderState;

public class XmVideoDecoder implements DecoderControl, FrameDecoder {

    private SparseArray<MediaCodecDecoder> codecs = new SparseArray<>();
    /**
     * Null until a frame with sps and pps builds a codec, and null again after teardown, after a
     * failed build, or after its host or surface is lost.
     */
    private MediaCodecDecoder currentCodec;
    private DecodeLoop decodeTask;
    private Thread decodeThread;
    private CodecManager codecManager;
    DecodeFailureListener renderer;
    private DecoderState state = DecoderState.State_NoInit;
    private boolean paused = false;
    private long lastFrameTime = 0;
    long timeout = 150000L;
    private boolean discardFrames = false;
    private int codecIndex = 0;
    DecodeFailureMonitor failureMonitor;


    public XmVideoDecoder(CodecManager codecManager, DecodeFailureListener renderer) {
        this.codecManager = codecManager;
        this.renderer = renderer;
        this.failureMonitor = new DecodeFailureMonitor(renderer);
    }

    @Override
    public synchronized boolean isReady() {
        // Always returns true; only a state below Init is moved to Init.
        if (state.value >= DecoderState.State_Init.value) return true;
        state = DecoderState.State_Init;
        return true;
    }

    @Override
    public boolean isStopped() {
        synchronized (XmVideoDecoder.this) {
            if (state != DecoderState.State_NoInit) {
                // This call is reentrant on this lock; when started, it tears down the loop and
                // current codec first, and the loop below then stops every codec still held in a
                // slot, including ones left behind by resolution changes.
                isPaused();

                for (int i = 0; i < codecs.size(); i++) {
                    int key = codecs.keyAt(i);
                    MediaCodecDecoder info = codecs.get(key);
                    if (info != null) {
                        info.stop();
                    }
                }
                state = DecoderState.State_NoInit;
                return true;
            }
        }
        return true;
    }

    @Override
    public boolean setReady(boolean pause) {

        // Unsynchronized and refused before Start; in State_pause, decodeFrame drops frames
        // because it requires State_Start.
        if (state.value < DecoderState.State_Start.value) return false;
        paused = pause;
        if (paused) {
            state = DecoderState.State_pause;
        } else {
            state = DecoderState.State_Start;
        }
        return true;
    }

    @Override
    public synchronized boolean isPaused() {
        if (state == DecoderState.State_Stop) return true;
        if (state.value < DecoderState.State_Start.value) return false;
        XmSystem.getCore().getLogger().log("stop_decode----stop_decodestop_decode- over------ 1 ");
        // The order matters: reset the manager's target, detach the codec and stop the loop, flush
        // and drop the codec, then join the loop thread while still holding the lock, so
        // decodeFrame cannot run until the thread has exited.
        codecManager.configure(0, 0);
        XmSystem.getCore().getLogger().log("stop_decode----stop_decodestop_decode- over------ 2 ");
        decodeTask.setDecoder(null);
        XmSystem.getCore().getLogger().log("stop_decode----stop_decodestop_decode- over------ 3 ");
        decodeTask.stopLoop();
        XmSystem.getCore().getLogger().log("stop_decode----stop_decodestop_decode- over------ 4 ");
        if (this.currentCodec != null) {
            this.currentCodec.flush();
            this.currentCodec = null;
        }
        XmSystem.getCore().getLogger().log("stop_decode---stop_decodestop_decode- over------ 5 ");
        try {
            decodeThread.join();
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.state = DecoderState.State_Stop;
        XmSystem.getCore().getLogger().log("stop_decode----stop_decodestop_decode- over------  ");
        return true;
    }

    @Override
    public synchronized boolean isStarted() {
        // Requires isReady() first; a repeat call while started returns true without spawning a
        // second thread.
        if (state.value < DecoderState.State_Init.value) {
            return false;
        }
        if (state.value >= DecoderState.State_Start.value) return true;
        paused = false;
        // The monitor is shared with the new loop, so its counters and timer are cleared before
        // the thread starts.
        failureMonitor.reset();
        decodeTask = new DecodeLoop(failureMonitor);
        decodeThread = new Thread(decodeTask);
        decodeThread.start();
        state = DecoderState.State_Start;
        FrameStats.resetStates();
        return true;
    }

    /**
     * Builds and configures a codec for the slot's DecodeHost; on success it stores the codec,
     * hands it to the loop and marks FrameStats. An occupied slot first has its old codec stopped,
     * even if the rebuild then fails. Returns null when the host is missing, discarded or has an
     * invalid surface, or when configure() fails or throws.
     */
    private MediaCodecDecoder createCodec(byte[] sps, byte[] pps, int _width, int _height, int index) {
        MediaCodecDecoder t = codecs.get(index);
        boolean isReady = false;
        if (t == null) {
            DecodeHost owner = codecManager.getCodecInfo(index);
            if (owner == null) return null;
            if (!owner.getSurface().isValid() || owner.isDiscard()) return null;
            t = new MediaCodecDecoder(owner, _width, _height, sps, pps);
            try {
                isReady = t.configure();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (isReady) {
                XmSystem.getCore().getLogger().log(" getNewCodec " + _width + " " + _height + " success " + index);
                codecs.put(index, t);
                decodeTask.setDecoder(t);
                FrameStats.markCoderBuildSuccess();
                return t;
            } else {
                return null;
            }

        } else {
            codecs.get(index).stop();
            DecodeHost owner = codecManager.getCodecInfo(index);
            if (owner == null) return null;
            if (!owner.getSurface().isValid() || owner.isDiscard()) return null;
            t = new MediaCodecDecoder(owner, _width, _height, sps, pps);
            try {
                isReady = t.configure();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (isReady) {
                FrameStats.markCoderBuildSuccess();
                XmSystem.getCore().getLogger().log(" getNewCodec  replace index 0 ##" + _width + " " + _height + " success");
                decodeTask.setDecoder(t);
                codecs.put(index, t);
                return t;
            } else {
                return null;
            }
        }
    }

    private void sendEvent(String msg, int type) {
        ((XmSysEventDistributor) XmSystem.getInstance().xmGetSysEventDistributor()).postDebugMessage(msg, type);
    }

    @Override
    public synchronized boolean decodeFrame(XmSysDataDef.XmPlayStreamInfo info) {

        long ctime = System.currentTimeMillis();

        // Frames outside State_Start, including those that arrive while paused, are dropped; every
        // path returns true.
        if (state != DecoderState.State_Start) {
            return true;
        }
        MediaCodecDecoder codec;
        try {


            // A codec whose host was discarded or whose surface became invalid is detached and
            // stopped, so the next frame with sps and pps builds a fresh one in slot 1.
            if (this.currentCodec != null && (this.currentCodec.getOwner().isDiscard() || !this.currentCodec.getOwner().getSurface().isValid())) {
                XmSystem.getCore().getLogger().log(" ### vedio decode　isDiscard：{} isValid:{}", this.currentCodec.getOwner().isDiscard(), this.currentCodec.getOwner().getSurface().isValid());
                decodeTask.setDecoder(null);
                this.currentCodec.stop();
                this.currentCodec = null;
            }


            // Only video frames with a nonzero size and both sps and pps may build or swap codecs;
            // other frames use the current codec, or are dropped when none exists.
            if (info.streamType == 0 && info.width != 0 && info.height != 0 && info.sps != null && info.pps != null) {
                FrameStats.markFrameInput();
                sendEvent("---GetVedioIframe--", 34);
                if (this.currentCodec == null) {
                    // The first codec always takes slot 1 and is selected with configure(0, 1); a
                    // failed build counts toward the per-size limit, and the frame is dropped.
                    codecIndex = 1;
                    failureMonitor.reset();
                    this.currentCodec = createCodec(info.sps, info.pps, info.width, info.height, codecIndex);
                    if (this.currentCodec != null) {
                        sendEvent("---mCurMediaCodecCreate--", 35);
                        codecManager.configure(0, codecIndex);
                        failureMonitor.onInitSuccess(info.width, info.height);
                    } else {
                        failureMonitor.recordDecodeFailure(info.width, info.height);
                    }
                } else {
                    // a new resolution gets a codec in the other slot
                    if (!this.currentCodec.matchesSize(info.width, info.height)) {
                        // Example: a slot 1 codec at 1280x720 meets a 1920x1080 frame, so slot 2
                        // is rebuilt and selected with configure(6, 2); the slot 1 codec is not
                        // stopped here and stays in codecs.
                        if (codecIndex == 1) {
                            codecIndex = 2;
                        } else {
                            codecIndex = 1;
                        }

                        failureMonitor.reset();
                        this.currentCodec = createCodec(info.sps, info.pps, info.width, info.height, codecIndex);
                        if (this.currentCodec != null) {
                            sendEvent("---mCurMediaCodecCreate--", 36);
                            codecManager.configure(6, codecIndex);
                            failureMonitor.onInitSuccess(info.width, info.height);
                        } else {
                            failureMonitor.recordDecodeFailure(info.width, info.height);
                        }
                    }
                }

            }

            codec = this.currentCodec;
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }

        if (codec == null) {
            return true;
        } else {
            decodeTask.setFrameRate(info.fps);
        }
        int ret;
        // queueInput and drainOutput sit outside the try block, so their exceptions reach the
        // caller.
        if (info.streamType == 0) {//VEDIO
            ret = this.currentCodec.queueInput(info.buff, 0, info.buff.length, info.width, info.height, 2);
        } else {
            ret = this.currentCodec.queueInput(info.buff, 0, info.buff.length, info.width, info.height, 3);
        }

        // Each queued frame gets one drain. A non-negative result clears the timeout count and
        // cancels the watchdog, -5 counts toward the timeout limit, and -4 counts toward the
        // output limit.
        int drainRet = this.currentCodec.drainOutput();

        if (drainRet >= 0) {
            failureMonitor.resetTimeout();
        }

        if (drainRet == -5) {
            failureMonitor.onTimeoutError();
        }


        if (drainRet == -4) {
            failureMonitor.onOutputError();
        }

        // An input result of -4 counts only when the frame matches the monitor's active size, and
        // successful video inputs add to the frame count the watchdog checks.
        if (ret == -4) {
            failureMonitor.onInputError(info.width, info.height);
        }

        if (ret >= 0) {

            if (info.streamType == 0) {
                failureMonitor.countFrame(info.width, info.height);
            }

        }

        return true;
    }


}
