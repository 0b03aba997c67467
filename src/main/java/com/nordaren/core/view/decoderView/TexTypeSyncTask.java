/*
 * Timer task for TextureRenderer: when it runs, it copies pendingTexType into activeTexType if
 * that type is in the 0 to 5 range.
 */
package com.nordaren.core.view.decoderView;

import com.nordaren.util.timer.HandlerTimer;

class TexTypeSyncTask extends HandlerTimer {
    final TextureRenderer owner;

    TexTypeSyncTask(TextureRenderer render, boolean times) {
        super(times);
        owner = render;
    }

    @Override
    public void execute() {
        TextureRenderer render;
        render = owner;
        if (TextureRenderer.checkTexType(render, render.pendingTexType)) {
            render.activeTexType = render.pendingTexType;

        }
    }
}
