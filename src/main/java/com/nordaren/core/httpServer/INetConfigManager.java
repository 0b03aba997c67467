/*
 * Contract for checking bind status by MAC and prefix, refreshing cached server configuration for
 * a context and country, and reading cached server codes, addresses, device models, type maps and
 * lens settings.
 */
package com.nordaren.core.httpServer;

import android.content.Context;

import com.nordaren.core.log.IXmLogger;
import com.nordaren.core.model.XmPanoEx;
import com.nordaren.core.sys.DevTypeInfo;

public interface INetConfigManager {

    public Boolean checkBind(String macId, String prefix);

    Boolean checkBindWithJump(String macId, String prefix);

    public String getServerCode();

    public void updateContext(Context ctx, String countryCode);

    public String getServerIp(String country);

    public String[] getDevModels();

    public DevTypeInfo[] getDevTypeMap();

    public XmPanoEx[] getDevPanoEx();

    public void setLogger(IXmLogger logger);
}
