/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which no Maven registry serves.
 * Base of the classic header/footer: a progress indicator (shown while working) and a status text.
 */
package com.scwang.smartrefresh.layout.internal;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshInternal;

public abstract class InternalClassics extends LinearLayout implements RefreshInternal {
    protected final ProgressBar progress;
    protected final TextView title;
    private final String[] texts;

    /** texts: one per state (pull, release, working, finished). */
    protected InternalClassics(Context context, String... texts) {
        super(context);
        this.texts = texts;
        float density = context.getResources().getDisplayMetrics().density;
        setGravity(Gravity.CENTER);
        setMinimumHeight((int) (60 * density));
        progress = new ProgressBar(context);
        progress.setVisibility(GONE);
        title = new TextView(context);
        title.setTextColor(Color.DKGRAY);
        int size = (int) (20 * density);
        addView(progress, new LayoutParams(size, size));
        addView(title);
        onStateChanged(STATE_PULL);
    }

    /** Sets the size of the progress indicator in dp. */
    protected void setIndicatorSize(float dp) {
        int size = (int) (dp * getResources().getDisplayMetrics().density);
        LayoutParams lp = (LayoutParams) progress.getLayoutParams();
        lp.width = size;
        lp.height = size;
        progress.setLayoutParams(lp);
    }

    @Override
    public android.view.View getView() {
        return this;
    }

    @Override
    public void setPrimaryColors(int... colors) {
        if (colors.length > 0) {
            setBackgroundColor(colors[0]);
        }
        if (colors.length > 1) {
            title.setTextColor(colors[1]);
        }
    }

    @Override
    public void onStateChanged(int state) {
        title.setText(texts[state]);
        progress.setVisibility(state == STATE_WORKING ? VISIBLE : GONE);
    }
}
