package com.nordaren.core.view.decoderView.common;

/**
 * Lifecycle queries for a decoder, plus setReady, which returns a boolean.
 */
public interface DecoderControl {
    boolean isReady();

    boolean setReady(boolean ready);

    boolean isStarted();

    boolean isPaused();

    boolean isStopped();
}
