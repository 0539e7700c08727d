/*
 * Bank suggestions for a text box. TextAdapter shows and filters each bank by its shortZh name, so
 * typed text matches any part of that name.
 */
package com.jalsafen.user.adapter;

import android.content.Context;

import com.jalsafen.user.bean.login.SysBankBean;

import java.util.List;

/**
 * 银行输入提示：按输入的文字筛选银行名称
 */
public class BankAdapter extends TextAdapter<SysBankBean.DataBean.BankBean> {

    public BankAdapter(List<SysBankBean.DataBean.BankBean> list, Context context) {
        super(list, context);
    }

    @Override
    protected String getText(SysBankBean.DataBean.BankBean item) {
        return item.getShortZh();
    }
}
