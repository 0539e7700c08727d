/*
 * Two-page message center whose text tabs and ViewPager stay in sync: a tab click moves the pager,
 * and each page change recolors the tabs. Page 0 is NoticeFragment and page 1 is ActivityFragment,
 * the same indices that onClick and selectTab use.
 */
package com.jalsafen.user.activity.index;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.jalsafen.user.BaseActivityABS;
import com.jalsafen.user.R;
import com.jalsafen.user.adapter.FindPageAdapter;
import com.jalsafen.user.fragment.ActivityFragment;
import com.jalsafen.user.fragment.NoticeFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心：订单消息（NoticeFragment）与活动消息（ActivityFragment）两页
 */
public class MessageActivity extends BaseActivityABS implements View.OnClickListener {

    private ViewPager viewPager;
    private TextView message_notice, message_activity;

    @Override
    public void setView() {
        setContentView(R.layout.activity_message);
    }

    @Override
    public void initView() {
        setOnBack();
        setTitle("消息中心");
        message_notice = (TextView) findViewById(R.id.message_notice);
        message_activity = (TextView) findViewById(R.id.message_activity);
        viewPager = (ViewPager) findViewById(R.id.message_viewPager);
    }

    @Override
    public void init() {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new NoticeFragment());
        fragments.add(new ActivityFragment());
        viewPager.setAdapter(new FindPageAdapter(getSupportFragmentManager(), fragments));
        // The pager starts on page 0, and the page listener is attached only in setListener, so
        // the first tab is highlighted by hand.
        selectTab(0);
    }

    @Override
    public void setListener() {
        message_notice.setOnClickListener(this);
        message_activity.setOnClickListener(this);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
    }

    private void selectTab(int position) {
        // A tab takes colorBlue3c when its index is current and colorBlack99 otherwise; an index
        // other than 0 or 1 leaves both tabs in colorBlack99.
        message_notice.setTextColor(getResources().getColor(position == 0 ? R.color.colorBlue3c : R.color.colorBlack99));
        message_activity.setTextColor(getResources().getColor(position == 1 ? R.color.colorBlue3c : R.color.colorBlack99));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.message_notice:
                // When the page changes, onPageSelected recolors the tabs, so selectTab is not
                // called here.
                viewPager.setCurrentItem(0);
                break;
            case R.id.message_activity:
                viewPager.setCurrentItem(1);
                break;
        }
    }
}
