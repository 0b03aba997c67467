package com.android.hkmjgf.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 
 * 适配ScrollView，设置在ScrollView中不滚动（高度展开为全部条目）
 * 
 *
 */
public class LvForScrollView extends ListView {

    public LvForScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public LvForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LvForScrollView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
