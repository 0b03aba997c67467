/*
 * Combines pause control and frame decoding with an isReady2 check.
 */
package com.nordaren.core.view.decoderView;

public interface Decoder extends PausableDecoder,FrameDecoder{

    boolean isReady2();
}
