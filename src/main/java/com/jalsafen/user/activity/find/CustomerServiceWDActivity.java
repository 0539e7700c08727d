/*
 * Sets up the after-sales service points screen from the activity_customer_service_wd layout, then
 * gives it the base class's back action and the title 售后网点.
 */
package com.jalsafen.user.activity.find;

import com.jalsafen.user.BaseActivityABS;
import com.jalsafen.user.R;

/**
 * 售后网点地图（人工售后）：列表页 DotListActivity 切换到的地图界面
 */
public class CustomerServiceWDActivity extends BaseActivityABS {

    @Override
    public void setView() {
        setContentView(R.layout.activity_customer_service_wd);
    }

    @Override
    public void initView() {
        setOnBack();
        setTitle("售后网点");
    }

    @Override
    public void init() {

    }

    @Override
    public void setListener() {

    }
}
