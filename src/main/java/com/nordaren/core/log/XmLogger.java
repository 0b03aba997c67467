package com.nordaren.core.log;

import android.util.Log;

import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * SDK 的日志实现：输出到 logcat，设置了文件名时追加写入文件
 */
public class XmLogger implements IXmLogger, IXmLogConfig {

    private static final String TAG = "XmSdk";

    private volatile String fileName;

    @Override
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public void log(String format, Object... args) {
        String msg = format(format, args);
        Log.d(TAG, msg);
        String file = fileName;
        if (file == null) {
            return;
        }
        synchronized (this) {
            try (FileWriter writer = new FileWriter(file, true)) {
                writer.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date())
                        + " [" + Thread.currentThread().getName() + "] " + msg + "\n");
            } catch (IOException e) {
                Log.w(TAG, "write log file failed: " + e.getMessage());
            }
        }
    }

    static String format(String format, Object... args) {
        if (format == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        int start = 0;
        int argIndex = 0;
        int idx;
        while (args != null && argIndex < args.length && (idx = format.indexOf("{}", start)) >= 0) {
            sb.append(format, start, idx).append(args[argIndex++]);
            start = idx + 2;
        }
        return sb.append(format.substring(start)).toString();
    }
}
