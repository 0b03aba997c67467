/*
 * One step of the restore animation: it moves the renderer's time back by two pixels' worth and
 * asks the view to redraw.
 */
package com.nordaren.core.view.widget.timeline;

class ScrollStepRunnable implements Runnable {
    final TimelineRenderer.RestoreRunnable restoreTask;

    ScrollStepRunnable(TimelineRenderer.RestoreRunnable stopWork) {
        this.restoreTask = stopWork;
    }

    @Override
    public void run() {
        this.restoreTask.renderer.applyScroll(-2.0F);
        restoreTask.renderer.view.postInvalidate();
    }
}
