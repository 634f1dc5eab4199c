/*
 * ListView adapter that shows a lost-and-found item's comments, one row per Message. A new row is
 * inflated once and its three TextViews are cached in a ViewHolder stored as the row's tag; later
 * calls only reset the texts.
 */
package com.evmenia.schoollife.lost.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.schoollife.R;
import com.evmenia.schoollife.lost.entity.Message;

import java.util.ArrayList;

public class LostMessgeAdapter extends BaseAdapter {

    private Context context;
    /**
     * The caller's own list is kept, not copied, so changes made to it show after
     * notifyDataSetChanged.
     */
    private ArrayList<Message> messageList;

    public LostMessgeAdapter(Context context, ArrayList<Message> messageList) {
        this.context = context;
        this.messageList = messageList;
    }

    @Override
    public int getCount() {
        return messageList.size();
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with an item when the list changes.
        return position;
    }

    @Override
    public Message getItem(int position) {
        return messageList.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // convertView is null for a fresh row; a recycled row carries its ViewHolder as the tag.
        if(convertView == null){
            convertView = View.inflate(context, R.layout.lost_message_item, null);
            holder = new ViewHolder();
            holder.unameTv = convertView.findViewById(R.id.message_uname);
            holder.contentTv = convertView.findViewById(R.id.message_content);
            holder.timeTv = convertView.findViewById(R.id.message_time);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        // All three texts are set on every call, so a reused row never keeps an earlier comment's
        // text.
        holder.unameTv.setText(getItem(position).uname);
        holder.contentTv.setText(getItem(position).mcontent);
        holder.timeTv.setText(getItem(position).mtime);
        return convertView;
    }

    public class ViewHolder {
        //评论人
        public TextView unameTv = null;
        //评论内容
        public TextView contentTv = null;
        //评论时间
        public TextView timeTv = null;
    }
}
