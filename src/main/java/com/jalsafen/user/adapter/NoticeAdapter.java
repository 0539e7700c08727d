/*
 * Message list rows with title, content, time and an unread marker, bound through a Holder cached
 * in each row's tag. ActivityAdapter extends it unchanged, and setList lets the owner swap in a
 * new list.
 */
package com.jalsafen.user.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalsafen.user.R;
import com.jalsafen.user.bean.MessageBean;

import java.util.List;

/**
 * 消息列表：标题、内容、时间，未读的显示红点
 */
public class NoticeAdapter extends BaseAdapter {

    private Activity activity;
    private List<MessageBean.DataBean.RowsBean> list;

    public NoticeAdapter(Activity activity, List<MessageBean.DataBean.RowsBean> list) {
        this.activity = activity;
        this.list = list;
    }

    /**
     * Only replaces the reference; the caller must call notifyDataSetChanged for the ListView to
     * redraw with the new rows.
     */
    public void setList(List<MessageBean.DataBean.RowsBean> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_message, null);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.v_unread = convertView.findViewById(R.id.v_unread);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        MessageBean.DataBean.RowsBean bean = list.get(position);
        holder.tv_title.setText(bean.getTitle());
        holder.tv_content.setText(bean.getMsgContent());
        holder.tv_time.setText(bean.getCreateTime());
        // Only an isRead of "1" hides the dot, and null or any other value marks the message
        // unread. INVISIBLE keeps the dot's space, so titles line up whether a message is read or
        // not.
        holder.v_unread.setVisibility("1".equals(bean.getIsRead()) ? View.INVISIBLE : View.VISIBLE);
        return convertView;
    }

    class Holder {
        TextView tv_title, tv_content, tv_time;
        View v_unread;
    }
}
