/*
 * Holds one upgrade acknowledgement: a camera id, a command, a download position and an error
 * code, each stored and returned unchanged by its setter and getter.
 */
package com.nordaren.core.model;

public class XmInviteUpgradeAck {
    /**
     * 1000 to 1002 are plain ints. setmCmd accepts any value, and a new instance's mCmd is 0,
     * which matches none of them.
     */
    public final static int ACK_POS_CMD = 1000;
    public final static int ACK_FAI_CMD = 1001;
    public final static int ACK_SUC_CMD = 1002;

    private int mCameraId;
    private int mCmd;
    private int mDownpos;
    private int mErrcode;

    public int getmCameraId() {
        return mCameraId;
    }

    public void setmCameraId(int cameraId) {
        this.mCameraId = cameraId;
    }

    public int getmCmd() {
        return mCmd;
    }

    public void setmCmd(int cmd) {
        this.mCmd = cmd;
    }

    public int getmDownpos() {
        return mDownpos;
    }

    public void setmDownpos(int downpos) {
        this.mDownpos = downpos;
    }

    public int getmErrcode() {
        return mErrcode;
    }

    public void setmErrcode(int errcode) {
        this.mErrcode = errcode;
    }
}
