package com.nordaren.core.sys;

import com.nordaren.core.config.SdkConfig;
import com.nordaren.core.model.XmErrInfo;
import com.nordaren.core.sysInterface.OnXmSimpleListener;

/**
 * AP 配网：手机连上设备热点后，在热点网络中搜索设备（搜到的设备进入局域网设备列表）。
 * 不发送配网广播，所以暂停、继续、停止发送都不适用。
 */
class ApLinkWork implements FeatureSupport {

    private final OnXmSimpleListener logListener = new OnXmSimpleListener() {
        @Override
        public void onSuc() {
            XmSystem.getInstance().getLogger().log("@ApLinkWork lan search ok");
        }

        @Override
        public void onErr(XmErrInfo info) {
            XmSystem.getInstance().getLogger().log("@ApLinkWork lan search err:{}", info);
        }
    };

    @Override
    public boolean isSupportedA() {
        return XmSystem.getInstance().xmGetExtraBinderManager().xmBeginSearchDevInLan(SdkConfig.appContext, logListener);
    }

    @Override
    public boolean isSupportedB() {
        return false;
    }

    @Override
    public boolean isSupportedC() {
        return false;
    }

    @Override
    public boolean isSupportedD() {
        return false;
    }

    @Override
    public boolean isSupportedE() {
        return XmSystem.getInstance().xmGetExtraBinderManager().xmEndSearchDev(logListener);
    }
}
