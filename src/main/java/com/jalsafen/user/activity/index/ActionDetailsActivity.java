/*
 * Shows a fixed layout with a back action and the title 活动详情; it loads no data and sets no
 * listeners.
 */
package com.jalsafen.user.activity.index;

import com.jalsafen.user.BaseActivityABS;
import com.jalsafen.user.R;

public class ActionDetailsActivity extends BaseActivityABS {
    @Override
    public void setView() {
        setContentView(R.layout.activity_action_details_layout);
    }

    @Override
    public void init() {

    }

    @Override
    public void initView() {
        setOnBack();
        setTitle("活动详情");
    }

    @Override
    public void setListener() {

    }
}
