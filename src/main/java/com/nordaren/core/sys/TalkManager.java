/*
 * Per-camera talk manager that coordinates intercom sessions across threads. xmBeginTalk and
 * xmEndTalk check permission and the current state, then hand the work to BeginTalkTask or
 * EndTalkTask on the task executor. Those tasks move a shared state through NoOpen, Opening,
 * Opened and Closing. While the state is Opened, one TalkRunnable reads recorder audio, sends it
 * to the native core and reports the volume. The lock and condition let an end request wait for a
 * begin that is still opening, and the single-permit semaphore is held by the runnable while it
 * streams.
 */
package com.nordaren.core.sys;

import com.nordaren.core.audio.AudioRecorder;
import com.nordaren.core.model.XmErrInfo;
import com.nordaren.core.model.XmPermissonAction;
import com.nordaren.core.sysInterface.IXmTalkManager;
import com.nordaren.core.sysInterface.OnXmBeginTalkListener;
import com.nordaren.core.sysInterface.OnXmEndTalkListener;
import com.nordaren.core.sysInterface.OnXmTalkVolumListener;
import com.nordaren.util.Logger;
import com.nordaren.time.task.TaskExecutor;

import java.util.concurrent.Semaphore;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class TalkManager extends CodedSysObject implements IXmTalkManager {
   /**
    * Read and written only through getCurState and setCurState, which synchronize on stateLock.
    */
   private IXmTalkManager.TalkState talkState = IXmTalkManager.TalkState.NoOpen;
   private Object stateLock = new Object();
   private OnXmTalkVolumListener volumeListener;
   /**
    * Guards the condition that EndTalkTask awaits while the state is Opening. BeginTalkTask
    * signals it after reaching Opened.
    */
   Lock lock = new ReentrantLock(false);
   Condition condition;
   /**
    * Holds one permit, which TalkRunnable keeps for the whole of its send loop.
    */
   Semaphore talkSemaphore;
   TalkRunnable talkRunnable;
   /**
    * Set when an EndTalkTask is submitted and cleared by that task when it finishes. Repeated end
    * calls in between only report that the session is closing.
    */
   boolean isClosing;
   AudioRecorder audioRecorder;

   public IXmTalkManager.TalkState getCurState() {
      synchronized(this.stateLock) {
         return this.talkState;
      }
   }

   final void setCurState(IXmTalkManager.TalkState state) {
      synchronized(this.stateLock) {
         this.talkState = state;
      }
   }

   TalkManager(int cameraId) {
      super(cameraId);
      this.condition = this.lock.newCondition();
      this.talkSemaphore = new Semaphore(1);
      this.talkRunnable = new TalkRunnable();
      this.isClosing = false;
      this.audioRecorder = new AudioRecorder();
   }

   public boolean xmBeginTalk(OnXmBeginTalkListener listener, OnXmTalkVolumListener volumeListener) {
      if (!this.sysManager.xmCheckPermisson(XmPermissonAction.Ctrl_Talk, this.cameraId)) {
         if (listener != null) {
            listener.onOpenTalkErr(new XmErrInfo(123L, 40002L, ""));
         }
         return false;
      } else {
         this.volumeListener = volumeListener;
         // A session starts only from a state other than Closing, Opening and Opened. The state is
         // set to Opening before the task is submitted, so a second call sees it at once and
         // reports already talking, yet still returns true.
         if (this.getCurState() != IXmTalkManager.TalkState.Closing && this.getCurState() != IXmTalkManager.TalkState.Opening && this.getCurState() != IXmTalkManager.TalkState.Opened) {
            this.setCurState(IXmTalkManager.TalkState.Opening);
            TaskExecutor.submit(new BeginTalkTask(this, listener));
         } else if (listener != null) {
            listener.onAlreadyTalking();
         }

         return true;
      }
   }

   public boolean xmEndTalk(OnXmEndTalkListener listener) {
      if (!this.sysManager.xmCheckPermisson(XmPermissonAction.Ctrl_Talk, this.cameraId)) {
         if (listener != null) {
            listener.onCloseTalkErr(new XmErrInfo(123L, 40002L, ""));
         }
         return false;
      } else if (this.getCurState() == IXmTalkManager.TalkState.Closing) {
         if (listener != null) {
            listener.onTalkClosing();
         }

         return true;
      } else if (this.getCurState() == IXmTalkManager.TalkState.NoOpen) {
         if (listener != null) {
            listener.onAlreadyClosed();
         }

         return true;
      } else {
         // Only states other than Closing and NoOpen reach this branch. The flag keeps a second
         // end call from queuing another EndTalkTask.
         if (!this.isClosing) {
            this.isClosing = true;
            TaskExecutor.submit(new EndTalkTask(this, listener));
         } else if (listener != null) {
            listener.onTalkClosing();
         }

         return true;
      }
   }

   class TalkRunnable implements Runnable {
      boolean isRunning = false;

      public void run() {
         synchronized(this) {
            Logger.logThread("TalkRunnable thread");
            this.isRunning = true;

            try {
               TalkManager.this.talkSemaphore.acquire();
            } catch (Exception e) {
               e.printStackTrace();
            }

            // Polls every 25 ms for as long as the state is Opened. EndTalkTask setting Closing
            // ends the loop, after which the permit is released.
            while(TalkManager.this.getCurState() == IXmTalkManager.TalkState.Opened) {
               byte[] audioData = TalkManager.this.audioRecorder.readAudio();
               if (audioData != null) {
                  TalkManager.this.nativeCore.native_xmSendTalkData(TalkManager.this.cameraId, audioData, audioData.length);
                  // Volume is reported only after a non-null chunk was read and sent. It goes to
                  // the volume listener stored by the latest xmBeginTalk.
                  TalkManager.this.volumeListener.onVolumeChange(TalkManager.this.audioRecorder.getVolume());
               }

               try {
                  Thread.sleep(25L);
               } catch (Exception e) {
                  e.printStackTrace();
               }
            }

            try {
               TalkManager.this.talkSemaphore.release();
            } catch (Exception e) {
               e.printStackTrace();
            }

            this.isRunning = false;
         }
      }
   }
}
