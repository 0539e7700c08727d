/*
 * ListView adapter for product rows showing brand, category, model and introduction from
 * ProductListBean rows. It keeps the caller's list by reference, so the caller changes that list
 * and notifies the adapter to refresh. getView caches the four TextViews in a Holder stored on the
 * row's tag.
 */
package com.jalsafen.user.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalsafen.user.R;
import com.jalsafen.user.bean.ProductListBean;

import java.util.List;

/**
 * 商用设备、银行设备列表
 */
public class CommercialEquipmentAdapter extends BaseAdapter {

    private Context context;
    private List<ProductListBean.DataBean.RowsBean> list;

    public CommercialEquipmentAdapter(Context context, List<ProductListBean.DataBean.RowsBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Holder holder;
        // A fresh row is inflated and its views are looked up once. A recycled row reuses the
        // Holder in its tag, which holds only for rows this adapter created.
        if (view == null) {
            holder = new Holder();
            view = LayoutInflater.from(context).inflate(R.layout.item_product_info, null);
            holder.product_brand = (TextView) view.findViewById(R.id.product_brand);
            holder.product_type = (TextView) view.findViewById(R.id.product_type);
            holder.product_model = (TextView) view.findViewById(R.id.product_model);
            holder.product_discount = (TextView) view.findViewById(R.id.product_discount);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        ProductListBean.DataBean.RowsBean bean = list.get(i);
        holder.product_brand.setText(bean.getBrandName());
        holder.product_type.setText(bean.getCategoryName());
        holder.product_model.setText(bean.getModel());
        // An empty or null introduction falls back to a fixed no-introduction text, so a recycled
        // row never keeps the previous product's text.
        holder.product_discount.setText(TextUtils.isEmpty(bean.getIntroduce()) ? "暂无产品介绍" : bean.getIntroduce());
        return view;
    }

    class Holder {
        private TextView product_brand, product_type, product_model, product_discount;
    }
}
