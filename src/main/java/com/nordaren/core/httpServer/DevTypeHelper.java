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
     * 设备参数形如 "型号-功能标志"（如 "C9-rw"）：型号与配置中的型号相同者优先，
     * 否则取参数中包含的最长型号名；没有配置或没有匹配的型号时为标准设备 0
     */
    public static int getDevType(DevTypeInfo[] map, String devPara) {
        if (map == null || devPara == null) {
            return 0;
        }
        String para = devPara.toLowerCase();
        String model = para.contains("-") ? para.substring(0, para.lastIndexOf('-')) : para;
        DevTypeInfo best = null;
        for (DevTypeInfo info : map) {
            if (info == null || info.name == null || info.name.isEmpty()) {
                continue;
            }
            String name = info.name.toLowerCase();
            if (name.equals(model) || name.equals(para)) {
                return info.typeId;
            }
            if (para.contains(name) && (best == null || name.length() > best.name.length())) {
                best = info;
            }
        }
        return best != null ? best.typeId : 0;
    }
}
