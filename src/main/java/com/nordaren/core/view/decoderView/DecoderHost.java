/*
 * Gives a decoder its CodecManager, renderer, callback dispatch and flush.
 */
package com.nordaren.core.view.decoderView;

public interface DecoderHost {
    CodecManager getCodecManager();

    void dispatch(HostCallback callback, Object param);

    void flush();

    TextureRenderer getRender();

    void clearRender();


}
