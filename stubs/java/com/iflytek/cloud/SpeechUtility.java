/*
 * Stand-in for the iFlytek speech SDK utility (com.iflytek.cloud.SpeechUtility), which no Maven registry
 * serves. createUtility(Context, "appid=...") must run before SpeechSynthesizer.createSynthesizer returns
 * a synthesizer, as with the real SDK. No iFlytek server is contacted.
 */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    private static SpeechUtility utility;

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        if (utility == null) {
            utility = new SpeechUtility();
        }
        return utility;
    }

    public static synchronized SpeechUtility getUtility() {
        return utility;
    }
}
