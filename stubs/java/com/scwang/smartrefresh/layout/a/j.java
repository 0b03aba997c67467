/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which no Maven registry serves in the
 * form the app uses (it calls both readable and ProGuard-renamed names).
 * j = the obfuscated RefreshLayout: k() finishRefresh, j() finishLoadMore, b(boolean) setEnableLoadMore,
 * c(int...) setPrimaryColorsId, a(d_2) setOnRefreshListener, a(b_2) setOnLoadMoreListener.
 */
package com.scwang.smartrefresh.layout.a;

import com.scwang.smartrefresh.layout.c.b_2;
import com.scwang.smartrefresh.layout.c.d_2;

public interface j {
    j k();

    j j();

    j b(boolean enabled);

    j c(int... colorIds);

    j a(d_2 listener);

    j a(b_2 listener);
}
