package com.nordaren.core.sysInterface;

import android.content.Context;

public interface IXmExtraBinderManager {
    boolean xmAddLanSearchListener(IXmOnLanSearchDevListener listener);

    boolean xmRemoveLanSearchListener(IXmOnLanSearchDevListener listener);

    boolean xmBeginSearchDevInLan_withIP(Context context, String[] ips, OnXmSimpleListener listener);

    boolean xmBeginSearchDevInLan(Context context, OnXmSimpleListener listener);

    boolean xmIsLanSearching();

    boolean xmEndSearchDev(OnXmSimpleListener listener);
}
