/*
 * Equipment category drop-down. Each category's shortZh value serves through TextAdapter as row
 * text, filter target and the string written into an input box.
 */
package com.jalsafen.user.adapter;

import android.content.Context;

import com.jalsafen.user.bean.CategoryBean;

import java.util.List;

/**
 * 设备类型下拉框
 */
public class CategoryAdapter extends TextAdapter<CategoryBean.DataBean.ProductCategoryBean> {

    public CategoryAdapter(List<CategoryBean.DataBean.ProductCategoryBean> list, Context context) {
        super(list, context);
    }

    @Override
    protected String getText(CategoryBean.DataBean.ProductCategoryBean item) {
        return item.getShortZh();
    }
}
