/*
 * Queries a device's bind state once through the native layer and maps the answer onto one
 * TaskListener callback. It then frees the owner's bindStateTask slot.
 */
package com.nordaren.core.sys;

import com.nordaren.util.Logger;

class BindStateTask implements Runnable {
    private final DeviceBindManager owner;
    final String uuid;
    final SystemApi.TaskListener listener;

    BindStateTask(DeviceBindManager owner,String uuid, SystemApi.TaskListener listener) {
        this.owner = owner;
        this.uuid = uuid;
        this.listener = listener;
    }

    @Override
    public void run() {
        Logger.logThread("xmGetBindState thread");
        Integer res = owner.xmNative.native_xmGetDevBindState(uuid);
        owner.logger.log("@xmGetBindState　native_xmGetDevBindStatestate：{}-----", res);
        // null reports the last error; 0 maps to onCancel, 1 to onStart and 2 to onSuccess. Any
        // other value triggers no callback at all.
        if (res == null) {
            listener.onError(owner.xmSystem.xmGetErrInfo());
        } else if (res == 0) {
            listener.onCancel();
        } else if (res == 1) {
            listener.onStart();
        } else if (res == 2) {
            listener.onSuccess();
        }
        owner.bindStateTask = null;

    }
}
