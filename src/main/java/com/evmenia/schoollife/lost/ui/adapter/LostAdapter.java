/*
 * Binds a list of MyLost entries to rows of a ListView, one row per entry showing an image, name,
 * description, view count and time. getView reuses recycled rows through a ViewHolder stored as
 * the row's tag, so the child lookups run only when a row is first inflated. The adapter keeps the
 * caller's list reference, so later changes to that list show up after the adapter is notified.
 */
package com.evmenia.schoollife.lost.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.common.Constant;
import com.evmenia.common.StringTool;
import com.evmenia.schoollife.R;
import com.evmenia.schoollife.lost.entity.MyLost;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class LostAdapter extends BaseAdapter  {

    private Context context;
    private List<MyLost> lostList;

    public LostAdapter(Context context, List<MyLost> lostList) {
        this.context = context;
        this.lostList = lostList;
    }

    @Override
    public int getCount() {
        return lostList.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row position, so ids shift if entries are inserted or removed.
        return position;
    }

    @Override
    public MyLost getItem(int position) {
        return lostList.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null){
            convertView = View.inflate(context, R.layout.lost_list_item, null);
            holder = new ViewHolder();
            holder.draweeView = convertView.findViewById(R.id.iv_product_time_icon);
            holder.nameTv = convertView.findViewById(R.id.article_list_pname);
            holder.describeTv = convertView.findViewById(R.id.article_list_pdescribe);
            holder.countTv = convertView.findViewById(R.id.article_list_pcount);
            holder.timeTv = convertView.findViewById(R.id.article_list_ptime);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        // The image is cleared first so that a recycled row whose entry has no price path does not
        // keep showing the previous entry's picture.
        holder.draweeView.setImageURI((Uri) null);
        // As on the detail screen, price is an image path joined onto Constant.BASE_URL.
        if(StringTool.isNotNull(getItem(position).price)){
            String url = Constant.BASE_URL+getItem(position).price;
            Uri uri = Uri.parse(url);
            holder.draweeView.setImageURI(uri);
        }
        holder.nameTv.setText(getItem(position).pname);
        holder.describeTv.setText(getItem(position).pdescribe);
        // The bcount value sits between a label and trailing spaces.
        holder.countTv.setText("浏览："+getItem(position).bcount+"   ");
        holder.timeTv.setText(getItem(position).ptime);

        return convertView;
    }
    /**
     * Holds a row's child views so that getView can skip findViewById on reused rows.
     */
    public class ViewHolder {
        //物品名称
        TextView nameTv = null;
        //发布图片
        public SimpleDraweeView draweeView = null;
        //物品描述
        public TextView describeTv = null;
        //浏览
        public TextView countTv = null;
        //项目时间
        public TextView timeTv = null;


    }
}
