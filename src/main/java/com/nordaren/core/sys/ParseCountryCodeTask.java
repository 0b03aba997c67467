/*
 * Resolves a country code to a server code on the task executor. It updates the server helper with
 * the context and country code, then reads back the server code. A non-empty code goes to the
 * listener's success callback; a null or empty one produces an empty error info. No field of the
 * system is assigned.
 */
package com.nordaren.core.sys;

import android.content.Context;
import android.text.TextUtils;

import com.nordaren.core.model.XmErrInfo;
import com.nordaren.core.sysInterface.OnXmListener;
import com.nordaren.util.Logger;

class ParseCountryCodeTask implements Runnable {
    final XmSystem system;
    final Context context;
    final String countryCode;
    final OnXmListener listener;

    ParseCountryCodeTask(XmSystem system, Context appcontext, String countrycode, OnXmListener onXmListener) {
        this.system = system;
        this.context = appcontext;
        this.countryCode = countrycode;
        this.listener = onXmListener;
    }

    public void run() {
        Logger.logThread("xmParseCountryCodeToServerCode thread");
        this.system.serverHelper.updateContext(this.context, this.countryCode);
        String serverCode = this.system.serverHelper.getServerCode();
        this.system.logger.log("@xmParseCountryCodeToServerCode,countrycode:{} parse servercode:{}----", this.countryCode, serverCode);
        if (TextUtils.isEmpty(serverCode)) {
            this.listener.onErr(new XmErrInfo());
        } else {
            this.listener.onSuc(serverCode);
        }
    }
}
