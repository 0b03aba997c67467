/*
 * Acts as a one-shot renderer listener: when ready, it detaches itself from the renderer and moves
 * the view to the stored region.
 */
package com.nordaren.core.view.decoderView;

class RegionCallback implements TextureRenderer.RegionListener {
    final XmGlView view;
    final int regionX;
    final int regionY;

    RegionCallback(final XmGlView v, final int rx, final int ry) {
        view = v;
        regionX = rx;
        regionY = ry;
    }

    @Override
    public void onReady() {
        view.renderer.setRegionListener(null);
        view.xmGotoGlRegion(regionX, regionY);
    }
}
