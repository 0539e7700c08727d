/*
 * Binds product introduction rows to list items that show brand, category, model and introduction
 * text, and a tap on an item opens a detail screen for that product. getView reuses recycled rows
 * through a Holder kept in the view's tag, so findViewById runs only when a row is first inflated.
 * The adapter reads the caller's list directly, so getCount, getItem and getView all index that
 * same list.
 */
package com.jalsafen.user.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalsafen.user.R;
import com.jalsafen.user.activity.index.ProductInfoDetailNewActivity;
import com.jalsafen.user.bean.ProductIntroductionBean;

import java.util.List;

public class ProductInfoAdapter extends BaseAdapter {


    private Context context;
    private List<ProductIntroductionBean.DataBean.RowsBean> list;

    public ProductInfoAdapter(Context context,  List<ProductIntroductionBean.DataBean.RowsBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The row count always follows the list's current size; a null list would throw here.
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable if the list is reordered or
        // changed.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        Holder holder;
        // A null view means no recycled row is available, so a new one is inflated and its holder
        // is stored in the tag; otherwise the stored holder is reused.
        if(view==null){
            holder=new Holder();
            view= LayoutInflater.from(context).inflate(R.layout.item_product_info,null);
            holder.product_brand = (TextView) view.findViewById(R.id.product_brand);
            holder.product_type = (TextView) view.findViewById(R.id.product_type);
            holder.product_model = (TextView) view.findViewById(R.id.product_model);
            holder.product_discount= (TextView) view.findViewById(R.id.product_discount);
            view.setTag(holder);
        }else {
            holder = (Holder) view.getTag();
        }

        holder.product_brand.setText(list.get(i).getBrandName());
        holder.product_type.setText(list.get(i).getCategoryName());
        holder.product_model.setText(list.get(i).getModel());
        // A null or empty introduction shows a fixed placeholder message instead of blank text.
        if (list.get(i).getIntroduce() == null || list.get(i).getIntroduce().isEmpty()) {
            holder.product_discount.setText("暂无产品介绍");
        } else {
            holder.product_discount.setText(list.get(i).getIntroduce());
        }

        // The listener is set again on every bind because recycled rows change position, so a
        // click always uses the current i and sends that row's id as the "productId" extra.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               Intent intent=new Intent(context, ProductInfoDetailNewActivity.class);
                intent.putExtra("productId",list.get(i).getId());
                context.startActivity(intent);
            }
        });

        return view;
    }

    /**
     * Caches the four text views of one row so later binds skip the lookups.
     */
    class  Holder{
       private TextView product_brand, product_type, product_model,product_discount;
    }
}
