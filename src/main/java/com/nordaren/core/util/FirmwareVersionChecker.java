/*
 * Decides whether a firmware version string is supported for a type value from 0 to 3. Types 0 to
 * 2 pass when the string contains any keyword from their list, and type 2 also refuses strings
 * that hold both "V3.02.80" and "2017". Type 3 instead compares the third underscore-separated
 * field numerically against a fixed minimum through parseVersionCode. Any other type value is
 * refused.
 */
package com.nordaren.core.util;

/**
 * 固件版本兼容性校验工具类
 * 根据类型值 0~3，校验固件版本字符串是否满足要求
 */
public class FirmwareVersionChecker {

    // 类型 0 匹配的版本关键字
    public static final String[] legacyVersions = {
            "2014",
            "2015",
            "2016",
            "2017",
            "V3.02.70"
    };

    // 类型 1 匹配的版本关键字
    public static final String[] standardVersions = {
            "2014",
            "2015",
            "2016",
            "2017",
            "V3.02.70"
    };

    // 类型 2 匹配的版本关键字
    public static final String[] compatVersions = {
            "2014",
            "2015",
            "2016",
            "2017",
            "V3.02.70"
    };

    /**
     * 校验固件版本是否在支持的范围内
     *
     * @param protectGuardTypeA 类型标识
     * @param firmwareVersion 当前固件版本字符串
     * @return true: 版本匹配；false: 版本不匹配
     */
    public static boolean isSupportedVersion(int protectGuardTypeA, String firmwareVersion) {
        if (protectGuardTypeA == 1) {
            return containsAnyVersion(firmwareVersion, standardVersions);
        } else if (protectGuardTypeA == 0) {
            return containsAnyVersion(firmwareVersion, legacyVersions);
        } else if (protectGuardTypeA == 2) {
            // V3.02.80 且为 2017 的版本不支持
            if (firmwareVersion.contains("V3.02.80") && firmwareVersion.contains("2017")) {
                return false;
            }
            return containsAnyVersion(firmwareVersion, compatVersions);
        } else if (protectGuardTypeA == 3) {
            // 以 "_" 分隔的第三段为版本号
            String[] versionParts = firmwareVersion.split("_");
            // Fewer than three fields, or a third field without "V", is refused before any
            // parsing; "a_b_V3.06.00" gives 30600, which is above 30570 and passes.
            if (versionParts.length <= 2) {
                return false;
            } else if (!versionParts[2].contains("V")) {
                return false;
            } else {
                String minSupportVersion = "V3.05.70"; // 需高于此版本
                int minVersionCode = parseVersionCode(minSupportVersion);
                int currentVersionCode = parseVersionCode(versionParts[2]);
                // The comparison is strictly greater, so exactly "V3.05.70" is refused.
                return currentVersionCode > minVersionCode;
            }
        }
        return false;
    }

    /**
     * 检查字符串是否包含白名单中的任何版本号
     *
     * @param text 需要检查的字符串
     * @param whiteList 版本号白名单数组
     * @return true: 固件版本中包含白名单版本；false: 不包含
     */
    private static boolean containsAnyVersion(String text, String[] whiteList) {
        // A null or empty list accepts every version; matching is a plain substring search, so
        // "2014" matches anywhere in the text.
        if (whiteList == null || whiteList.length == 0) {
            return true; // 空白名单，默认通过
        }
        for (String version : whiteList) {
            if (text.contains(version)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 将版本字符串转换为数值型，便于比较大小
     *
     * 版本号格式：V 主版本.次版本.修订版本
     * 例如：V3.02.70 表示主版本3，次版本02，修订版本70
     *
     * 转换规则：
     * - 主版本 * 10000
     * - 次版本 * 100
     * - 修订版本 * 1
     *
     * @param version 版本字符串（如 "V3.02.70"）
     * @return 转换为数值的版本编码
     */
    private static int parseVersionCode(String version) {
        // Needs at least three dot-separated numeric parts with one leading character on the
        // first, or Integer.valueOf or the indexing throws; "V3.05.70" gives 3*10000+5*100+70 =
        // 30570.
        String[] parts = version.split("\\.");
        int patch = Integer.valueOf(parts[2]);
        int minor = Integer.valueOf(parts[1]);
        int major = Integer.valueOf(parts[0].substring(1)); // 去除 V 符号
        return major * 10000 + minor * 100 + patch;
    }
}
