/*
 * Coupon list rows showing amount, minimum spend and expiry, built directly from CouponBean data;
 * DiscountWSYAdapter reuses it as it is.
 */
package com.jalsafen.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalsafen.user.R;
import com.jalsafen.user.bean.CouponBean;

import java.util.List;

/**
 * 优惠券：金额、使用条件、有效期
 */
public class CouponNotUsedAdapter extends BaseAdapter {
    private Context context;
    private List<CouponBean.DataBean> list;

    public CouponNotUsedAdapter(Context context, List<CouponBean.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Returns the live list the adapter holds, so changes made to it show after
     * notifyDataSetChanged.
     */
    public List<CouponBean.DataBean> getData() {
        return list;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_coupon, parent, false);
        }
        // Every bind sets all three texts, so recycled rows carry nothing over. For amount 10 and
        // limit 100, the row reads ¥10 and 满100元可用.
        CouponBean.DataBean coupon = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_amount)).setText("¥" + coupon.getAmount());
        ((TextView) convertView.findViewById(R.id.tv_limit)).setText("满" + coupon.getLimitAmount() + "元可用");
        ((TextView) convertView.findViewById(R.id.tv_date)).setText("有效期至" + coupon.getEndDate());
        return convertView;
    }
}
