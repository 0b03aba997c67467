/*
 * Runs on the task executor to open a talk session for one camera. It asks the native core to
 * start talking, starts the audio recorder and sets the manager's state to Opened. It then wakes
 * any thread waiting on the manager's condition and submits the shared talk runnable that streams
 * the audio. If the native call fails or recording is refused, the state goes back to NoOpen so
 * that a later begin can start again.
 */
package com.nordaren.core.sys;

import com.nordaren.core.sysInterface.IXmTalkManager;
import com.nordaren.core.sysInterface.OnXmBeginTalkListener;
import com.nordaren.util.Logger;
import com.nordaren.time.task.TaskExecutor;

class BeginTalkTask implements Runnable {
    final TalkManager talkManager;
    final OnXmBeginTalkListener listener;

    BeginTalkTask(TalkManager manager, OnXmBeginTalkListener beginListener) {
        this.talkManager = manager;
        this.listener = beginListener;
    }

    public void run() {
        Logger.logThread("xmBeginTalk thread");
        if (!this.talkManager.nativeCore.native_xmCtrlTalk(this.talkManager.cameraId, true)) {
            if (this.listener != null) {
                this.listener.onOpenTalkErr(this.talkManager.sysManager.xmGetErrInfo());
            }
            this.talkManager.setCurState(IXmTalkManager.TalkState.NoOpen);
        } else {
            this.talkManager.audioRecorder.init();
            // A return of -2 from startRecording is treated as missing record permission. The
            // native talk that was just opened is switched off again before reporting, so the
            // device is not left talking while the state says NoOpen.
            if(this.talkManager.audioRecorder.startRecording()==-2){
                this.talkManager.nativeCore.native_xmCtrlTalk(this.talkManager.cameraId, false);
                if (this.listener != null) {
                    this.listener.onNoRecordPermission();
                }
                this.talkManager.setCurState(IXmTalkManager.TalkState.NoOpen);
                return;
            }
            this.talkManager.setCurState(IXmTalkManager.TalkState.Opened);
            // The state must already be Opened when the signal is sent. EndTalkTask waits while
            // the state is Opening, and if it woke too early its loop would simply await again.
            this.talkManager.lock.lock();
            try {
                this.talkManager.condition.signalAll();
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.talkManager.lock.unlock();
            // The runnable is submitted only when it is not already running, so a second send loop
            // is not started for the same manager.
            if (!this.talkManager.talkRunnable.isRunning) {
                TaskExecutor.submit(this.talkManager.talkRunnable);
            }
            if (this.listener != null) {
                this.listener.onSuc();
            }
        }
    }
}
