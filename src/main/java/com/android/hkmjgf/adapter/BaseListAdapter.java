package com.android.hkmjgf.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.abegf.SpaceApplication;
import com.android.camera.util.ImageOptions;
import com.android.camera.util.ScreenUtil;
import com.android.ibeierbuym.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
    private List<T> mData;
    private int mLayoutRes;

    public BaseListAdapter() {

    }

    public BaseListAdapter(List<T> list, int layoutRes) {
        mData = list;
        mLayoutRes = layoutRes;
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getCount()
     */
    public int getCount() {
        return mData != null ? mData.size() : 0;
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getItem(int)
     */
    public T getItem(int position) {
        return mData.get(position);
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getItemId(int)
     */
    public long getItemId(int position) {
        return position;
    }

    /* (non-Javadoc)
     * @see android.widget.BaseAdapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        ListViewHolder holder = ListViewHolder.obtain(parent.getContext(), convertView, parent, mLayoutRes, position);
        bindView(holder, getItem(position));
        return holder.getItemView();
    }

    public abstract void bindView(ListViewHolder holder, T obj);

    /**
     * Add a element to list.
     *
     * @param obj Will added object.
     */
    public void add(T obj) {
        if (mData == null) {
            mData = new ArrayList<T>();
        }

        mData.add(obj);
        notifyDataSetChanged();
    }

    /**
     * add a new element to list.
     *
     * @param position special position.
     * @param obj      Will added object.
     */
    public void add(int position, T obj) {
        if (mData == null) {
            mData = new ArrayList<T>();
        }

        mData.add(position, obj);
        notifyDataSetChanged();
    }

    /**
     * Remove a element from list.
     *
     * @param obj Will Removed object.
     */
    public void remove(T obj) {
        if (mData != null) {
            mData.remove(obj);
        }
        notifyDataSetChanged();
    }

    /**
     * remove a element in position
     */
    public void remove(int position) {
        if (mData != null) {
            mData.remove(position);
        }
        notifyDataSetChanged();
    }

    /**
     * 清空列表
     */
    public void clear() {
        if (mData != null) {
            mData.clear();
        }
        notifyDataSetChanged();
    }

    public static class ListViewHolder {
        private View itemView;
        private SparseArray<View> views = new SparseArray<View>();
        private Context context;
        private int position;

        /**
         * Constructor a ListViewHolder
         */
        private ListViewHolder(Context context, ViewGroup parent, int layoutRes) {
            this.context = context;
            itemView = LayoutInflater.from(context).inflate(layoutRes, parent, false);
            itemView.setTag(this);
        }

        /**
         * Obtain a ListViewHolder
         */
        public static ListViewHolder obtain(Context context, View convertView, ViewGroup parent, int layoutRes, int position) {
            ListViewHolder holder;
            if (convertView == null) {
                holder = new ListViewHolder(context, parent, layoutRes);
            } else {
                holder = (ListViewHolder) convertView.getTag();
                holder.itemView = convertView;
            }
            holder.position = position;
            return holder;
        }

        /**
         * Get view through id.
         */
        @SuppressWarnings("unchecked")
        public <T extends View> T findView(int id) {
            View view = views.get(id);
            if (view == null) {
                view = itemView.findViewById(id);
                views.put(id, view);
            }
            return (T) view;
        }

        /**
         * @return the itemView
         */
        public View getItemView() {
            return itemView;
        }

        /**
         * @return the position
         */
        public int getPosition() {
            return position;
        }

        public ListViewHolder setText2(int id, CharSequence text) {
            View view = findView(id);
            if (view instanceof TextView) {
                ((TextView) view).setText(text);
            }
            return this;
        }


        public ListViewHolder setTextColor2(int id, int color) {
            View view = findView(id);
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(context.getResources().getColor(color));
            }
            return this;
        }

        public ListViewHolder setImageResource2(int id, int res) {
            View view = findView(id);
            if (view instanceof ImageView) {
                ((ImageView) view).setImageResource(res);
            } else {
                view.setBackgroundResource(res);
            }
            return this;
        }

        public ListViewHolder loadImage(int id, String url) {
            View view = findView(id);
            if (view instanceof ImageView) {
                SpaceApplication.getInstance().imageLoader.displayImage(url,
                        (ImageView) view, ImageOptions.buildDisplayOptions(R.drawable.goodzwicon), ImageOptions.defaultListener);
            }
            return this;
        }

        public ListViewHolder loadBanner(int id, String url) {
            View view = findView(id);
            if (view instanceof ImageView) {
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.width = ScreenUtil.getScreenWidth(context);
                layoutParams.height = ScreenUtil.dp2px(context, 160.0F);
                view.setLayoutParams(layoutParams);
                SpaceApplication.getInstance().imageLoader.displayImage(url,
                        (ImageView) view, ImageOptions.buildDisplayOptions(R.drawable.bannzwicon), ImageOptions.defaultListener);
            }
            return this;
        }

        public ListViewHolder setOnClick(int id, View.OnClickListener listener) {
            View view = findView(id);
            view.setOnClickListener(listener);
            return this;
        }

        public ListViewHolder setVisibility2(int id, int visibility) {
            View view = findView(id);
            view.setVisibility(visibility);
            return this;
        }
    }

}
