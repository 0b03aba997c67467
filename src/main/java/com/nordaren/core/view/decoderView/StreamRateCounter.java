/*
 * Counts bytes for two streams and, on a repeating HandlerTimer task, hands a listener the
 * kilobytes counted since the last report, then zeroes both counters. Producers call addFirstBytes
 * and addSecondBytes. quitWorker starts the repeat and reset cancels it. Every start path clears
 * the counters first, so a report never includes bytes counted before the timer started.
 */
package com.nordaren.core.view.decoderView;

import com.nordaren.core.sysInterface.OnStreamRateListener;
import com.nordaren.util.timer.HandlerTimer;

public class StreamRateCounter extends HandlerTimer {
    private OnStreamRateListener rateListener;
    private volatile long firstBytes;
    private volatile long secondBytes;

    public StreamRateCounter() {
        super(true);
    }

    public void addFirstBytes(long m) {
        this.firstBytes += m;
    }

    public void addSecondBytes(long m) {
        this.secondBytes += m;
    }

    public void setRateListener(OnStreamRateListener rateListener) {
        this.rateListener = rateListener;
    }

    /**
     * Clears both counters and starts the repeating report with a 1000 delay.
     */
    public void quitWorker() {
        this.firstBytes = 0;
        this.secondBytes = 0;
        this.startWithRepeat(1000, true);
    }

    // Stops the per-second report and drops the bytes counted so far.
    public void reset() {
        this.cancelTask();
        this.firstBytes = 0;
        this.secondBytes = 0;
    }

    @Deprecated
    @Override
    public synchronized void startDelayed(long delay) {
        this.firstBytes = 0;
        this.secondBytes = 0;
        super.startDelayed(delay);
    }

    @Deprecated
    @Override
    public synchronized void startWithRepeat(long delay, boolean endRepeat) {
        this.firstBytes = 0;
        this.secondBytes = 0;
        super.startWithRepeat(delay, endRepeat);
    }

    @Override
    public void execute() {
        OnStreamRateListener listener = this.rateListener;
        if (listener != null) {
            // Integer division truncates: 3000 bytes is reported as 2, and the leftover 952 bytes
            // are lost when the counters are cleared. The counters are cleared only when a
            // listener is set, so without one they keep growing.
            listener.onStreamRate(this.firstBytes / 1024, this.secondBytes / 1024);
            firstBytes = 0;
            secondBytes = 0;
        }
    }
}
