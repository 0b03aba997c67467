/*
 * Turns task callbacks for one uuid into calls on the owning FrameStats: onStart binds by self,
 * onSuccess binds by other, onCancel unbinds, and onError only logs. Success and cancel also
 * report an AddDev event carrying the uuid.
 */
package com.nordaren.core.sys;

import com.report.event.EventChannel;
import com.report.event.EventData;
import com.report.event.EventReporter;
import com.nordaren.core.model.XmErrInfo;

class UuidBindListener implements SystemApi.TaskListener {
    final String uuid;
    final FrameStats owner;

    UuidBindListener(FrameStats frameStats, String uuid) {
        this.owner = frameStats;
        this.uuid = uuid;
    }

    @Override
    public void onError(XmErrInfo errInfo) {
        owner.logger.log("@startBind　xmGetBindState errcode:{} uuid：{}-----", errInfo.errCode, uuid);
    }

    @Override
    public void onStart() {
        owner.logger.log("@startBind　onBindBySelf  uuid：{}-----", uuid);
        owner.bindBySelf(uuid, uuid);
    }

    @Override
    public void onSuccess() {
        // The boolean result is ignored, so the log and event report follow whether or not the
        // bind succeeds.
        owner.bindByOther(uuid, uuid);
        owner.logger.log("@startBind　onBindByOther  uuid：{}-----", uuid);
        EventReporter.report(EventChannel.AddDev, new EventData("otherbind", uuid));
    }

    @Override
    public void onCancel() {
        owner.logger.log("@onUnBind  uuid：{}-----", uuid);
        owner.unBind(uuid, uuid);
        EventReporter.report(EventChannel.AddDev, new EventData("canbind", uuid));
    }
}
