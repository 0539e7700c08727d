/*
 * Shows a fixed layout titled for palm banknote checking with a back action; it sets no listeners
 * and loads no data.
 */
package com.jalsafen.user.activity.index;

import com.jalsafen.user.BaseActivityABS;
import com.jalsafen.user.R;

//掌上验钞
public class PalmCheckActivity extends BaseActivityABS {
    @Override
    public void setView() {
        setContentView(R.layout.activity_palm_check_activity);
    }

    @Override
    public void init() {

    }

    @Override
    public void initView() {
        setOnBack();
        setTitle("掌上验钞");
    }

    @Override
    public void setListener() {

    }
}
