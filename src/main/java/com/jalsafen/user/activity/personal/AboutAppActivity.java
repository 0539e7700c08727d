/*
 * Shows the about-app layout with a back action and the title "关于软件"; it loads no data and
 * registers no listeners.
 */
package com.jalsafen.user.activity.personal;

import com.jalsafen.user.BaseActivityABS;
import com.jalsafen.user.R;

public class AboutAppActivity extends BaseActivityABS {
    @Override
    public void setView() {
        setContentView(R.layout.activity_about_app_layout);
    }

    @Override
    public void init() {

    }

    @Override
    public void initView() {
        setOnBack();
        setTitle("关于软件");
    }

    @Override
    public void setListener() {

    }
}
