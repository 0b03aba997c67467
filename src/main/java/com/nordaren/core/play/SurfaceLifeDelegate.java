/*
 * Passes render-surface life events on to the controller's mediaDecoder. It acts only when the
 * reported surface is that same decoder object. Destroy releases the decoder, and pause and resume
 * switch its decoding flag. Each event is logged with whether the surface matched.
 */
package com.nordaren.core.play;

import com.nordaren.core.view.decoderView.SurfaceLifeListener;
import com.nordaren.util.log.Logger;

class SurfaceLifeDelegate implements SurfaceLifeListener {
    final XmBasePlayController controller;

    SurfaceLifeDelegate(XmBasePlayController controller) {
        this.controller = controller;
    }

    @Override
    public void onSurfaceDestroyed(Object surface) {
        Logger.logError("LifeDele", "---surface delegate onDestoryed---" + (surface == controller.mediaDecoder));
        // When both the surface and mediaDecoder are null the == test is true, so the null check
        // is what prevents a call on null; a surface from a replaced decoder fails the identity
        // test and is ignored.
        if (surface == controller.mediaDecoder && controller.mediaDecoder != null) {
            controller.mediaDecoder.release();
        }
    }

    @Override
    public void onSurfacePause(Object surface) {
        Logger.logError("LifeDele", "---surface delegate onPause---" + (surface == controller.mediaDecoder));
        if (surface == controller.mediaDecoder && controller.mediaDecoder != null) {
            controller.mediaDecoder.setDecodeEnabled(true);
        }
    }

    @Override
    public void onSurfaceResume(Object surface) {
        Logger.logError("LifeDele", "---surface delegate onResume---" + (surface == controller.mediaDecoder));
        if (surface == controller.mediaDecoder && controller.mediaDecoder != null) {
            controller.mediaDecoder.setDecodeEnabled(false);
        }
    }
}
