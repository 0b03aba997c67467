package com.nordaren.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 存储路径检查与文件复制
 */
public class StorageUtils {

    /**
     * 路径所在的存储上至少还有 mb 兆字节可用
     */
    public static boolean hasEnoughSpace(String path, int mb) {
        File dir = existingAncestor(path);
        return dir != null && dir.getUsableSpace() >= (long) mb * 1024 * 1024;
    }

    /**
     * 路径可以使用：isFile 为 true 时 path 是文件，检查其所在目录；目录不存在时其最近的已有上级目录须可写
     */
    public static boolean isPathValid(String path, boolean isFile) {
        if (path == null || path.trim().isEmpty()) {
            return false;
        }
        File target = new File(path);
        if (isFile) {
            if (target.isDirectory()) {
                return false;
            }
            target = target.getAbsoluteFile().getParentFile();
        } else if (target.exists() && !target.isDirectory()) {
            return false;
        }
        File dir = existingAncestor(target == null ? null : target.getPath());
        return dir != null && dir.isDirectory() && dir.canWrite();
    }

    public static boolean createDir(String path) {
        if (path == null) {
            return false;
        }
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    public static boolean copyFile(String src, String dst) {
        File from = new File(src);
        if (!from.isFile()) {
            return false;
        }
        File to = new File(dst);
        File parent = to.getAbsoluteFile().getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            return false;
        }
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    private static File existingAncestor(String path) {
        if (path == null || path.isEmpty()) {
            return null;
        }
        File f = new File(path).getAbsoluteFile();
        while (f != null && !f.exists()) {
            f = f.getParentFile();
        }
        return f;
    }
}
