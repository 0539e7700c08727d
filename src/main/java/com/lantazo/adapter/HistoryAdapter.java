/*
 * Shows TraceListBean records in a list, one row per record with its time and its place. Rows come
 * from the given layout resource, which must contain TextViews with the ids history_time and
 * history_location.
 */
package com.lantazo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalsafen.user.R;

import java.util.List;

/**
 * 冠字号历史记录列表：每行记录时间与地点
 */
public class HistoryAdapter extends ArrayAdapter<TraceListBean> {

    private int resource;

    public HistoryAdapter(Context context, int resource, List<TraceListBean> list) {
        super(context, resource, list);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only inflates when no row is offered for reuse; a recycled row has both text views
        // overwritten below, so no old text is left behind.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(resource, parent, false);
        }
        TraceListBean bean = getItem(position);
        ((TextView) convertView.findViewById(R.id.history_time)).setText(bean.getRecordTime());
        ((TextView) convertView.findViewById(R.id.history_location)).setText(bean.getLocation());
        return convertView;
    }
}
