package com.jalsafen.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.jalsafen.user.R;
import com.jalsafen.user.bean.login.BankNodeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 银行网点输入提示：按输入的文字筛选网点名称
 */
public class BankNodeAdapter extends BaseAdapter implements Filterable {

    private List<BankNodeBean.DataBean> all;
    private List<BankNodeBean.DataBean> list;
    private Context context;

    public BankNodeAdapter(List<BankNodeBean.DataBean> list, Context context) {
        this.all = list;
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
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(list.get(position).getName());
        return convertView;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                List<BankNodeBean.DataBean> found = new ArrayList<>();
                for (BankNodeBean.DataBean node : all) {
                    if (constraint == null || node.getName().contains(constraint)) {
                        found.add(node);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = found;
                results.count = found.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                list = (List<BankNodeBean.DataBean>) results.values;
                notifyDataSetChanged();
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                return ((BankNodeBean.DataBean) resultValue).getName();
            }
        };
    }
}
