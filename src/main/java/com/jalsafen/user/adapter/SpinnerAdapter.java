/*
 * Order-status drop-down in which each string shows as itself through SpinnerUserTypeAdapter.
 */
package com.jalsafen.user.adapter;

import android.content.Context;

import java.util.List;

/**
 * 订单状态下拉列表
 */
public class SpinnerAdapter extends SpinnerUserTypeAdapter {

    public SpinnerAdapter(List<String> list, Context context) {
        super(list, context);
    }
}
