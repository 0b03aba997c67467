/*
 * Wraps a SystemApi for a device lookup by uuid and key, exposing its actions through the
 * FeatureSupport methods. isSupportedA starts the query with a UuidSearchResultListener pointing
 * back here, which forwards results to deviceInfo and logger; isSupportedB and isSupportedC pass
 * true and false to setMuted, and isSupportedE releases the api.
 */
package com.nordaren.core.sys;

import android.content.Context;

import com.nordaren.core.log.IXmLogger;
import com.nordaren.core.sysInterface.IXmSystem;

public class UuidDeviceSearch implements FeatureSupport
{

    /**设备uuid**/
    private String uuid;

    /**秘钥key**/
    private String key;

    /**搜索到的uuid交给它处理**/
    LogListener deviceInfo;

    /**Application Context**/
    private Context context;

    /**接口调用**/
    private SystemApi searcher;

    /**系统对象实质**/
    private IXmSystem system;

    /**记录日志**/
    IXmLogger logger;

    UuidDeviceSearch(String uuid,
                     String key,
                     LogListener deviceInfo,
                     Context context,
                     SystemApi api,
                     IXmSystem system,
                     IXmLogger logger)
    {
        this.uuid = uuid;
        this.key = key;
        this.deviceInfo = deviceInfo;
        // Only the application context is kept, so a passed Activity is not held; context must not
        // be null.
        this.context = context.getApplicationContext();
        this.searcher = api;
        this.system =  system;
        this.logger = logger;
    }

    @Override
    public boolean isSupportedA()
    {
        // The return value is always true; query results reach the listener, not the caller.
        searcher.queryDeviceInfo(uuid, key, new UuidSearchResultListener(this));
        return true;
    }

    @Override
    public boolean isSupportedB()
    {
        searcher.setMuted(true);
        return true;
    }

    @Override
    public boolean isSupportedC()
    {
        searcher.setMuted(false);
        return true;
    }

    @Override
    public boolean isSupportedD()
    {
        return true;
    }

    @Override
    public boolean isSupportedE()
    {
        searcher.release();
        return true;
    }
}
