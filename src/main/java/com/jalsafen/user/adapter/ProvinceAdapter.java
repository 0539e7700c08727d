/*
 * Province list grouped by sort letter. getView shows the letter header on the first row of each
 * run, and getPositionForSection finds where a letter's rows begin. updateListView swaps in
 * another list and redraws at once.
 */
package com.jalsafen.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalsafen.user.R;
import com.jalsafen.user.bean.ProvinceBean;

import java.util.List;

/**
 * 省份列表：按拼音首字母排好序，每个字母的第一行显示字母
 */
public class ProvinceAdapter extends BaseAdapter {

    private Context context;
    private List<ProvinceBean> list;

    public ProvinceAdapter(Context context, List<ProvinceBean> list) {
        this.context = context;
        this.list = list;
    }

    public void updateListView(List<ProvinceBean> list) {
        this.list = list;
        notifyDataSetChanged();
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

    /**
     * 首字母为 section 的第一行，没有时返回 -1
     */
    public int getPositionForSection(char section) {
        // Linear scan comparing the first character of each sortLetters, so every entry needs a
        // non-empty sortLetters. For letters A, A, B, the section B returns 2.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getSortLetters().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_province, null);
        }
        TextView catalog = (TextView) convertView.findViewById(R.id.catalog);
        TextView name = (TextView) convertView.findViewById(R.id.title);
        ProvinceBean bean = list.get(position);
        String letter = bean.getSortLetters();
        // A header shows when the letter differs from the row above. For letters A, A, B, rows 0
        // and 2 show A and B and row 1 hides its header. This relies on the list being sorted by
        // letter; otherwise one letter can get several headers.
        if (position == 0 || !letter.equals(list.get(position - 1).getSortLetters())) {
            catalog.setVisibility(View.VISIBLE);
            catalog.setText(letter);
        } else {
            catalog.setVisibility(View.GONE);
        }
        name.setText(bean.getProvince_name());
        return convertView;
    }
}
