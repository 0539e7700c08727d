/*
 * Hosts FindFragment from its layout under the title bar. When extra "from" is set, it is parsed
 * as an integer page index and passed to the fragment.
 */
package com.jalsafen.user.activity;

import android.text.TextUtils;

import com.jalsafen.user.BaseActivityABS;
import com.jalsafen.user.R;
import com.jalsafen.user.fragment.FindFragment;

/**
 * 发现：FindFragment 的三页（人工售后、租赁代理、工程商），extra "from" 为先显示的页
 */
public class FindActivity extends BaseActivityABS {

    @Override
    public void setView() {
        setContentView(R.layout.activity_find);
    }

    @Override
    public void initView() {
        setOnBack();
        setTitle("发现");
    }

    @Override
    public void init() {
        String from = getIntent().getStringExtra("from");
        // An absent or empty extra keeps the fragment's default page; non-numeric text makes
        // Integer.parseInt throw.
        if (!TextUtils.isEmpty(from)) {
            ((FindFragment) getSupportFragmentManager().findFragmentById(R.id.find_fragment)).setViewpagerSelect(Integer.parseInt(from));
        }
    }

    @Override
    public void setListener() {

    }
}
