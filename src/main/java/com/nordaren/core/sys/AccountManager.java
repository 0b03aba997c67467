/*
 * Runs account operations as background jobs on TaskExecutor, one job per operation kind at a
 * time: password resets, requesting and checking a verify code, checking that an account exists,
 * and registration. Each public method reports an error through the listener while its stored
 * future is unfinished; otherwise it submits a task object that calls back into this manager and
 * then sets that future back to null. Verify-code requests are also limited per username. A
 * VerifyCodeState entry is stored before the request, and once GetVerifyCodeTask succeeds, the
 * shared VerifyCodeTimer counts it down each second and reports each tick to the time-limit
 * listener.
 */
package com.nordaren.core.sys;

import android.support.annotation.NonNull;

import com.nordaren.time.task.TaskExecutor;
import com.nordaren.time.task.TaskExecutor.TaskFuture;
import com.nordaren.core.model.XmErrInfo;
import com.nordaren.core.sysInterface.IXmAccountManager;
import com.nordaren.core.sysInterface.OnCheckVerifyCodeListener;
import com.nordaren.core.sysInterface.OnXmListener;
import com.nordaren.core.sysInterface.OnXmSimpleListener;
import com.nordaren.core.sysInterface.OnXmVerifyCodeTimeLimitListener;
import com.nordaren.util.timer.HandlerTimer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AccountManager extends BaseSysObject implements IXmAccountManager {
    /**
     * Futures of the running job for each operation kind. Each task sets its own field back to
     * null at the end of run, and a null or finished future lets the next call through.
     */
    TaskFuture resetOldPswTask = null;
    TaskFuture resetVerifyCodeTask = null;
    /**
     * Per-username limit entries, guarded by synchronizing on the map itself; VerifyCodeTimer and
     * GetVerifyCodeTask also read and change it.
     */
    HashMap<String, VerifyCodeState> verifyCodeStates = new HashMap<>();
    /**
     * Created on the first verify-code request and reused after that; GetVerifyCodeTask and the
     * timer's own execute start and stop it.
     */
    VerifyCodeTimer verifyCodeTimer = null;
    private OnXmVerifyCodeTimeLimitListener timeLimitListener;
    TaskFuture getVerifyCodeTask = null;
    TaskFuture checkVerifyCodeTask = null;
    TaskFuture checkAccountTask = null;
    TaskFuture registerTask = null;

    AccountManager() {
    }

    @Override
    public boolean xmResetPswByOldPsw(@NonNull String username, @NonNull String oldPsw, @NonNull String newPsw, @NonNull OnXmSimpleListener listener) {
        // Busy check: the error is delivered on the caller's thread and false is returned instead
        // of queuing a second job. Every operation below repeats this pattern, each with its own
        // first code and the same second code.
        if (resetOldPswTask != null && !resetOldPswTask.isDone()) {
            listener.onErr(new XmErrInfo(115L, 500001L, "task already running"));
            return false;
        }
        resetOldPswTask = TaskExecutor.submit(new ResetOldPswTask(this, username, oldPsw, newPsw, listener));
        return true;
    }

    @Override
    public boolean xmResetPswByVerifycode(@NonNull String username, @NonNull String verifyCode, @NonNull String newPsw, @NonNull OnXmSimpleListener listener) {
        if (resetVerifyCodeTask != null && !resetVerifyCodeTask.isDone()) {
            listener.onErr(new XmErrInfo(116L, 500001L, "task already running"));
            return false;
        }
        resetVerifyCodeTask = TaskExecutor.submit(new ResetVerifyCodeTask(this, username, verifyCode, newPsw, listener));
        return true;
    }

    @Override
    public void setOnVerifyCodeTimeLimitListener(@NonNull OnXmVerifyCodeTimeLimitListener listener) {
        this.timeLimitListener = listener;
    }

    @Override
    public boolean xmGetVerifycode(@NonNull String username, @NonNull OnXmSimpleListener listener) {
        if (getVerifyCodeTask != null && !getVerifyCodeTask.isDone()) {
            listener.onErr(new XmErrInfo(117L, 500001L, "task already running"));
            return false;
        }
        VerifyCodeState s = verifyCodeStates.get(username);
        // An entry above zero blocks a new request for the same username. An entry that is not yet
        // counting, because its request is still in flight, sits at 90 and blocks too.
        if (s != null && s.remainingSeconds > 0) {
            listener.onErr(new XmErrInfo(117L, 500006L, "get verifycode limit in 90 sec every account"));
            return false;
        }
        if (verifyCodeTimer == null) verifyCodeTimer = new VerifyCodeTimer();
        synchronized (verifyCodeStates) {
            // The entry is stored before the task is submitted so a second call sees it at once.
            // counting stays false until the server accepts the request, so the timer leaves it at
            // 90 meanwhile.
            verifyCodeStates.put(username, new VerifyCodeState(90, false));
        }
        getVerifyCodeTask = TaskExecutor.submit(new GetVerifyCodeTask(this, username, listener));
        return true;
    }

    @Override
    public boolean xmCheckVerifyCode(@NonNull String username, @NonNull String verifyCode, @NonNull OnCheckVerifyCodeListener listener) {
        if (checkVerifyCodeTask != null && !checkVerifyCodeTask.isDone()) {
            listener.onErr(new XmErrInfo(118L, 500001L, "task already running"));
            return false;
        }
        checkVerifyCodeTask = TaskExecutor.submit(new CheckVerifyCodeTask(this, username, verifyCode, listener));
        return true;
    }

    @Override
    public boolean xmCheckAccountExist(@NonNull String username, @NonNull OnXmListener<Boolean> listener) {
        if (checkAccountTask != null && !checkAccountTask.isDone()) {
            listener.onErr(new XmErrInfo(119L, 500001L, "task already running"));
            return false;
        }
        checkAccountTask = TaskExecutor.submit(new CheckAccountExistTask(this, username, listener));
        return true;
    }

    @Override
    public boolean xmRegisterAccount(@NonNull String username, @NonNull String psw, @NonNull String email, @NonNull OnXmSimpleListener listener) {
        if (registerTask != null && !registerTask.isDone()) {
            listener.onErr(new XmErrInfo(120L, 500001L, "task already running"));
            return false;
        }
        registerTask = TaskExecutor.submit(new RegisterAccountTask(this, username, psw, email, listener));
        return true;

    }

    class VerifyCodeTimer extends HandlerTimer {

        private VerifyCodeTimer() {
            super(false);
        }

        // counts down every running verify-code limit and stops once none are left
        @Override
        public void execute() {
            // Entries that are not counting are skipped. Example: after a successful request, the
            // immediate first call takes the entry from 90 to 89, and each later tick takes one
            // more second. On the tick that reaches 0 the entry is removed and the listener
            // receives 0, after which xmGetVerifycode accepts a new request for that username.
            synchronized (verifyCodeStates) {
                Iterator<Map.Entry<String, VerifyCodeState>> it = verifyCodeStates.entrySet().iterator();
                while (it.hasNext()) {
                    String key = it.next().getKey();
                    VerifyCodeState s = verifyCodeStates.get(key);
                    if (!s.counting) continue;
                    s.remainingSeconds--;
                    if (s.remainingSeconds <= 0) {
                        // Removing through the iterator keeps the loop valid while the map
                        // shrinks; the listener is still told the final value below.
                        it.remove();
                    }
                    if (timeLimitListener != null)
                        timeLimitListener.onTimeChange(key, s.remainingSeconds);
                }
            }
            // Once cancelled, the timer is restarted only by the next successful
            // GetVerifyCodeTask.
            boolean isEmpty = (verifyCodeStates.size() == 0);
            if (isEmpty) {
                cancelTask();
            }
        }
    }

    /**
     * Countdown for one username: the seconds left in its request limit, and whether the countdown
     * has begun.
     */
    class VerifyCodeState {
        public Integer remainingSeconds;
        public boolean counting;

        VerifyCodeState(int remainSeconds, boolean counting) {
            this.remainingSeconds = remainSeconds;
            this.counting = counting;
        }

        /**
         * Called from the task thread once the native request succeeds.
         */
        synchronized void setCounting(boolean counting) {
            this.counting = counting;
        }
    }
}
