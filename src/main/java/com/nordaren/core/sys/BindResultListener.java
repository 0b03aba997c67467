/*
 * Turns bind results into reports. Each outcome is logged as an AddDev event and forwarded to the
 * owner's bindListener if one is set. Most errors also drop the uuid from the owner's performed
 * list.
 */
package com.nordaren.core.sys;

import com.report.event.EventChannel;
import com.report.event.EventData;
import com.report.event.EventReporter;
import com.nordaren.core.model.XmDevice;
import com.nordaren.core.model.XmErrInfo;
import com.nordaren.core.sysInterface.OnXmDetailListener;

class BindResultListener implements OnXmDetailListener {

    final DeviceBindWork owner;

    BindResultListener(DeviceBindWork owner) {
        this.owner = owner;
    }


    @Override
    public void onErr(Object uuid, XmErrInfo errInfo) {
        handleBindError((String) uuid, errInfo);
    }

    @Override
    public void onSuc(Object res) {
        handleBindSuccess((XmDevice) res);
    }

    public void handleBindError(String uuid, XmErrInfo errInfo) {
        EventReporter.report(EventChannel.AddDev, new EventData("binderr", uuid));
        if (owner.bindListener != null) {
            owner.bindListener.addErr(uuid, errInfo);
        }
        // 500010 is the code BindDeviceTask gives when the bind check returns false. Such uuids
        // stay in the performed list and are skipped until the list is cleared. removePerformed
        // matches exact case only.
        if (errInfo.errCode != 500010L) {
            owner.removePerformed(uuid);//绑定校验失败以外的错误，允许再次处理该设备
        }
        owner.logger.log("@xmBindDevice mAddListener:{} errcode:{}", owner.bindListener, errInfo);
    }


    public void handleBindSuccess(XmDevice xmDevice) {
        EventReporter.report(EventChannel.AddDev, new EventData("bindsuc", xmDevice.getmUuid()));
        if (owner.bindListener != null) {
            owner.bindListener.addedSuccess(xmDevice);
        }
        owner.logger.log("@addedSuccess mAddListener:{}", owner.bindListener);
    }
}
