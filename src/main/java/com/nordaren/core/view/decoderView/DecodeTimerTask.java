/*
 * Runs when the watchdog that onInitSuccess starts expires without being cancelled by a
 * non-negative drain, reset() or a failure report. It then reports failure to the monitor's
 * listener if at least two frames at the current size were counted.
 */
package com.nordaren.core.view.decoderView;

import com.nordaren.util.log.Logger;
import com.nordaren.util.timer.HandlerTimer;

class DecodeTimerTask extends HandlerTimer {

    final DecodeFailureMonitor monitor;
    DecodeTimerTask(DecodeFailureMonitor monitor, boolean async) {
        super(async);
        this.monitor = monitor;
    }


    @Override
    public void execute() {
        Logger.logError("HardDecodeErr", "=====mDecoderTimer======doInTask:"+monitor.frameCount+" MinFrameCount 2");
        try{
                if(monitor.frameCount>=2){
                    Logger.logError("HardDecodeErr", "XmTimer　onDecodeFailure wid:" + monitor.currentSize.width + " hei:" + monitor.currentSize.height);
                    monitor.listener.onDecodeFailure(monitor.currentSize.width, monitor.currentSize.height);
                }


        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
