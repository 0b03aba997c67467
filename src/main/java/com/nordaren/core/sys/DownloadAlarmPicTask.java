/*
 * Downloads one alarm picture from the camera into a local folder on a worker thread and reports
 * the outcome through the listener. run creates the folder if needed, forces a .jpg name, calls
 * the native download with the manager's handle, then maps the integer result to one of four
 * listener callbacks before clearing the manager's alarmPicDownloadTask slot.
 */
package com.nordaren.core.sys;

import com.nordaren.core.model.XmAlarm;
import com.nordaren.core.sysInterface.OnXmAlarmDownloadListener;
import com.nordaren.util.Logger;

import java.io.File;

class DownloadAlarmPicTask implements Runnable {
    final CameraInfoCache manager;
    final String directory;
    final String fileName;
    final XmAlarm alarm;
    final OnXmAlarmDownloadListener listener;

    DownloadAlarmPicTask(CameraInfoCache manager, String directory, String fileName, XmAlarm alarm, OnXmAlarmDownloadListener listener)
    {
        this.manager = manager;
        this.directory = directory;
        this.fileName = fileName;
        this.alarm = alarm;
        this.listener = listener;
    }

    @Override
    public void run()
    {
        Logger.info("xmDownloadAlarmPic thread");
        File dir = new File(directory);
        // A missing directory is created with any parents; the mkdirs result is not checked.
        if (!dir.exists()) dir.mkdirs();
        String file;
        // The check is case-sensitive: "alarm1" becomes "alarm1.jpg", while "alarm1.JPG" becomes
        // "alarm1.JPG.jpg".
        if (!fileName.endsWith(".jpg")) file = fileName+".jpg";
        else file = fileName;
        Integer r = manager.nativeApi.native_xmDownloadAlarmPic(directory + File.separator + file,alarm,manager.handle);
        manager.logger.log("==native_xmDownloadAlarmPic,res:"+r);
        // A null result means the call itself failed; the slot is cleared here as well because
        // this path returns early.
        if (r == null)
        {
            listener.onErr(manager.errorSource.xmGetErrInfo());
            manager.alarmPicDownloadTask = null;
            return;
        }
        if (r == 0)
        {
            listener.onPicNotExist();
        }else if (r == 1)
        {
            listener.onSuccess();
        }else if (r == 2)
        {
            listener.onTfCardNotExist();
        }else
        {
            listener.onErr(manager.errorSource.xmGetErrInfo());
            manager.logger.log("--xmDownloadAlarmPic not expect value--{}",r);
        }

        manager.alarmPicDownloadTask = null;
    }
}
