package com.nordaren.core.view.decoderView;

import com.nordaren.core.event.XmSysEventDistributor;
import com.nordaren.core.model.XmSysDataDef;
import com.nordaren.core.sys.XmSystem;
import com.nordaren.core.view.decoderView.common.DecoderState;

/**
 * Stand-in for the SDK's FFmpeg soft decoder. The original decodes H.264 in native code and
 * hands the pictures to the renderer; no served package provides that decoder. This class keeps
 * the decoder state, takes the frames DecoderController gives it and reports the first picture
 * (FrameStats, debug event 33) as the native decoder did, but produces no pixels.
 */
public class XmFFmpegDecoder implements FFmpegDecoder {
    private final CodecManager codecManager;
    private DecoderState state = DecoderState.State_NoInit;
    private boolean gotKeyFrame = false;
    private long frameCount = 0;

    public XmFFmpegDecoder(CodecManager codecManager) {
        this.codecManager = codecManager;
    }

    @Override
    public synchronized boolean isReady() {
        if (state.value < DecoderState.State_Init.value)
            state = DecoderState.State_Init;
        return true;
    }

    @Override
    public synchronized boolean isStarted() {
        if (state.value < DecoderState.State_Init.value)
            return false;
        if (state.value >= DecoderState.State_Start.value)
            return true;
        gotKeyFrame = false;
        frameCount = 0;
        state = DecoderState.State_Start;
        return true;
    }

    // true only when a running decoder is stopped, so the caller rebuilds the surfaces once
    @Override
    public synchronized boolean isPaused() {
        if (state.value < DecoderState.State_Start.value)
            return false;
        state = DecoderState.State_Stop;
        return true;
    }

    @Override
    public synchronized boolean setReady(boolean pause) {
        if (state.value < DecoderState.State_Start.value)
            return false;
        state = pause ? DecoderState.State_pause : DecoderState.State_Start;
        return true;
    }

    @Override
    public synchronized boolean isStopped() {
        state = DecoderState.State_NoInit;
        gotKeyFrame = false;
        return true;
    }

    @Override
    public synchronized boolean decodeFrame(XmSysDataDef.XmPlayStreamInfo frame) {
        if (state != DecoderState.State_Start || codecManager == null)
            return true;
        if (frame.streamType == 0) {
            FrameStats.markFrameInput();
            gotKeyFrame = true;
        }
        if (!gotKeyFrame)
            return true;
        if (frameCount++ == 0) {
            FrameStats.markDecodeSuccess();
            ((XmSysEventDistributor) XmSystem.getInstance().xmGetSysEventDistributor()).postDebugMessage("DecodeSuccess ", 33);
        }
        return true;
    }

    @Override
    public synchronized int getDecodeState() {
        return gotKeyFrame ? 0 : 1;
    }
}
