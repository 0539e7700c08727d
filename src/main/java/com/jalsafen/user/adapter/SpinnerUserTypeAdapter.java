/*
 * TextAdapter for plain strings. Each item is its own display text, so filtering matches within
 * the string itself.
 */
package com.jalsafen.user.adapter;

import android.content.Context;

import java.util.List;

/**
 * 用户类型下拉列表
 */
public class SpinnerUserTypeAdapter extends TextAdapter<String> {

    public SpinnerUserTypeAdapter(List<String> list, Context context) {
        super(list, context);
    }

    @Override
    protected String getText(String item) {
        return item;
    }
}
