/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which no Maven registry serves.
 * What the layout needs from a header or footer view.
 */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshInternal {
    int STATE_PULL = 0;
    int STATE_RELEASE = 1;
    int STATE_WORKING = 2;
    int STATE_FINISHED = 3;

    View getView();

    /** colors: background, then foreground (text). */
    void setPrimaryColors(int... colors);

    void onStateChanged(int state);
}
