/*
 * List response of service points. Every field is kept as a String, so coordinates and distance
 * must be parsed before any numeric use.
 */
package com.jalsafen.user.bean;

import java.util.List;

/**
 * 售后网点、服务中心、工程师列表（附近或按省市）：名称、地址、电话、坐标、距离（米）
 */
public class AfterSalesBean extends BaseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private String address;
        private String phone;
        private String lat;
        private String lon;
        /**
         * In metres: "1500" means 1.5 km. Parse before sorting, because as strings "900" sorts
         * after "1500".
         */
        private String distance;

        public String getName() {
            return name;
        }

        public String getAddress() {
            return address;
        }

        public String getPhone() {
            return phone;
        }

        public String getLat() {
            return lat;
        }

        public String getLon() {
            return lon;
        }

        public String getDistance() {
            return distance;
        }
    }
}
