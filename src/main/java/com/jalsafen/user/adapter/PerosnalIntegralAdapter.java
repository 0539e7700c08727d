/*
 * Points history rows showing remark, creation date and score from IntegralBean entries, with the
 * three TextViews cached in a Holder on each row's tag.
 */
package com.jalsafen.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalsafen.user.R;
import com.jalsafen.user.bean.IntegralBean;

import java.util.List;

/**
 * 积分明细
 */
public class PerosnalIntegralAdapter extends BaseAdapter {

    /**
     * Kept by reference, so the owner changes this list and then notifies the adapter to show the
     * change.
     */
    private List<IntegralBean.DataBean.RowsBean> list;
    private Context context;

    public PerosnalIntegralAdapter(List<IntegralBean.DataBean.RowsBean> list, Context context) {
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
        // The bean is read before the recycle check. A new row gets its views looked up once, a
        // recycled row takes them from its tag, and all three texts are reset so none carry over.
        IntegralBean.DataBean.RowsBean bean = list.get(position);
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_personal_integral, null);
            holder.remark = (TextView) convertView.findViewById(R.id.remark);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.score = (TextView) convertView.findViewById(R.id.score);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.remark.setText(bean.getRemark());
        holder.time.setText(bean.getCreateDate());
        holder.score.setText(bean.getScore());
        return convertView;
    }

    class Holder {
        private TextView remark, time, score;
    }
}
