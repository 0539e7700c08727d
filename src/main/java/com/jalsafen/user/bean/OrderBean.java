/*
 * Paged member order list under data.rows; each row summarises one repair order with its engineer,
 * device, booking window, amount and status code. The status is the only writable field, so a
 * caller can change one row's status in place, for example to "8" after a cancel, without
 * reloading the page.
 */
package com.jalsafen.user.bean;

import java.util.List;

/**
 * 会员订单列表 rest/order/member/list.do（分页）
 */
public class OrderBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<RowsBean> rows;

        public List<RowsBean> getRows() {
            return rows;
        }

        public static class RowsBean {
            private String id;
            private String memberId;
            private String engineerId;
            private String engineerName;
            private String engineerMobile;
            private String categoryName;
            private String model;
            /**
             * Distance as text, exactly as returned; parse it before any numeric use.
             */
            private String distance;
            /**
             * Start and end of the booking window, both strings; read them as a pair.
             */
            private String reservationStart;
            private String reservationEnd;
            private String createDate;
            /**
             * Text amount; parse before arithmetic, because "100" + "20" joins to "10020".
             */
            private String totalAmount;
            private String orderStatus; //0 待受理 1 受理中 2 待确认 3 派工中 4 维修中 5 待支付 6 待评价 7 已完成 8 已取消

            public String getId() {
                return id;
            }

            public String getMemberId() {
                return memberId;
            }

            public String getEngineerId() {
                return engineerId;
            }

            public String getEngineerName() {
                return engineerName;
            }

            public String getEngineerMobile() {
                return engineerMobile;
            }

            public String getCategoryName() {
                return categoryName;
            }

            public String getModel() {
                return model;
            }

            public String getDistance() {
                return distance;
            }

            public String getReservationStart() {
                return reservationStart;
            }

            public String getReservationEnd() {
                return reservationEnd;
            }

            public String getCreateDate() {
                return createDate;
            }

            public String getTotalAmount() {
                return totalAmount;
            }

            /**
             * Returns text, so switch on strings or parse it first; a null value matches none of
             * the listed codes.
             */
            public String getOrderStatus() {
                return orderStatus;
            }

            public void setOrderStatus(String orderStatus) {
                this.orderStatus = orderStatus;
            }
        }
    }
}
