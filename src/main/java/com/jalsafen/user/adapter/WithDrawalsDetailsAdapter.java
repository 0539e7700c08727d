/*
 * Adapts a list of withdrawal records for an Android BaseAdapter view. Each row shows the bank
 * name with its card, the creation date and a negated amount in yuan. getView stores a Holder in
 * each row's tag, so recycled rows skip the findViewById lookups.
 */
package com.jalsafen.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalsafen.user.R;
import com.jalsafen.user.bean.CashListBean;

import java.util.List;

/**
 * 提现明细
 */
public class WithDrawalsDetailsAdapter extends BaseAdapter {

    /**
     * Raw list: getView casts every element to CashListBean.DataBean, and getCount needs the list
     * to be non-null.
     */
    private List list;
    private Context context;

    public WithDrawalsDetailsAdapter(List list, Context context) {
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
        Holder holder;
        // A list element of any other type throws ClassCastException here, before any view work.
        CashListBean.DataBean bean = (CashListBean.DataBean) list.get(position);
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_withdrawals_details, null);
            holder.bank = (TextView) convertView.findViewById(R.id.bank);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.amount = (TextView) convertView.findViewById(R.id.amount);
            // Keeping the Holder in the tag lets the else branch reuse the three TextViews of a
            // recycled row.
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.bank.setText(bean.getBankName() + " " + bean.getBankCard());
        holder.time.setText(bean.getCreateDate());
        // An amount of "50" is shown as "-50元"; the minus sign and the unit are both added here.
        holder.amount.setText("-" + bean.getAmount() + "元");
        return convertView;
    }

    class Holder {
        private TextView bank, time, amount;
    }
}
