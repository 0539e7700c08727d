/*
 * Shows a fixed photo-confirmation layout with a title and a back action; it sets no listeners and
 * loads no data.
 */
package com.jalsafen.user.activity.index;

import com.jalsafen.user.BaseActivityABS;
import com.jalsafen.user.R;

public class PhotographRepairActivity extends BaseActivityABS {
    @Override
    public void setView() {
        setContentView(R.layout.activity_photograph_repair_activity);
    }

    @Override
    public void init() {

    }

    @Override
    public void initView() {
        setTitle("确认照片");
        setOnBack();
    }

    @Override
    public void setListener() {

    }
}
