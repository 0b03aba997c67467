/*
 * Static logging helpers over Android Log, gated by a debug flag. Error messages are prefixed with
 * the caller's file, class, method and line.
 */
package com.nordaren.util.log;

import android.util.Log;

import com.nordaren.util.StringUtil;

import java.util.List;
import java.util.Locale;

public class Logger {
    private static boolean verbose;
    private static boolean debug;

    public static void logError(String TAG, String content) {
        if (debug) {
            Log.e(TAG, callerLocation() + content);
        }
    }

    public static void logDebug(String TAG, String content) {
        if (debug) {
            Log.d(TAG, content);
        }
    }

    public static void log(String TAG, String content) {
        logDebug(TAG, content);
    }

    public static String callerLocation() {
        StackTraceElement stackTrace[] = Thread.currentThread().getStackTrace();
        if (stackTrace == null) {
            return "";
        }
        // Formats the fifth frame returned by getStackTrace; a stack of five or fewer frames gives
        // an empty prefix.
        return stackTrace.length <= 5 ? "" : formatLocation(stackTrace[4]);
    }


    private static String formatLocation(StackTraceElement stack) {
        if (null == stack) {
            return "";
        } else {

            List<String> results = StringUtil.split(stack.getClassName(), '.');
            String className = "";
            if (results != null && results.size() != 0) {
                className = results.get(results.size() - 1);
            } else {
                className = "";
            }

            // The prefix looks like "[Foo.java Foo::bar 42]," and goes directly before the message
            // text.
            return String.format(Locale.CHINA, "[%s %s::%s %d],", stack.getFileName(), className, stack.getMethodName(), stack.getLineNumber());
        }

    }

}
