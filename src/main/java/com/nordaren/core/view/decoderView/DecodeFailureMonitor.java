/*
 * Decides when hardware decoding has failed and reports it to the listener's onDecodeFailure once
 * a threshold is reached. XmVideoDecoder feeds it codec build failures, input, output and timeout
 * errors, and successful frames. onInitSuccess records the active size and starts a
 * DecodeTimerTask watchdog, which reads frameCount and currentSize directly. reset() clears the
 * per-codec counters but not the per-size build records or the timeout count.
 */
package com.nordaren.core.view.decoderView;

import com.nordaren.util.log.Logger;
import com.nordaren.util.timer.HandlerTimer;

import java.util.ArrayList;
import java.util.List;

public class DecodeFailureMonitor implements DecodeEventListener {

    DecodeFailureListener listener;
    int frameCount;
    Resolution currentSize;
    private int inputErrorCount;
    private int outputErrorCount;
    private int timeoutErrorCount;
    private HandlerTimer timer = new DecodeTimerTask(this, true);
    /**
     * Holds one entry per width and height whose codec build failed; entries are never removed, so
     * their counts survive reset().
     */
    private List<SizeRecord> sizeRecords = new ArrayList<>();

    DecodeFailureMonitor(DecodeFailureListener listener) {
        this.listener = listener;
    }


    /**
     * From the fourth failure at one size onward, each call cancels the timer and reports.
     * Example: three failed builds at 1920x1080 stay silent and the fourth reports, while 1280x720
     * keeps its own count.
     */
    public void recordDecodeFailure(int width,int height)
    {
        SizeRecord recordS = null;
        for (SizeRecord s : sizeRecords) {
            if(s.resolution.width==width&&s.resolution.height==height){
                s.count++;
                recordS = s;
                break;
            }
        }
        if(recordS==null){
            recordS = new SizeRecord();
            recordS.count++;
            recordS.resolution = new Resolution();
            recordS.resolution.width = width;
            recordS.resolution.height = height;
            sizeRecords.add(recordS);
        }
        if(recordS.count>=4){
            timer.cancelTask();
            Logger.logError("HardDecodeErr", "InitCoderErr　onDecodeFailure wid:" + width + " hei:" + height);
            listener.onDecodeFailure(width, height);
        }
    }

    public void onInitSuccess(int width,int height)
    {
        currentSize = new Resolution();
        currentSize.width = width;
        currentSize.height= height;
        timer.cancelTask();
        // Every successful build restarts the watchdog, and the first non-negative drain cancels
        // it through resetTimeout.
        timer.startDelayed(15000L);
        Logger.logError("HardDecodeErr", "=====InitCodeSuc======wid:" + width + " hei:" + height);
    }

    public void resetTimeout(){
        timeoutErrorCount = 0;
        timer.cancelTask();
    }

    public void reset(){
        timer.cancelTask();
        currentSize = null;
        inputErrorCount = 0;
        frameCount = 0;
        outputErrorCount = 0;
    }

    public void countFrame(int width,int height){
        try{
            // Only frames at the active size count; while currentSize is null, the
            // NullPointerException is caught and printed.
            if(width==currentSize.width&&height==currentSize.height)
            frameCount++;
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public void onInputError(int width,int height)
    {
        Logger.logError("HardDecodeErr", "======inputCoderErr=======wid:" + width + " hei:" + height+" "+(currentSize == null ? "null" : currentSize.width+" "+currentSize.height));
        try{

            // Errors at another size are ignored; the hundredth matching error reports failure,
            // and so does each later one until reset().
            if(width==currentSize.width&&height==currentSize.height) {
                inputErrorCount++;

                if (inputErrorCount >= 100) {
                    timer.cancelTask();
                    Logger.logError("HardDecodeErr", "inputCoderErr　onDecodeFailure wid:" + currentSize.width + " hei:" + currentSize.height);
                    listener.onDecodeFailure(width, height);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    public void onOutputError(){
        Logger.logError("HardDecodeErr", "========outputCoderErr=======");
        try{
                // Every output error counts regardless of size; the report reads currentSize, so
                // with none set the exception is caught and nothing is reported.
                outputErrorCount++;
                if (outputErrorCount >= 100) {
                    timer.cancelTask();
                    Logger.logError("HardDecodeErr", "outputCoderErr　onDecodeFailure wid:" + currentSize.width + " hei:" + currentSize.height);
                    listener.onDecodeFailure(currentSize.width, currentSize.height);
                }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void onTimeoutError(){
        Logger.logError("HardDecodeErr", "========checkoutputTimeout=======");
        try{
            // Only resetTimeout clears this count, so ten timeout results with no non-negative
            // drain between them report failure.
            timeoutErrorCount++;
            if (timeoutErrorCount >= 10) {
                timer.cancelTask();
                Logger.logError("HardDecodeErr", "outputCoderErr　onDecodeFailure wid:" + currentSize.width + " hei:" + currentSize.height);
                listener.onDecodeFailure(currentSize.width, currentSize.height);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    class SizeRecord{
        Resolution resolution;
        int count;
    }
    class Resolution{
        int width;
        int height;
    }
}
