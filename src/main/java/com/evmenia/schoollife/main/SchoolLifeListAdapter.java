/*
 * ListView adapter for the school-life menu: each row shows a MenuBean's icon, loaded by Fresco
 * from its URL, and the entry's name. Rows are reused through a ViewHolder tag. The StringTool
 * checks turn a missing, blank or "null" icon URL or name into no image and empty text instead of
 * an error.
 */
package com.evmenia.schoollife.main;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.evmenia.common.entity.menu.MenuBean;
import com.evmenia.schoollife.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class SchoolLifeListAdapter extends BaseAdapter {

    private Context context;
    /**
     * The caller's list is kept, not copied; after changing it, call notifyDataSetChanged.
     */
    private ArrayList<MenuBean> menuBeans;

    public SchoolLifeListAdapter(Context context, ArrayList<MenuBean> menuBeans) {
        this.context = context;
        this.menuBeans = menuBeans;
    }

    @Override
    public int getCount() {
        return menuBeans.size();
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids do not stay with an entry when the list changes.
        return position;
    }

    @Override
    public MenuBean getItem(int position) {
        return menuBeans.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // convertView is null for a fresh row; a recycled row carries its ViewHolder as the tag.
        if(convertView == null){
            convertView = View.inflate(context, R.layout.schoollife_list_item, null);
            holder = new ViewHolder();
            holder.iconIv = convertView.findViewById(R.id.menuIconIv);
            holder.nameTv = convertView.findViewById(R.id.menuNameTv);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        // Both views are set on every call, so a recycled row takes the new entry's values. For an
        // unusable URL, null is passed rather than given to Uri.parse.
        holder.iconIv.setImageURI(StringTool.isNotNull(getItem(position).iconUrl) ? Uri.parse(getItem(position).iconUrl) : null);
        holder.nameTv.setText(StringTool.getNotNullStr(getItem(position).menuName));
        return convertView;
    }

    public class ViewHolder {
        //菜单图标
        public SimpleDraweeView iconIv = null;
        //菜单名称
        public TextView nameTv = null;
    }
}
