/*
 * Brand drop-down whose rows, filtering and input-box text all come from each brand's shortZh
 * value through TextAdapter.
 */
package com.jalsafen.user.adapter;

import android.content.Context;

import com.jalsafen.user.bean.BrandInfo;

import java.util.List;

/**
 * 设备品牌下拉框
 */
public class BrandAdapter extends TextAdapter<BrandInfo.DataBean.BrandBean> {

    public BrandAdapter(List<BrandInfo.DataBean.BrandBean> list, Context context) {
        super(list, context);
    }

    @Override
    protected String getText(BrandInfo.DataBean.BrandBean item) {
        return item.getShortZh();
    }
}
