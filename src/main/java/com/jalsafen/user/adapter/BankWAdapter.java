/*
 * Drop-down of withdrawal banks, each shown by its shortZh text through TextAdapter. The same text
 * also drives filtering and the string written into an input box.
 */
package com.jalsafen.user.adapter;

import android.content.Context;

import com.jalsafen.user.bean.BankBean;

import java.util.List;

/**
 * 提现银行下拉列表
 */
public class BankWAdapter extends TextAdapter<BankBean.DataBean.WithdrawalsBean> {

    public BankWAdapter(List<BankBean.DataBean.WithdrawalsBean> list, Context context) {
        super(list, context);
    }

    @Override
    protected String getText(BankBean.DataBean.WithdrawalsBean item) {
        return item.getShortZh();
    }
}
