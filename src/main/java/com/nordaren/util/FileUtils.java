package com.nordaren.util;

/**
 * {@link StorageUtils} 的另一组名字（云台全景图保存时使用）
 */
public class FileUtils {

    public static boolean hasFreeSpace(String path, int mb) {
        return StorageUtils.hasEnoughSpace(path, mb);
    }

    public static boolean isValidPath(String path, boolean isFile) {
        return StorageUtils.isPathValid(path, isFile);
    }

    public static boolean copyFile(String src, String dst) {
        return StorageUtils.copyFile(src, dst);
    }

    public static boolean createDir(String path) {
        return StorageUtils.createDir(path);
    }
}
