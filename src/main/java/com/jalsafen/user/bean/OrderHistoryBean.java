/*
 * Service history for one device as a flat list; each entry holds a four-part address, the
 * engineer's name and mobile, the booking window, the service description and type, and the
 * reported problem, all as Strings.
 */
package com.jalsafen.user.bean;

import java.util.List;

/**
 * 设备的服务记录 rest/order/list/history.do
 */
public class OrderHistoryBean extends BaseBean {

    /**
     * Null when missing, so check it before iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The address is split across four fields with no combined form, so a one-line display
         * must join them.
         */
        private String provinceName;
        private String cityName;
        private String areaName;
        private String address;
        private String engineerName;
        private String engineerMobile;
        /**
         * Booking window as two strings, start and end, with no check that they are in order.
         */
        private String reservationStart;
        private String reservationEnd;
        private String serviceDesc;
        private String serviceTypeName;
        private String problemDesc;

        public String getProvinceName() {
            return provinceName;
        }

        public String getCityName() {
            return cityName;
        }

        public String getAreaName() {
            return areaName;
        }

        public String getAddress() {
            return address;
        }

        public String getEngineerName() {
            return engineerName;
        }

        public String getEngineerMobile() {
            return engineerMobile;
        }

        public String getReservationStart() {
            return reservationStart;
        }

        public String getReservationEnd() {
            return reservationEnd;
        }

        public String getServiceDesc() {
            return serviceDesc;
        }

        public String getServiceTypeName() {
            return serviceTypeName;
        }

        public String getProblemDesc() {
            return problemDesc;
        }
    }
}
