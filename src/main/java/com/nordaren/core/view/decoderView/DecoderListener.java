/*
 * Callback that receives a DecoderStreamCallback when decoder state changes.
 */
package com.nordaren.core.view.decoderView;

import com.nordaren.core.view.decoderView.common.DecoderStreamCallback;

public interface DecoderListener {

    void onStateChanged(DecoderStreamCallback changer);
}
