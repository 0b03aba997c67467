/*
 * Stand-in for the iFlytek text-to-speech engine (com.iflytek.cloud.SpeechSynthesizer), which no Maven
 * registry serves. It makes no sound: startSpeaking reports the text to its listener on the main thread
 * (onSpeakBegin, onBufferProgress with the text as info, onSpeakProgress, onCompleted(null)) and keeps
 * the last spoken text for host tests. createSynthesizer returns null until SpeechUtility.createUtility
 * has run, as the real SDK does.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SpeechSynthesizer {
    private static SpeechSynthesizer synthesizer;
    private static String lastSpokenText;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> parameters = new HashMap<String, String>();
    private boolean speaking;

    public static synchronized SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
        if (SpeechUtility.getUtility() == null) {
            return null;
        }
        if (synthesizer == null) {
            synthesizer = new SpeechSynthesizer();
        }
        if (listener != null) {
            listener.onInit(0);
        }
        return synthesizer;
    }

    public boolean setParameter(String key, String value) {
        parameters.put(key, value);
        return true;
    }

    public String getParameter(String key) {
        return parameters.get(key);
    }

    public int startSpeaking(final String text, final SynthesizerListener listener) {
        synchronized (SpeechSynthesizer.class) {
            lastSpokenText = text;
        }
        speaking = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    speaking = false;
                    return;
                }
                listener.onSpeakBegin();
                listener.onBufferProgress(100, 0, text.length(), text);
                listener.onSpeakProgress(100, 0, text.length());
                speaking = false;
                listener.onCompleted(null);
            }
        });
        return 0;
    }

    public void stopSpeaking() {
        speaking = false;
    }

    public boolean isSpeaking() {
        return speaking;
    }

    public boolean destroy() {
        synchronized (SpeechSynthesizer.class) {
            if (synthesizer == this) {
                synthesizer = null;
            }
        }
        return true;
    }

    public static synchronized String getLastSpokenText() {
        return lastSpokenText;
    }
}
