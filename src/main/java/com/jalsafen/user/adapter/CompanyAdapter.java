/*
 * Group company drop-down. Each company's name serves through TextAdapter as row text, filter
 * target and the string written into an input box.
 */
package com.jalsafen.user.adapter;

import android.content.Context;

import com.jalsafen.user.bean.login.CompanyBean;

import java.util.List;

/**
 * 集团单位下拉列表
 */
public class CompanyAdapter extends TextAdapter<CompanyBean.DataBean> {

    public CompanyAdapter(List<CompanyBean.DataBean> list, Context context) {
        super(list, context);
    }

    @Override
    protected String getText(CompanyBean.DataBean item) {
        return item.getName();
    }
}
