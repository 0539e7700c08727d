/*
 * Help topics list in which each row shows one question string in the item_help layout.
 */
package com.jalsafen.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalsafen.user.R;

import java.util.List;

/**
 * 帮助：每行一个问题标题
 */
public class HelpAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference, so the adapter shows whatever the caller puts into this list once
     * notifyDataSetChanged is called.
     */
    private List<String> list;

    public HelpAdapter(Context context, List<String> list) {
        this.context = context;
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
        if (convertView == null) {
            // Inflates against the parent without attaching, so the row's layout params apply. A
            // recycled row only gets its new text.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_help, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(list.get(position));
        return convertView;
    }
}
