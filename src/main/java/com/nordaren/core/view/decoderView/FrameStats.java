/*
 * Static flags record whether a frame was fed in, a decoder was built, a frame was decoded and a
 * frame was drawn. Each mark method sets its flag and logs only on the first call after a reset.
 * resetStates clears every flag and logs once, which starts a new cycle. The fields are static, so
 * every caller shares one set of flags.
 */
package com.nordaren.core.view.decoderView;

import com.nordaren.core.sys.XmSystem;

public class FrameStats {
    public static boolean inputedFrame = false;
    public static boolean coderBuildSuc = false;
    public static boolean decodeSuc = false;
    public static boolean drawSuc = false;
    /**
     * Cleared by resetStates, but none of the mark methods here sets it.
     */
    public static boolean unusedFlag = false;

    public static void resetStates() {
        inputedFrame = false;
        coderBuildSuc = false;
        decodeSuc = false;
        drawSuc = false;
        unusedFlag = false;
        XmSystem.d().a().log("XmStaticStateCheck######### reset ############");
    }

    public static void markDrawSuccess() {
        // The guard means the log line appears once per reset cycle, however often drawing
        // succeeds.
        if (!drawSuc) {
            drawSuc = true;
            XmSystem.d().a().log("XmStaticStateCheck######### isDrawSuc ############");
        }
    }

    public static void markFrameInput() {
        if (!inputedFrame) {
            inputedFrame = true;
            XmSystem.d().a().log("XmStaticStateCheck######### isInputedFrame ############");
        }
    }

    public static void markDecodeSuccess() {
        if (!decodeSuc) {
            decodeSuc = true;
            XmSystem.d().a().log("XmStaticStateCheck######### isDecodeSuc ############");
        }
    }

    public static void markCoderBuildSuccess() {
        if (!coderBuildSuc) {
            coderBuildSuc = true;
            XmSystem.d().a().log("XmStaticStateCheck######### isCoderBuildSuc ############");
        }
    }

}
