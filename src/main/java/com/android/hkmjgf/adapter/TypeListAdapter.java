package com.android.hkmjgf.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 
 * 商品分类栏：选中的分类白底橙字，其余灰底黑字（选中状态由调用方在 selected 中维护）
 * 
 *
 */
public class TypeListAdapter extends BaseAdapter {
    private final Context context;
    private final List<String> types;
    private final boolean[] selected;

    public TypeListAdapter(Context context, List<String> types, boolean[] selected) {
        this.context = context;
        this.types = types;
        this.selected = selected;
    }

    @Override
    public int getCount() {
        return types.size();
    }

    @Override
    public Object getItem(int position) {
        return types.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv = (TextView) convertView;
        if (tv == null) {
            tv = new TextView(context);
            int pad = (int) (14 * context.getResources().getDisplayMetrics().density);
            tv.setPadding(pad / 2, pad, pad / 2, pad);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }
        boolean isSelected = selected != null && position < selected.length && selected[position];
        tv.setText(types.get(position));
        tv.setBackgroundColor(isSelected ? Color.WHITE : Color.rgb(0xf0, 0xf0, 0xf0));
        tv.setTextColor(isSelected ? Color.rgb(0xff, 0x66, 0x00) : Color.BLACK);
        return tv;
    }
}
