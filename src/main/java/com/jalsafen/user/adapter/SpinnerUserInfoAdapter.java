/*
 * Province, city and district drop-down in which each string shows as itself through
 * SpinnerUserTypeAdapter.
 */
package com.jalsafen.user.adapter;

import android.content.Context;

import java.util.List;

/**
 * 省、市、区下拉列表
 */
public class SpinnerUserInfoAdapter extends SpinnerUserTypeAdapter {

    public SpinnerUserInfoAdapter(List<String> list, Context context) {
        super(list, context);
    }
}
