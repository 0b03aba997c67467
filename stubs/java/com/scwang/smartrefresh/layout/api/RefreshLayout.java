/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which no Maven registry serves in the
 * form the app uses (it calls both readable and ProGuard-renamed names).
 * The refresh layout as its listeners see it (readable names over the obfuscated j).
 */
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.a.j;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout extends j {
    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener);

    boolean autoRefresh();
}
