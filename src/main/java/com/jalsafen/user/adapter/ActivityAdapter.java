/*
 * Activity-message list that reuses NoticeAdapter unchanged, so its rows show title, content, time
 * and the unread dot in the same way.
 */
package com.jalsafen.user.adapter;

import android.app.Activity;

import com.jalsafen.user.bean.MessageBean;

import java.util.List;

/**
 * 活动消息列表，行与订单消息相同
 */
public class ActivityAdapter extends NoticeAdapter {

    public ActivityAdapter(Activity activity, List<MessageBean.DataBean.RowsBean> list) {
        super(activity, list);
    }
}
