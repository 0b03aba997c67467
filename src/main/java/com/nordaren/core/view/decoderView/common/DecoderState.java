package com.nordaren.core.view.decoderView.common;

/**
 * Decoder lifecycle states, each with an int code: uninitialized is -1 and the others run from 1
 * to 4.
 */
public enum DecoderState {
    State_NoInit(-1),
    State_Init(1),
    State_Stop(2),
    State_Start(3),
    State_pause(4);

    public int value;

    DecoderState(int pstate) {
        value = pstate;
    }
}
