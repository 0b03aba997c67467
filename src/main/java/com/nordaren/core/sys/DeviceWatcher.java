package com.nordaren.core.sys;

import com.nordaren.core.event.XmSysEvent;
import com.nordaren.core.model.XmDevice;
import com.nordaren.core.model.XmRenameDev;

import java.util.ArrayList;
import java.util.List;

/**
 * 根据设备增加/改名/删除/上下线事件更新系统中的设备列表
 */
class DeviceWatcher implements XmSysEvent.OnXmDevAddListener, XmSysEvent.OnXmDevRenameListener,
        XmSysEvent.OnXmDevDeleteListener, XmSysEvent.OnXmDevOnlineStateChangeListener {

    final XmSystemImpl system;

    DeviceWatcher(XmSystemImpl system) {
        this.system = system;
    }

    @Override
    public void onAdd(XmDevice device) {
        synchronized (system.deviceLock) {
            List<XmDevice> list = new ArrayList<>(system.deviceList);
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getmCameraId() == device.getmCameraId()) {
                    list.remove(i);
                    break;
                }
            }
            list.add(device);
            system.deviceList = list;
            system.deviceMap.put(device.getmCameraId(), device);
        }
        system.logger.log("@DeviceWatcher add cameraid:{} name:{}", device.getmCameraId(), device.getmName());
    }

    @Override
    public void onRename(XmRenameDev renameDev) {
        XmDevice device = system.deviceMap.get(renameDev.getCameraId());
        if (device != null) {
            device.setmName(renameDev.getNewName());
        }
        system.logger.log("@DeviceWatcher rename cameraid:{} name:{}", renameDev.getCameraId(), renameDev.getNewName());
    }

    @Override
    public void onDelete(int cameraId) {
        synchronized (system.deviceLock) {
            List<XmDevice> list = new ArrayList<>(system.deviceList);
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getmCameraId() == cameraId) {
                    list.remove(i);
                    break;
                }
            }
            system.deviceList = list;
            system.deviceMap.remove(cameraId);
            system.deviceStateMap.remove(cameraId);
        }
        system.logger.log("@DeviceWatcher delete cameraid:{}", cameraId);
    }

    @Override
    public void onDevOnlineChange(int cameraId, boolean online) {
        system.deviceStateMap.put(cameraId, online);
    }
}
