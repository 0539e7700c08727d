/*
 * Same coupon rows as CouponNotUsedAdapter; the constructor only takes the list first and forwards
 * both arguments.
 */
package com.jalsafen.user.adapter;

import android.content.Context;

import com.jalsafen.user.bean.CouponBean;

import java.util.List;

/**
 * 我的优惠券各页的列表，与选择优惠券的列表相同
 */
public class DiscountWSYAdapter extends CouponNotUsedAdapter {

    public DiscountWSYAdapter(List<CouponBean.DataBean> list, Context context) {
        super(context, list);
    }
}
