/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which no Maven registry serves in the
 * form the app uses (it calls both readable and ProGuard-renamed names).
 * A view shown above the content while pulling down to refresh.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader extends RefreshInternal {
}
