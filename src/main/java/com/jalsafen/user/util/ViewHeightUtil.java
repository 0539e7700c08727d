/*
 * Measures every adapter row of a ListView and sets the view's layout height to the sum of the
 * rows plus the dividers between them, so all rows show without the list scrolling itself. The two
 * public methods differ only in the width spec they hand to the shared measuring loop.
 */
package com.jalsafen.user.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 嵌在 ScrollView 里的 ListView：按各行高度设置总高度
 */
public class ViewHeightUtil {
    private static ViewHeightUtil instance;

    public static ViewHeightUtil getInstance() {
        if (instance == null) {
            instance = new ViewHeightUtil();
        }
        return instance;
    }

    public void setListViewHeightBasedOnChildren(ListView listView) {
        // An unspecified width lets wrapped text lay out on a single line, which can give rows
        // that are too short.
        setHeight(listView, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    }

    /**
     * 按 ListView 的宽度量各行，多行文字的行高也算得对
     */
    public void setListViewHeightBasedOnChildrenNew(ListView listView) {
        // Before layout the width is 0, so the screen width is used instead.
        int width = listView.getWidth() > 0 ? listView.getWidth() : listView.getResources().getDisplayMetrics().widthPixels;
        setHeight(listView, View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST));
    }

    private void setHeight(ListView listView, int widthSpec) {
        ListAdapter adapter = listView.getAdapter();
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row view is created fresh, without a recycled view. The adapter must already be
            // set.
            View item = adapter.getView(i, null, listView);
            item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows. Three 50 px rows with 2 px dividers give 150 + 2 × 2 =
        // 154. The view must already have layout params.
        params.height = totalHeight + listView.getDividerHeight() * (adapter.getCount() - 1);
        listView.setLayoutParams(params);
    }
}
