/*
 * Forwards renderer readiness to the view's handleRendererReady and ignores update notifications.
 */
package com.nordaren.core.view.decoderView;

class ViewCallback implements TextureRenderer.ViewListener {
    final XmGlView view;

    ViewCallback(final XmGlView v) {
        view = v;
    }

    @Override
    public void onUpdate() {
    }

    @Override
    public void onReady() {
        view.handleRendererReady();
    }
}
