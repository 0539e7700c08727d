/*
 * Outlet list rows built from AfterSalesBean entries, showing name, address, phone and distance.
 * The type string given at construction applies to every row and decides only whether the address
 * line shows.
 */
package com.jalsafen.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalsafen.user.R;
import com.jalsafen.user.bean.AfterSalesBean;

import java.util.List;

/**
 * 网点列表（type 0 售后网点，1 服务中心，2 工程师）：名称、地址（工程师不显示）、电话、距离
 */
public class DotListRightAdapter extends BaseAdapter {

    private Context context;
    private List<AfterSalesBean.DataBean> list;
    /**
     * Compared as text. Only "2" hides the address; any other value, including null, shows it.
     */
    private String type;

    public DotListRightAdapter(Context context, List<AfterSalesBean.DataBean> list, String type) {
        this.context = context;
        this.list = list;
        this.type = type;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_dot_list_right, null);
        }
        // A null distance leaves the distance text empty; otherwise it reads 距离, the value and 米,
        // so a distance of 350 gives 距离350米.
        AfterSalesBean.DataBean bean = list.get(position);
        ((TextView) convertView.findViewById(R.id.name)).setText(bean.getName());
        TextView address = (TextView) convertView.findViewById(R.id.address);
        address.setText(bean.getAddress());
        // GONE rather than INVISIBLE also removes the address line's space, so the row closes up.
        address.setVisibility("2".equals(type) ? View.GONE : View.VISIBLE);
        ((TextView) convertView.findViewById(R.id.phone)).setText("电话：" + bean.getPhone());
        ((TextView) convertView.findViewById(R.id.distance)).setText(bean.getDistance() == null ? "" : "距离" + bean.getDistance() + "米");
        return convertView;
    }
}
