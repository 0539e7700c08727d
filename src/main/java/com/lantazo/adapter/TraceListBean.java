/*
 * An immutable row of the history list, copying the time and location out of one trace item when
 * it is constructed.
 */
package com.lantazo.adapter;

import com.rentarex.bean.GZHResponseBean;

/**
 * 历史列表的一条记录：记录时间与地点
 */
public class TraceListBean {

    private String location;
    private String recordTime;

    public TraceListBean(GZHResponseBean.TraceList item) {
        location = item.getLocation();
        recordTime = item.getRecordTime();
    }

    public String getLocation() {
        return location;
    }

    public String getRecordTime() {
        return recordTime;
    }
}
