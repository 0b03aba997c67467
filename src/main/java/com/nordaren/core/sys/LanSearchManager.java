/*
 * Starts LAN device searches as background tasks and keeps the listeners that want search results.
 * The IP-list search, the broadcast search and ending a search each use their own TaskFuture. An
 * IP search and a broadcast search can run at the same time, while a second call of the same kind
 * is refused with error 500001. internalListener is built with this manager.
 */
package com.nordaren.core.sys;

import android.content.Context;

import com.nordaren.time.task.TaskExecutor;
import com.nordaren.core.model.XmErrInfo;
import com.nordaren.core.sysInterface.IXmExtraBinderManager;
import com.nordaren.core.sysInterface.IXmOnLanSearchDevListener;
import com.nordaren.core.sysInterface.OnXmSimpleListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 局域网设备搜索，实现{@link IXmExtraBinderManager}
 */
public class LanSearchManager extends BaseSysObject implements IXmExtraBinderManager {

    /**
     * Add and remove lock this object. ArrayList keeps duplicates, so adding a listener twice
     * stores it twice, and one remove drops one copy.
     */
    List<IXmOnLanSearchDevListener> searchListeners = new ArrayList<IXmOnLanSearchDevListener>();
    IXmOnLanSearchDevListener internalListener = new com.nordaren.core.sys.LanSearchDevForwarder(this);
    private TaskExecutor.TaskFuture lanSearchTask = null;
    boolean searching = false;
    private TaskExecutor.TaskFuture broadcastSearchTask = null;
    private TaskExecutor.TaskFuture endSearchTask = null;

    @Override
    public boolean xmAddLanSearchListener(IXmOnLanSearchDevListener listener) {
        synchronized (this) {
            searchListeners.add(listener);
            return true;
        }
    }

    @Override
    public boolean xmRemoveLanSearchListener(IXmOnLanSearchDevListener listener) {
        synchronized (this) {
            searchListeners.remove(listener);
            return true;
        }
    }

    @Override
    public boolean xmBeginSearchDevInLan_withIP(Context context, final String[] ips, final OnXmSimpleListener apiSimpleListener) {

        // A null or finished future frees the slot. A running one is reported to the listener and
        // refused.
        if (lanSearchTask != null && !lanSearchTask.isDone()) {
            apiSimpleListener.onErr(new XmErrInfo(0L, 500001L, "already running"));
            return false;
        }

        lanSearchTask = TaskExecutor.submit(new LanSearchWithIpTask(this, apiSimpleListener, ips));
        return true;
    }

    @Override
    public boolean xmBeginSearchDevInLan(Context context, final OnXmSimpleListener apiSimpleListener) {

        if (broadcastSearchTask != null && !broadcastSearchTask.isDone()) {
            apiSimpleListener.onErr(new XmErrInfo(0L, 500001L, "already running"));
            return false;
        }

        broadcastSearchTask = TaskExecutor.submit(new LanSearchTask(this, apiSimpleListener, context));
        return true;
    }

    @Override
    public boolean xmIsLanSearching() {
        // Returns the flag as it stands; nothing in this class sets it.
        return searching;
    }

    @Override
    public boolean xmEndSearchDev(final OnXmSimpleListener apiSimpleListener) {
        // There is no busy check here: each call submits a new end task and overwrites the
        // previous future.
        endSearchTask = TaskExecutor.submit(new EndLanSearchTask(this, apiSimpleListener));
        return true;
    }
}
