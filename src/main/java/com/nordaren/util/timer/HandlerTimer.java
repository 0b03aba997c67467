/*
 * Runs the subclass's execute once after a delay, or repeatedly, on the main looper or on a worker
 * looper thread built per start. Each post sends a Message carrying a new TaskRunnable. That
 * runnable reposts itself while repeat is set; otherwise it quits the worker and marks the timer
 * inactive. Cancelling removes the queued runnable and quits the worker.
 */
package com.nordaren.util.timer;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.Timer;

/**
 * 对Timer的再一次封装。
 * <blockquote><pre>
 *   new HandlerTimer(false) { <font color=green>//指定是否在子线程中执行execute</font><br/>
 *          public void execute() {
 *              <br/> // do something <br/>
 *          }
 *          <br/> <br/>
 *      }.startDelayed(1000);              <font color=green>//指定延迟时间</font><br/>
 * </pre></blockquote><p>
 * 如果要创建重复计划任务，则调用startWithRepeat，每次执行完毕后按相同的延迟再次执行。
 */
public abstract class HandlerTimer extends Timer {
    private boolean useWorker;
    private Handler workHandler;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private final int messageWhat = 12211;
    private boolean executing = false;
    private TaskRunnable taskRunnable;
    /**
     * True from a start call until a one-shot run ends or cancelTask; while it is false,
     * TaskRunnable skips execute.
     */
    private boolean scheduled;
    private long period = 0;
    private boolean repeat = false;
    private Thread workerThread;
    private Message timerMessage;
    private Runnable loopRunnable;

    public HandlerTimer(boolean useWorkerThread) {
        this.useWorker = useWorkerThread;
        this.scheduled = false;
    }

    public abstract void execute();

    private synchronized void quitWorker() {
        if (!useWorker || workHandler == null) {
            return;
        }
        workHandler.getLooper().quit();
        workHandler = null;
    }

    /**
     * Blocks the caller until the new thread has created workHandler, so that the postMessage
     * which follows can use it.
     */
    private synchronized void startWorker() {
        if (workHandler != null) {
            return;
        }
        loopRunnable = new LoopRunnable(this);
        workerThread = new Thread(loopRunnable);
        workerThread.start();

        if (workHandler == null) {

            try {
                synchronized (loopRunnable) {// 等待Hangdler建立

                    // If the thread set the handler before this check, the loop is skipped;
                    // otherwise wait releases the lock until LoopRunnable notifies.
                    while (workHandler == null) {
                        loopRunnable.wait();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private Message createMessage() {
        taskRunnable = new TaskRunnable();
        timerMessage = Message.obtain();
        timerMessage.what = messageWhat;
        Field callback = null;

        try {
            // The callback field is set by reflection, so the Handler runs that Runnable instead
            // of handleMessage, while the message keeps its what tag for hasMessages.
            callback = Message.class.getDeclaredField("callback");

        } catch (Exception e) {
            e.printStackTrace();
        }

        callback.setAccessible(true);
        try {
            callback.set(timerMessage, taskRunnable); // 指向Runnable对象
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timerMessage;

    }

    /**
     * The timer is inactive here, and repeat is never set on an inactive timer, so execute runs
     * exactly once, millisDelay after this call.
     */
    public synchronized void startDelayed(long millisDelay) {
        cancelTask();
        period = millisDelay;

        if (useWorker)
            startWorker();
        postMessage();
        setScheduled(true);
    }

    private synchronized void postMessage() {
        if (useWorker) {
            if (workHandler != null) {
                workHandler.sendMessageDelayed(createMessage(), period);
            }
        } else {
            mainHandler.sendMessageDelayed(createMessage(), period);
        }
    }

    /**
     * With repeat true, each run posts the next one after it finishes. Example: periods 500 with a
     * 100 ms execute gives runs at 500, 1100 and 1700 ms.
     */
    public synchronized void startWithRepeat(long periods, boolean repeat) {
        cancelTask();
        this.repeat = repeat;
        period = periods;

        if (useWorker)
            startWorker();
        postMessage();
        setScheduled(true);
    }

    private boolean hasPendingMessage() {
        if (useWorker) {
            if (workHandler == null) {
                return false;
            }
            return workHandler.hasMessages(messageWhat);
        } else {
            return mainHandler.hasMessages(messageWhat);
        }
    }

    private void removePending() {
        if (useWorker) {
            if (workHandler != null) {
                workHandler.removeCallbacks(taskRunnable);
            }
        }
        mainHandler.removeCallbacks(taskRunnable);
    }

    /**
     * Does nothing when not scheduled. Clearing repeat means a run that finishes afterwards takes
     * the stop branch instead of posting again.
     */
    public synchronized void cancelTask() {
        if (!isActive()) {
            return;
        }
        repeat = false;
        if (hasPendingMessage()) {
            removePending();
        }
        quitWorker();
        setScheduled(false);
    }

    protected synchronized void setExecuting(boolean b) {
        executing = b;
    }

    private synchronized void setScheduled(boolean b) {
        scheduled = b;
    }

    public synchronized boolean isActive() {
        return scheduled;
    }

    /**
     * Body of the worker thread: it prepares a looper, stores a Handler on it in the owning timer,
     * wakes startWorker, then loops until quitWorker stops it.
     */
    private static class LoopRunnable implements Runnable {
        private WeakReference<HandlerTimer> ownerRef;

        private LoopRunnable(HandlerTimer timer) {
            this.ownerRef = new WeakReference<HandlerTimer>(timer);
        }
        @Override
        public void run() {
            if(ownerRef.get() == null) {
                return;
            }
            Looper.prepare();
            ownerRef.get().workHandler = new Handler(Looper.myLooper());
            try {

                synchronized (this) { // 取得对象锁，并发出通知。
                    notifyAll();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Looper.loop();
        }
    }
    /**
     * Runs on whichever looper received the message. Exceptions from execute are printed and do
     * not stop a repeat.
     */
    private class TaskRunnable implements Runnable {

        @Override
        public void run() {
            if (!scheduled) {
                return;
            }
            setExecuting(true);
            try {
                execute();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                setExecuting(false);
            }
            if(repeat) {
                postMessage();
            } else {
                quitWorker();
                setScheduled(false);
            }
        }
    }
}
