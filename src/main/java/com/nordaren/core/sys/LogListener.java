/*
 * Callback contract for reporting tagged error info and plain log messages.
 */
package com.nordaren.core.sys;

import com.nordaren.core.model.XmErrInfo;

public interface LogListener {
    void logError(String tag,XmErrInfo xmErrInfo);
    void logMessage(String msg);
}
