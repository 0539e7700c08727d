/*
 * A plain serializable holder for a lookup query: the code typed and where the query was made. It
 * uses default field serialization, so every field must stay serializable.
 */
package com.rentarex.bean;

import java.io.Serializable;

/**
 * 冠字号查询请求：冠字号与查询时的位置，随 Bundle 传给 HistoryActivity
 */
public class GZHRequestBean implements Serializable {

    private String gzh;
    private String location;
    /**
     * Coordinates are kept as strings, so callers format and parse them.
     */
    private String longitude;
    private String latitude;

    public String getGzh() {
        return gzh;
    }

    public void setGzh(String gzh) {
        this.gzh = gzh;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }
}
