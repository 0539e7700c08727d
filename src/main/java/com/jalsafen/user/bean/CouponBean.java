/*
 * Coupon list response. Only the row class is Serializable, so a single coupon can be passed on
 * through Java serialization but the wrapper cannot.
 */
package com.jalsafen.user.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 优惠券列表 rest/order/member/coupon.do：amount 优惠金额，limitAmount 满多少可用，endDate 到期日
 */
public class CouponBean extends BaseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String id;
        private String amount;
        /**
         * Parse before comparing with an order total, because as strings "90" sorts after "100".
         */
        private String limitAmount;
        private String endDate;

        public String getId() {
            return id;
        }

        public String getAmount() {
            return amount;
        }

        public String getLimitAmount() {
            return limitAmount;
        }

        public String getEndDate() {
            return endDate;
        }
    }
}
