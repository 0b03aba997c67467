/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which no Maven registry serves.
 * A ViewGroup around one content view (usually a ListView) with a header above and a footer below it.
 * Dragging down while the content is at its top (or up while at its bottom, once load-more is enabled)
 * pulls the header (footer) into view; releasing past its height starts a refresh (load), which calls the
 * listener and keeps the header (footer) shown until finishRefresh() (finishLoadMore()).
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private static DefaultRefreshHeaderCreator headerCreator;
    private static DefaultRefreshFooterCreator footerCreator;

    private RefreshHeader header;
    private RefreshFooter footer;
    private int[] primaryColors;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableLoadMore;
    private boolean manualLoadMore;
    private boolean refreshing;
    private boolean loading;
    private final int touchSlop;
    private float downY;
    /** >0: header pulled into view by this many px; <0: footer pulled up. */
    private int offset;
    private int dragDirection;

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        headerCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        footerCreator = creator;
    }

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = headerCreator != null ? headerCreator.createRefreshHeader(context, this) : new ClassicsHeader(context);
        footer = footerCreator != null ? footerCreator.createRefreshFooter(context, this) : new ClassicsFooter(context);
        addView(header.getView());
        addView(footer.getView());
        applyColors();
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header.getView() && child != footer.getView()) {
                return child;
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        View content = content();
        if (content != null) {
            measureChild(content, widthMeasureSpec, heightMeasureSpec);
            if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
                width = content.getMeasuredWidth();
            }
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
                height = content.getMeasuredHeight();
            }
        }
        int childWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int free = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        header.getView().measure(childWidth, free);
        footer.getView().measure(childWidth, free);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = r - l;
        int h = b - t;
        View content = content();
        if (content != null) {
            content.layout(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());
        }
        View hv = header.getView();
        hv.layout(0, -hv.getMeasuredHeight(), w, 0);
        View fv = footer.getView();
        fv.layout(0, h, w, h + fv.getMeasuredHeight());
    }

    private boolean canStartDrag(float dy) {
        if (refreshing || loading) {
            return false;
        }
        View content = content();
        if (dy > touchSlop) {
            return content == null || !content.canScrollVertically(-1);
        }
        if (dy < -touchSlop && enableLoadMore) {
            return content == null || !content.canScrollVertically(1);
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downY = ev.getY();
            dragDirection = 0;
            return false;
        case MotionEvent.ACTION_MOVE:
            float dy = ev.getY() - downY;
            if (dragDirection == 0 && canStartDrag(dy)) {
                dragDirection = dy > 0 ? 1 : -1;
            }
            return dragDirection != 0;
        default:
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downY = ev.getY();
            dragDirection = 0;
            return true;
        case MotionEvent.ACTION_MOVE:
            float dy = ev.getY() - downY;
            if (dragDirection == 0 && canStartDrag(dy)) {
                dragDirection = dy > 0 ? 1 : -1;
            }
            if (dragDirection > 0) {
                moveTo(Math.max(0, (int) (dy / 2)));
                header.onStateChanged(offset >= threshold(header) ? RefreshInternal.STATE_RELEASE
                        : RefreshInternal.STATE_PULL);
            } else if (dragDirection < 0) {
                moveTo(Math.min(0, (int) (dy / 2)));
                footer.onStateChanged(-offset >= threshold(footer) ? RefreshInternal.STATE_RELEASE
                        : RefreshInternal.STATE_PULL);
            }
            return true;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (dragDirection > 0 && offset >= threshold(header) && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                startRefresh();
            } else if (dragDirection < 0 && -offset >= threshold(footer)
                    && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                startLoadMore();
            } else if (!refreshing && !loading) {
                moveTo(0);
            }
            dragDirection = 0;
            return true;
        default:
            return true;
        }
    }

    private int threshold(RefreshInternal internal) {
        int h = internal.getView().getMeasuredHeight();
        return h > 0 ? h : internal.getView().getMinimumHeight();
    }

    private void moveTo(int newOffset) {
        offset = newOffset;
        scrollTo(0, -offset);
    }

    private void startRefresh() {
        refreshing = true;
        moveTo(threshold(header));
        header.onStateChanged(RefreshInternal.STATE_WORKING);
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        loading = true;
        moveTo(-threshold(footer));
        footer.onStateChanged(RefreshInternal.STATE_WORKING);
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        }
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isLoading() {
        return loading;
    }

    private void applyColors() {
        if (primaryColors != null && header != null) {
            header.setPrimaryColors(primaryColors);
        }
        if (primaryColors != null && footer != null) {
            footer.setPrimaryColors(primaryColors);
        }
    }

    @Override
    public boolean autoRefresh() {
        if (refreshing || loading) {
            return false;
        }
        startRefresh();
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        if (refreshing) {
            refreshing = false;
            header.onStateChanged(RefreshInternal.STATE_FINISHED);
            moveTo(0);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        if (loading) {
            loading = false;
            footer.onStateChanged(RefreshInternal.STATE_FINISHED);
            moveTo(0);
        }
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    /** Enables load-more unless it was set by hand. */
    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        if (!manualLoadMore) {
            enableLoadMore = listener != null;
        }
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        manualLoadMore = true;
        enableLoadMore = enabled;
        return this;
    }

    /** Background color, then text color (resource ids). */
    @Override
    public RefreshLayout setPrimaryColorsId(int... colorIds) {
        primaryColors = new int[colorIds.length];
        for (int i = 0; i < colorIds.length; i++) {
            primaryColors[i] = getResources().getColor(colorIds[i]);
        }
        applyColors();
        return this;
    }
}
