package com.jalsafen.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalsafen.user.R;
import com.jalsafen.user.bean.BankBean;

import java.util.List;

/**
 * 提现银行下拉列表
 */
public class BankWAdapter extends BaseAdapter {

    private List<BankBean.DataBean.WithdrawalsBean> list;
    private Context context;

    public BankWAdapter(List<BankBean.DataBean.WithdrawalsBean> list, Context context) {
        this.list = list;
        this.context = context;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_spinner_text, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(list.get(position).getShortZh());
        return convertView;
    }
}
