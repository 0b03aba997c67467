package com.android.hkmjgf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.android.abegf.SpaceApplication;
import com.android.camera.listener.BankInfo;
import com.android.camera.util.ImageOptions;
import com.android.ibeierbuym.R;

import java.util.List;

public class BankListAdapter extends BaseAdapter implements SectionIndexer {
    private List<BankInfo> data = null;
    private Context context;

    public BankListAdapter(Context context, List<BankInfo> list) {
        this.context = context;
        this.data = list;
    }

    public void setData(List<BankInfo> list) {
        this.data = list;
        notifyDataSetChanged();
    }
    public int getCount() {
        return this.data.size();
    }

    public Object getItem(int position) {
        return data.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        BankViewHolder viewHolder = null;
        final BankInfo mContent = data.get(position);
        if (convertView == null) {
            viewHolder = new BankViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.chosebank_item, null);
            viewHolder.bankName= (TextView) convertView.findViewById(R.id.tvbank);
            viewHolder.catalogText= (TextView) convertView.findViewById(R.id.catalog);
            viewHolder.bankImage = (ImageView)convertView.findViewById(R.id.bankimg);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (BankViewHolder) convertView.getTag();
        }
        //根据position获取分类的首字母的char ascii值
        int section = getSectionForPosition(position);

        //如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
        if(position == getPositionForSection(section)){
            viewHolder.catalogText.setVisibility(View.VISIBLE);
            viewHolder.catalogText.setText(mContent.getSortLetters());
        }else{
            viewHolder.catalogText.setVisibility(View.GONE);
        }
        viewHolder.bankName.setText(mContent.bankname);
        SpaceApplication.getInstance().imageLoader.displayImage(mContent.bankimg,
                viewHolder.bankImage, ImageOptions.buildDisplayOptions(R.drawable.goodzwicon), ImageOptions.defaultListener);
        return convertView;
    }
    public Object[] getSections() {
        return null;
    }

    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            String sortStr = data.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    public int getSectionForPosition(int position) {
        return data.get(position).getSortLetters().charAt(0);
    }

    static final class BankViewHolder {
        TextView catalogText;
        TextView bankName;
        ImageView bankImage;
    }

}
