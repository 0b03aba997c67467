package com.nordaren.core.httpServer;

import com.nordaren.core.sys.DevTypeInfo;

/**
 * 设备类型：云端配置（camera_type：型号 → 系列）的唯一持有者，以及由设备参数求设备类型
 */
public class DevTypeHelper {

    private static final INetConfigManager instance = new NetConfigManagerImpl();

    public static INetConfigManager getInstance() {
        return instance;
    }

    /**
     * 设备参数中带有型号名：完全相同的型号优先，否则取参数中包含的最长型号名；
     * 没有配置或没有匹配的型号时为标准设备 0
     */
    public static int getDevType(DevTypeInfo[] map, String devPara) {
        if (map == null || devPara == null) {
            return 0;
        }
        DevTypeInfo best = null;
        for (DevTypeInfo info : map) {
            if (info == null || info.name == null || info.name.isEmpty()) {
                continue;
            }
            if (info.name.equalsIgnoreCase(devPara)) {
                return info.typeId;
            }
            if (devPara.toLowerCase().contains(info.name.toLowerCase())
                    && (best == null || info.name.length() > best.name.length())) {
                best = info;
            }
        }
        return best != null ? best.typeId : 0;
    }
}
