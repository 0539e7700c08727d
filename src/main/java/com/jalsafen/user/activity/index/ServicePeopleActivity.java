/*
 * Shows the customer service layout with only a back button and a title; it registers no listeners
 * and its click handler does nothing.
 */
package com.jalsafen.user.activity.index;

import android.view.View;

import com.jalsafen.user.BaseActivityABS;
import com.jalsafen.user.R;

/**
 * describe： 在线客服界面
 */
public class ServicePeopleActivity extends BaseActivityABS implements View.OnClickListener{

    @Override
    public void setView() {
        setContentView(R.layout.activity_service_people_layout);
    }

    @Override
    public void init() {

    }

    @Override
    public void initView() {
        setOnBack();
        setTitle("在线客服");
    }

    @Override
    public void setListener() {

    }

    @Override
    public void onClick(View v) {

    }
}
