package com.nordaren.core.view.decoderView.common;

import com.nordaren.core.model.XmSysDataDef;

/**
 * Joins the play-stream callback and the decoder lifecycle control into one type for implementers.
 */
public interface DecoderStreamCallback extends XmSysDataDef.XmPlayStreamCallback, DecoderControl {
}
