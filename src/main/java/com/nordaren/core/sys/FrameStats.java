/*
 * Keeps one work object active at a time and forwards the binder-manager calls to it. Each begin
 * method records a mode number and calls exitAllWork first when that mode differs. It then builds
 * a new FeatureSupport object and starts it with isSupportedA. pause, continue and the exit calls
 * forward to isSupportedB through isSupportedE on that object. logMessage registers a
 * UuidBindListener with bindChecker, and that listener calls back into the three abstract bind
 * methods that subclasses supply.
 */
package com.nordaren.core.sys;

import android.content.Context;

import com.nordaren.core.model.XmLinkType;
import com.nordaren.core.sysInterface.IXmBinderManager;

public abstract class FrameStats extends BaseSysObject implements LogListener, IXmBinderManager {
    /**
     * Holds 0 before any begin call, then 1 to 5 as set by the begin methods; it only decides
     * whether exitAllWork runs before a new object is built.
     */
    private int workMode = 0;
    /**
     * Null until the first begin call, which is why every control method checks it; exitAllWork
     * leaves this field and workMode unchanged.
     */
    private FeatureSupport currentWork;
    SystemApi bindChecker;

    public FrameStats(SystemApi checker) {
        bindChecker = checker;
    }

    @Override
    public void beginApWork(Context activity, String tssid, String psw) {
        // When the same mode is already set, the old object gets no exit calls and is just
        // replaced; for example, a second beginApWork skips exitAllWork.
        if (workMode != 1)
            exitAllWork();

        workMode = 1;
        currentWork = new ApLinkWork();
        currentWork.isSupportedA();
    }

    @Override
    public void beginJustConfigWifi(Context activity, String tssid, String psw) {
        if (workMode != 5)
            exitAllWork();

        workMode = 5;
        SsidBindController ssidBindController = new SsidBindController(tssid, psw, XmLinkType.MixLink, this,
                activity, bindChecker, xmSystem, logger);
        // Same controller and link type as beginWork's default, but with uuid search skipped; mode
        // 5 keeps it apart from mode 2.
        ssidBindController.setSkipUuidSearch(true);
        currentWork = ssidBindController;
        currentWork.isSupportedA();
    }

    @Override
    public void beginWork(Context activity, String tssid, String psw, XmLinkType linkType) {
        if (workMode != 2)
            exitAllWork();

        workMode = 2;
        currentWork = new SsidBindController(tssid, psw, linkType, this, activity, bindChecker, xmSystem, logger);
        currentWork.isSupportedA();
    }

    @Override
    public void beginWork(Context activity, String tssid, String psw) {
        // With MixLink as the link type, this runs under mode 2, exactly like the four-argument
        // form.
        beginWork(activity, tssid, psw, XmLinkType.MixLink);
    }

    @Override
    public void beginLanWork(Context activity, String tssid, String psw) {
        if (workMode != 3)
            exitAllWork();

        workMode = 3;
        currentWork = new LanBindController(tssid, psw, this, activity, bindChecker, xmSystem, logger);
        currentWork.isSupportedA();
    }

    @Override
    public void beginBoYunWork(Context activity, String tssid, String psw) {
        if (workMode != 4)
            exitAllWork();

        workMode = 4;
        currentWork = new UuidDeviceSearch(tssid, psw, this, activity, bindChecker, xmSystem, logger);
        currentWork.isSupportedA();
    }

    @Override
    public void pauseWork() {
        if (currentWork != null)
            currentWork.isSupportedB();
    }

    @Override
    public void continueWork() {
        if (currentWork != null)
            currentWork.isSupportedC();
    }

    @Override
    public void exitSendWork() {
        if (currentWork != null)
            currentWork.isSupportedD();
    }

    @Override
    public void exitSearchWork() {
        if (currentWork != null)
            currentWork.isSupportedE();
    }

    @Override
    public void exitAllWork() {
        // Runs isSupportedD then isSupportedE, the same calls as exitSendWork followed by
        // exitSearchWork.
        if (currentWork != null) {
            currentWork.isSupportedD();
            currentWork.isSupportedE();
        }
    }

    @Override
    public void logMessage(String uuid) {
        // Each call registers a new listener for this uuid, and its callbacks end in bindBySelf,
        // bindByOther or unBind below.
        bindChecker.setTaskListener(uuid, new UuidBindListener(this, uuid));
    }

    /**
     * UuidBindListener passes the uuid as both arguments to this method and the two below.
     */
    abstract protected boolean bindBySelf(String uuid, String WBinder);

    abstract protected boolean bindByOther(String uuid, String WBinder);

    abstract protected boolean unBind(String uuid, String WBinder);
}
