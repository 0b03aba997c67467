/*
 * Closes a talk session on the task executor. It first waits on the manager's condition while the
 * state is still Opening, so that a pending begin can finish. Only if the state is then Opened
 * does it set Closing, stop and release the recorder, tell the native core to stop talking, notify
 * the listener and return the state to NoOpen. In every case it clears the manager's isClosing
 * flag at the end.
 */
package com.nordaren.core.sys;

import com.nordaren.core.sysInterface.IXmTalkManager;
import com.nordaren.core.sysInterface.OnXmEndTalkListener;
import com.nordaren.util.Logger;

import java.util.concurrent.TimeUnit;

class EndTalkTask implements Runnable {
    final TalkManager talkManager;
    final OnXmEndTalkListener listener;

    EndTalkTask(TalkManager manager, OnXmEndTalkListener endListener) {
        this.talkManager = manager;
        this.listener = endListener;
    }

    @Override
    public void run() {
        Logger.logThread("xmEndTalk thread");
        talkManager.lock.lock();
        try {
            // The condition is re-checked in a loop after each wake-up. BeginTalkTask signals only
            // after it has set Opened.
            while (this.talkManager.getCurState() == IXmTalkManager.TalkState.Opening) {
                talkManager.condition.await();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        talkManager.lock.unlock();
        if (this.talkManager.getCurState() == IXmTalkManager.TalkState.Opened) {
            this.talkManager.setCurState(IXmTalkManager.TalkState.Closing);
            talkManager.audioRecorder.stopRecording();
            talkManager.audioRecorder.release();
            boolean bctrltalk = this.talkManager.nativeCore.native_xmCtrlTalk(this.talkManager.cameraId, false);
            boolean bacquire = false;
            try {
                // Waits up to 100 ms for the talk runnable, which holds the single permit while it
                // streams, to give that permit up. If the permit is acquired it is handed back at
                // once.
                bacquire = this.talkManager.talkSemaphore.tryAcquire(100, TimeUnit.MILLISECONDS);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (bacquire) {
                this.talkManager.talkSemaphore.release();
            }
            // onSuc is sent even when the native stop returned false. In that case it is followed
            // by onCloseTalkErr with the system's last error.
            if (this.listener != null) {
                this.listener.onSuc();
            }
            if (!bctrltalk && this.listener != null) {
                this.talkManager.logger.log("@End talk,onCloseTalkErr err");
                this.listener.onCloseTalkErr(this.talkManager.sysManager.xmGetErrInfo());
            }

            this.talkManager.setCurState(IXmTalkManager.TalkState.NoOpen);
        } else {
            this.talkManager.logger.log("@End talk,Condition err");
        }
        this.talkManager.isClosing = false;
    }
}
