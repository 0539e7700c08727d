package com.jalsafen.user.activity.index;

import com.jalsafen.user.BaseActivityABS;
import com.jalsafen.user.R;

/**
 * 描述： 地图上的位置
 */

public class SelectLocationInMapActivity extends BaseActivityABS {
    @Override
    public void setView() {
        setContentView(R.layout.activity_select_location_layout);
    }

    @Override
    public void init() {

    }

    @Override
    public void initView() {
        setTitle("地图上的位置");
        setOnBack();
    }

    @Override
    public void setListener() {

    }
}
