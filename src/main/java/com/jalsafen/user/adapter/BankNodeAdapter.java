/*
 * Bank branch suggestions for a text box. TextAdapter shows and filters each branch by its name,
 * so typed text matches any part of it.
 */
package com.jalsafen.user.adapter;

import android.content.Context;

import com.jalsafen.user.bean.login.BankNodeBean;

import java.util.List;

/**
 * 银行网点输入提示：按输入的文字筛选网点名称
 */
public class BankNodeAdapter extends TextAdapter<BankNodeBean.DataBean> {

    public BankNodeAdapter(List<BankNodeBean.DataBean> list, Context context) {
        super(list, context);
    }

    @Override
    protected String getText(BankNodeBean.DataBean item) {
        return item.getName();
    }
}
