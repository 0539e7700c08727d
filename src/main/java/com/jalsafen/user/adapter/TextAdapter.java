/*
 * Base for one-line text lists used in spinners and AutoCompleteTextView. Subclasses supply
 * getText, which drives the row text, the substring filter and the string written into the input
 * box. The full set is kept in all and the rows currently shown in list. Filtering reads all and
 * replaces list, so positions given to getItem refer to the filtered rows.
 */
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

import java.util.ArrayList;
import java.util.List;

/**
 * 一行文字的下拉列表：每项显示 getText 的文字；输入提示（AutoCompleteTextView）按输入的文字筛选，getItem 给出该项
 */
public abstract class TextAdapter<T> extends BaseAdapter implements Filterable {

    private List<T> all;
    private List<T> list;
    private Context context;

    public TextAdapter(List<T> list, Context context) {
        // Both fields start as the caller's own list object rather than a copy, so changes made
        // there before any filtering show in both.
        this.all = list;
        this.list = list;
        this.context = context;
    }

    protected abstract String getText(T item);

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
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(getText(list.get(position)));
        return convertView;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Always scans the full set, never the previous result, so shortening the typed
                // text widens the matches again. A null constraint keeps every item, and so does
                // an empty one, since every string contains it; the match is case-sensitive. For
                // the items 工商银行, 建设银行 and 工商银行北京 and the text 工商, the first and third remain.
                List<T> found = new ArrayList<>();
                for (T item : all) {
                    if (constraint == null || getText(item).contains(constraint)) {
                        found.add(item);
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
                // Filter calls this on the UI thread; it swaps in the filtered list and redraws,
                // while all stays untouched.
                list = (List<T>) results.values;
                notifyDataSetChanged();
            }

            @Override
            @SuppressWarnings("unchecked")
            public CharSequence convertResultToString(Object resultValue) {
                // Gives the text that AutoCompleteTextView writes into the box when a suggestion
                // is picked.
                return getText((T) resultValue);
            }
        };
    }
}
