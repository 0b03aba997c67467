/*
 * Runs a decode thread that repeatedly drains a MediaCodecDecoder's output and reports the results
 * to a DecodeEventListener, spacing the drains by a frame interval. While no decoder is set, the
 * thread waits on a lock condition. setDecoder and stopLoop both signal that condition, so either
 * a new decoder or a stop request wakes the loop. setFrameRate changes the interval used between
 * drains.
 */
package com.nordaren.core.view.decoderView;

import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class DecodeLoop implements Runnable {
    private MediaCodecDecoder decoder;
    private ReentrantLock lock = new ReentrantLock();
    private Condition condition = lock.newCondition();
    private DecodeEventListener listener;
    private boolean stopRequested = false;
    private int frameIntervalMs = 50;

    public DecodeLoop(DecodeEventListener l) {
        listener = l;
    }

    public void setDecoder(MediaCodecDecoder dec) {
        decoder = dec;
        if (decoder != null) {
            lock.lock();
            try {
                condition.signalAll();
            } catch (Exception e) {
                e.printStackTrace();
            }
            lock.unlock();
        }
    }

    public void stopLoop() {
        lock.lock();
        stopRequested = true;
        try {
            condition.signalAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        lock.unlock();
    }

    public synchronized void setFrameRate(int frameRate) {
        if (frameRate == 0) {
            frameRate = 20;
        }
        // Integer division happens before the 0.95 factor. At 30 fps, 1000 / 30 = 33, times 0.95
        // is 31.35, truncated to 31 ms. The zero fallback of 20 fps gives 47 ms.
        frameIntervalMs = (int) (1000 / frameRate * 0.95f);
    }

    @Override
    public void run() {
        while (!stopRequested) {
            if (decoder != null) {
                long startTime = System.currentTimeMillis();
                try {
                    // A non-negative result counts as a decoded frame and -4 (a codec call threw)
                    // as an error. Other codes, such as a lock timeout or no output yet, are
                    // ignored.
                    int res = decoder.drainOutput();
                    if (res >= 0)
                        listener.onFrameDecoded();
                    if (res == -4) {
                        listener.onDecodeError();
                    }
                } catch (Exception ex) {

                }
                long elapsed = System.currentTimeMillis() - startTime;
                // Sleeps only for what is left of the interval, so a drain that took 40 ms of a 47
                // ms interval waits 7 ms.
                long wantToWait = frameIntervalMs - elapsed;
                if (wantToWait > 0) {
                    try {
                        Thread.sleep(wantToWait);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                lock.lock();
                // Checked again under the lock because setDecoder and stopLoop signal while
                // holding it. A decoder or stop request set before this point skips the wait
                // instead of missing the signal.
                if (!stopRequested && decoder == null)
                    try {
                        condition.await();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                lock.unlock();
            }
        }
    }
}
