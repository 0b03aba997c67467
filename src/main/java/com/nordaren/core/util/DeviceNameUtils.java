/*
 * Builds short device names from a prefix cut to six characters, optionally followed by the
 * upper-cased device UUID. For devices with owner type 1, the part of the device name after the
 * first '@', with the SDK identifier prefix removed by StringHelper, replaces the given prefix
 * when it is not empty. Both public methods share this logic and differ only in how they decide
 * whether to append the UUID.
 */
package com.nordaren.core.util;

import android.text.TextUtils;

import com.nordaren.core.model.XmDevice;

/**
 * 设备名称工具类
 */
public class DeviceNameUtils {

    /**
     * 从包含 @ 符号的设备名中提取 @ 后面的部分，并去除 SDK 标识前缀
     */
    private static String extractNameAfterAt(String deviceName) {
        int pos = 0;
        for (int i = 0; i < deviceName.length(); i++) {
            if (deviceName.charAt(i) == '@') {
                pos = i;
                break;
            }
        }
        String newName = "";
        // pos stays 0 both when there is no '@' and when '@' is the first character, and both
        // cases yield an empty string; with identifier "x", the name "ab@#x#cam" gives "cam".
        if (pos != 0) {
            newName = deviceName.substring(pos + 1, deviceName.length());
            newName = StringHelper.removePrefix(newName);
        }
        return newName;
    }

    /**
     * 构建短名称（前缀 + UUID）
     *
     * @param namePrefix 名称前缀（最多取前6字符）
     * @param device 设备对象
     * @return 短名称 + UUID；前缀为 null 时返回空字符串
     */
    public static String buildShortName(String namePrefix, XmDevice device) {
        if (namePrefix == null) return "";
        if (namePrefix.length() > 6) {
            namePrefix = namePrefix.substring(0, 6);
        }

        if (device != null && device.getmOwnerType() == 1) {
            String tmpName = extractNameAfterAt(device.getmName());
            if (!TextUtils.isEmpty(tmpName)) {
                if (tmpName.length() <= 6) {
                    namePrefix = tmpName;
                } else {
                    namePrefix = tmpName.substring(0, 6);
                }
            }
        }
        // A null device returns only the trimmed prefix; a non-null device must carry a non-null
        // UUID.
        if (device == null) {
            return namePrefix;
        }
        return namePrefix + device.getmUuid().toUpperCase();
    }

    /**
     * 根据模式构建设备名称
     *
     * @param mode 名称模式（0=不带UUID, 1=带UUID）
     * @param namePrefix 名称前缀
     * @param device 设备对象
     * @return 构建后的设备名称；前缀为 null 时返回空字符串
     */
    public static String buildNameByMode(int mode, String namePrefix, XmDevice device) {
        if (namePrefix == null) return "";
        if (namePrefix.length() > 6) {
            namePrefix = namePrefix.substring(0, 6);
        }

        if (device != null && device.getmOwnerType() == 1) {
            String tmpName = extractNameAfterAt(device.getmName());
            if (!TextUtils.isEmpty(tmpName)) {
                if (tmpName.length() <= 6) {
                    namePrefix = tmpName;
                } else {
                    namePrefix = tmpName.substring(0, 6);
                }
            }
        }

        // Mode 0 and any mode other than 1 return only the prefix; mode 1 with prefix "Camera01"
        // and UUID "ab12" cuts the prefix to "Camera" and gives "CameraAB12".
        if (mode == 0) {
            return namePrefix;
        } else {
            if (device == null) {
                return namePrefix;
            }
            if (mode == 1) {
                return namePrefix + device.getmUuid().toUpperCase();
            } else {
                return namePrefix;
            }
        }
    }
}
