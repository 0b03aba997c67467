package com.nordaren.core.view.decoderView;

import com.nordaren.core.model.XmSysDataDef;
import com.nordaren.core.view.decoderView.common.DecoderState;

/**
 * Stand-in for the SDK's audio decoder (G.711/PCM played through AudioTrack in the original).
 * It keeps the decoder state and the sound switch and takes the audio frames while started,
 * but plays nothing.
 */
public class XmAudioDecoder implements Decoder {
    private DecoderState state = DecoderState.State_NoInit;
    private volatile boolean soundOn = false;
    private long playedFrames = 0;

    public XmAudioDecoder() {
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
        if (state.value < DecoderState.State_Start.value)
            state = DecoderState.State_Start;
        return true;
    }

    @Override
    public synchronized boolean isPaused() {
        if (state.value < DecoderState.State_Start.value)
            return state == DecoderState.State_Stop;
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
        return true;
    }

    /**
     * 声音开关（DecoderController.setAudioDecodeSwitch）
     */
    @Override
    public void setPaused(boolean on) {
        soundOn = on;
    }

    @Override
    public boolean isPaused2() {
        return soundOn;
    }

    /**
     * 是否可以接收音频帧
     */
    @Override
    public synchronized boolean isReady2() {
        return state == DecoderState.State_Start;
    }

    @Override
    public synchronized boolean decodeFrame(XmSysDataDef.XmPlayStreamInfo frame) {
        if (state == DecoderState.State_Start && soundOn && frame.buff != null)
            playedFrames++;
        return true;
    }
}
