/*
 * Runs network handlers through an AsyncTask and plain Runnables on a shared cached thread pool,
 * with optional timeouts. An instance passes its first NetParams to NetTaskHandler.execute in the
 * background and routes the returned NetError or NetSuccess to the NetResultCallback on the main
 * thread. The static submit methods wrap each Runnable in a TaskFuture, which can chain one
 * follow-up and can be cancelled before it starts. Timed submissions go into the shared
 * pendingTasks list, where a DelayedCounter ticks each entry. When an entry's tick budget is used
 * up, the counter cancels its future and notifies the listener if the task never started.
 */
package com.nordaren.time.task;

import android.os.AsyncTask;
import android.util.Log;

import com.nordaren.time.task.NetResult.NetError;
import com.nordaren.time.task.NetResult.NetParams;
import com.nordaren.time.task.NetResult.NetSuccess;
import com.nordaren.util.timer.HandlerTimer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class TaskExecutor extends AsyncTask<NetParams, Void, NetResult> {
    final public static Executor executor = Executors.newCachedThreadPool();
    public static NetErrorListener errorListener;
    /**
     * Timed submissions still awaiting completion; submit and TaskFuture.run lock the list itself
     * before touching it.
     */
    private static List<QueuedTask> pendingTasks;
    /**
     * Created by the first timed submit and reused by later ones.
     */
    private static DelayedCounter counter;
    private NetResultCallback callback;
    private NetTaskHandler handler;

    static {
        ((ThreadPoolExecutor) executor).setRejectedExecutionHandler(new RejectedTaskHandler());
        pendingTasks = new ArrayList<QueuedTask>();
    }

    public TaskExecutor(NetTaskHandler handler, NetResultCallback callback) {
        this.handler = handler;
        this.callback = callback;
    }

    /**
     * Writes the same public field that TaskFuture.run reads when a task throws.
     */
    public static final synchronized void setErrorListener(NetErrorListener listener) {
        errorListener = listener;
    }


    public static TaskFuture submit(Runnable task) {
        TaskFuture future = new TaskFuture(task);
        executor.execute(future);
        return future;
    }

    /**
     * AsyncTask.execute(Runnable) runs the future on AsyncTask's default serial executor rather
     * than the cached pool, so these tasks run one at a time.
     */
    public static TaskFuture submitToAsyncTask(Runnable task) {
        TaskFuture future = new TaskFuture(task);
        execute(future);
        return future;
    }

    /**
     * With a listener and a positive duration, the task is also tracked for durationSeconds timer
     * ticks. For example, submit(r, l, 3) on a busy pool lets three ticks pass; if r has still not
     * started, it is cancelled and l.onComplete is called. Without a listener or with a duration
     * of zero or less, this behaves like submit(Runnable).
     */
    public static TaskFuture submit(Runnable task, TaskCompletionListener listener, int durationSeconds) {
        TaskFuture future = new TaskFuture(task);
        if (listener != null && durationSeconds > 0) {
            synchronized (pendingTasks) {
                pendingTasks.add(new QueuedTask(listener, future, durationSeconds));
            }
            if (counter == null) {
                counter = new DelayedCounter();

            }
            // Raises the counter's remaining ticks so the timer lasts at least as long as this
            // task's budget.
            counter.ensureCount(durationSeconds);
        }
        executor.execute(future);
        return future;
    }


    @Override
    protected NetResult doInBackground(NetParams... params) {
        return runInBackground(params);
    }

    @Override
    protected void onCancelled(NetResult result) {
        deliverCancel(result);
    }

    @Override
    protected void onPostExecute(NetResult netResult) {
        deliverResult(netResult);
    }

    @Override
    protected void onProgressUpdate(Void... values) {
        deliverProgress(values);
    }

    /**
     * When a callback is set, any other result type, including null, ends in a RuntimeException on
     * the main thread. A null callback skips that check.
     */
    protected void deliverResult(NetResult result) {
        super.onPostExecute(result);
        if (callback == null) {
            return;
        } else {
            if (result instanceof NetError) {
                callback.onError((NetError) result);
            } else if (result instanceof NetSuccess) {
                callback.onSuccess((NetSuccess) result);
            } else {
                throw new RuntimeException("return a result neithor instance of NetErr nor NetSuc");
            }
        }
    }

    /**
     * Only the first parameter is used; with no parameters the handler receives null.
     */
    protected NetResult runInBackground(NetParams... params) {
        NetParams param = null;
        if (params != null && params.length != 0)
            param = params[0];
        return handler.execute(param);
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Runs on the main thread before doInBackground, so onStart precedes any onSuccess or
        // onError.
        if (callback != null)
            callback.onStart();
    }

    protected void deliverProgress(Void... values) {
        super.onProgressUpdate(values);
    }

    protected void deliverCancel(NetResult result) {
        super.onCancelled(result);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    public static interface TaskCompletionListener {
        public void onComplete(TaskFuture future);
    }

    public static interface NetErrorListener {
        public void onError(String errInfo);
    }

    /**
     * Shared tick source for timed submissions. count holds the ticks remaining, and the timer is
     * cancelled when count reaches zero.
     */
    private static class DelayedCounter extends HandlerTimer {
        int target = 0;
        int count = 0;

        DelayedCounter() {
            super(true);
        }


        /**
         * Keeps the larger of the remaining and requested counts. With 2 ticks left,
         * ensureCount(5) resets count to 5, while ensureCount(1) leaves it at 2. The timer is
         * restarted only when it is not already active.
         */
        synchronized public void ensureCount(int seconds) {
            if (count < seconds) {
                target = seconds;
                count = seconds;

            }
            if (!isActive())
                quitWorker();
        }

        public void quitWorker() {
            startWithRepeat(1000L, true);
        }


        /**
         * Each tick uses up one of count and adds one run to every queued task. A task whose runs
         * reach maxRuns is cancelled and removed. Its listener fires only if the future is still
         * STATE_PENDING, meaning it never started. i is stepped back after each removal so the
         * next entry is not skipped.
         */
        @Override
        public void execute() {
            synchronized (this) {
                count--;
                try {
                    for (int i = 0; i < pendingTasks.size(); i++) {
                        QueuedTask qTask = pendingTasks.get(i);
                        qTask.runs++;
                        if (qTask.runs == qTask.maxRuns) {
                            qTask.future.cancel(true);
                            if (qTask.future.getState() == TaskFuture.STATE_PENDING) {
                                if (qTask.listener != null)
                                    qTask.listener.onComplete(qTask.future);
                            }
                            pendingTasks.remove(i);
                            i--;
                        }
                    }
                } catch (Exception ef) {
                }
                // Once the longest requested budget has elapsed, the timer stops; a later timed
                // submit restarts it through ensureCount.
                if (count == 0) {
                    cancelTask();
                }
            }
        }
    }

    /**
     * One timed submission. runs counts the ticks seen so far, and maxRuns is its durationSeconds
     * budget.
     */
    private static class QueuedTask {
        TaskFuture future;
        TaskCompletionListener listener;
        int maxRuns;
        int runs = 0;


        QueuedTask(TaskCompletionListener listener, TaskFuture future, int maxRuns) {
            this.listener = listener;
            this.future = future;
            this.maxRuns = maxRuns;
        }
    }

    /**
     * A FutureTask that tracks its own pending, running or completed state and carries at most one
     * chained follow-up. runLock is held for the whole of run, so cancel can tell whether
     * execution is under way.
     */
    public static class TaskFuture extends FutureTask<Void> {
        final private static int STATE_PENDING = 0, STATE_RUNNING = 1, STATE_COMPLETED = 2;
        private Runnable task;
        private Lock runLock;
        private TaskFuture next;
        private TaskFuture parent;
        final private Object stateLock = new Object();
        private volatile int state = STATE_PENDING;
        private boolean cancelled;
        /**
         * 0 for a submitted task, and the parent's depth plus one for each appended follow-up.
         */
        private int depth = 0;

        public TaskFuture(Runnable runnable) {
            super(runnable, null);
            task = runnable;
            runLock = new ReentrantLock();
            cancelled = false;
        }


        public TaskFuture(Runnable runnable, TaskFuture parent) {
            super(runnable, null);
            task = runnable;
            this.parent = parent;
            runLock = new ReentrantLock();
        }

        private void setState(int state) {
            synchronized (stateLock) {
                this.state = state;
            }
        }

        /**
         * If runLock is free and the task has not started, only the cancelled flag is set, so a
         * later run returns at once without calling FutureTask's own cancel. While run holds the
         * lock, or after it has finished, the call falls through to FutureTask.cancel.
         */
        @Override
        public boolean cancel(boolean mayInterruptIfRunning) {
            if (runLock.tryLock()) {
                if (getState() == STATE_PENDING) {
                    this.cancelled = true;
                    runLock.unlock();
                    return true;
                } else {
                    runLock.unlock();
                }
            }
            return super.cancel(mayInterruptIfRunning);
        }

        /**
         * Only one follow-up is kept, so a second call replaces the first. Returns null once this
         * task has completed, because run would no longer pick the follow-up up.
         */
        public TaskFuture appendNext(Runnable task) {
            synchronized (stateLock) {
                if (state == STATE_COMPLETED) {
                    return null;
                } else {
                    next = new TaskFuture(task, this);
                    next.depth = this.depth + 1;
                }
            }
            return next;
        }

        @Override
        public void run() {
            try {
                runLock.lock();
                // A task cancelled before it starts is skipped entirely, and its state stays
                // STATE_PENDING.
                if (cancelled) {
                    runLock.unlock();
                    return;
                }
                setState(STATE_RUNNING);
                try {
                    super.run();
                } catch (Exception e1) {
                    e1.printStackTrace();
                    if (errorListener != null)
                        errorListener.onError(" " + Thread.currentThread().getName() + " Exception " + e1.getMessage());

                    Log.e("ExceptionRun", "---   Exception ---" + e1.getMessage());
                }
                setState(STATE_COMPLETED);
                // The follow-up runs synchronously on this thread, so a chain executes in order
                // without another submission to the pool.
                if (next != null) next.run();
                task = null;
                runLock.unlock();
                // Removing the entry here stops a later tick from cancelling or reporting a task
                // that has already finished.
                synchronized (pendingTasks) {
                    for (QueuedTask queued : pendingTasks) {
                        if (queued.future == this) {
                            pendingTasks.remove(queued);
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (errorListener != null)
                    errorListener.onError(" " + Thread.currentThread().getName() + " Exception " + e.getMessage());

                Log.e("ExceptionRun", "---   Exception ---" + e.getMessage());
            }
        }

        @Override
        public boolean isDone() {
            // Reports done as soon as run marks STATE_COMPLETED. Otherwise FutureTask decides,
            // which returns true after a cancel that reached super.cancel.
            if (state == STATE_COMPLETED) {
                return true;
            }
            return super.isDone();
        }

        public int getState() {
            return state;
        }
    }

    private static class RejectedTaskHandler implements RejectedExecutionHandler {
        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
        }
    }

}
