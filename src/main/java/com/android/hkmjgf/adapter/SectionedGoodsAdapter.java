package com.android.hkmjgf.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.camera.listener.GoodsInfo;
import com.android.camera.util.ImageOptions;
import com.android.hkmjgf.view.PinnedHeaderListView;
import com.android.ibeierbuym.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 
 * 按分类分组的商品列表：每组先是分类标题行，再是该分类的商品行
 * 
 *
 */
public class SectionedGoodsAdapter extends BaseAdapter implements PinnedHeaderListView.PinnedSectionedHeaderAdapter {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    private final Context context;
    private final List<ItemGroup> groups;

    public SectionedGoodsAdapter(Context context, List<ItemGroup> groups) {
        this.context = context;
        this.groups = groups;
    }

    public int getSectionSize(int section) {
        List<GoodsInfo> list = groups.get(section).list;
        return list == null ? 0 : list.size();
    }

    @Override
    public int getCount() {
        int count = 0;
        for (int i = 0; i < groups.size(); i++) {
            count += getSectionSize(i) + 1;
        }
        return count;
    }

    @Override
    public int getSectionForPosition(int position) {
        int start = 0;
        for (int i = 0; i < groups.size(); i++) {
            int end = start + getSectionSize(i) + 1;
            if (position < end) {
                return i;
            }
            start = end;
        }
        return groups.size() - 1;
    }

    /** 组内位置，标题行为 -1 */
    @Override
    public int getPositionInSectionForPosition(int position) {
        int start = 0;
        for (int i = 0; i < groups.size(); i++) {
            int end = start + getSectionSize(i) + 1;
            if (position < end) {
                return position - start - 1;
            }
            start = end;
        }
        return -1;
    }

    @Override
    public boolean isSectionHeader(int position) {
        return getPositionInSectionForPosition(position) == -1;
    }

    @Override
    public Object getItem(int position) {
        int section = getSectionForPosition(position);
        int inSection = getPositionInSectionForPosition(position);
        return inSection < 0 ? groups.get(section) : groups.get(section).list.get(inSection);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return isSectionHeader(position) ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int section = getSectionForPosition(position);
        int inSection = getPositionInSectionForPosition(position);
        if (inSection < 0) {
            return getSectionHeaderView(section, convertView, parent);
        }
        ItemHolder holder;
        if (convertView == null) {
            holder = new ItemHolder(context);
            convertView = holder.root;
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }
        GoodsInfo goods = groups.get(section).list.get(inSection);
        holder.name.setText(goods.GoodsName);
        holder.price.setText("￥" + (TextUtils.isEmpty(goods.ActivityPrice) ? "0" : goods.ActivityPrice)
                + (TextUtils.isEmpty(goods.GoodsPrice) ? "" : "  原价￥" + goods.GoodsPrice));
        holder.status.setText(goods.IsOnline ? "在售" : "已下架");
        holder.status.setTextColor(goods.IsOnline ? Color.rgb(0x4c, 0xaf, 0x50) : Color.GRAY);
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().displayImage(goods.smallimg, holder.image, ImageOptions.buildDisplayOptions(R.drawable.goodzwicon),
                    ImageOptions.defaultListener);
        }
        return convertView;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        TextView header = convertView instanceof TextView ? (TextView) convertView : null;
        if (header == null) {
            header = new TextView(context);
            int pad = dp(8);
            header.setPadding(dp(12), pad, dp(12), pad);
            header.setBackgroundColor(Color.rgb(0xf0, 0xf0, 0xf0));
            header.setTextColor(Color.DKGRAY);
            header.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }
        header.setText(groups.get(section).typeName);
        return header;
    }

    private int dp(int value) {
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private final class ItemHolder {
        final LinearLayout root;
        final ImageView image;
        final TextView name;
        final TextView price;
        final TextView status;

        ItemHolder(Context context) {
            root = new LinearLayout(context);
            root.setGravity(Gravity.CENTER_VERTICAL);
            root.setPadding(dp(12), dp(8), dp(12), dp(8));
            image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            root.addView(image, new LinearLayout.LayoutParams(dp(60), dp(60)));
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            texts.setPadding(dp(10), 0, 0, 0);
            name = new TextView(context);
            name.setTextColor(Color.BLACK);
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            price = new TextView(context);
            price.setTextColor(Color.rgb(0xff, 0x44, 0x00));
            status = new TextView(context);
            texts.addView(name);
            texts.addView(price);
            texts.addView(status);
            root.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
