package com.jalsafen.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalsafen.user.R;
import com.jalsafen.user.bean.BrandInfo;

import java.util.List;

/**
 * 设备品牌下拉框
 */
public class BrandAdapter extends BaseAdapter {

    private List<BrandInfo.DataBean.BrandBean> list;
    private Context mContext;

    public BrandAdapter(List<BrandInfo.DataBean.BrandBean> list, Context mContext) {
        this.list = list;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_dictionary_spinner, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.text)).setText(list.get(position).getShortZh());
        return convertView;
    }
}
