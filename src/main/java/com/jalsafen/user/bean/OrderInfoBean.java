/*
 * Pre-payment response with the order id, payment serial, total and amount to pay, all as text;
 * these four field names also exist in the nested order type of OrderDetailsBean.
 */
package com.jalsafen.user.bean;

/**
 * 预支付 rest/order/pay.do：按所选优惠券重新计价后的订单
 */
public class OrderInfoBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String paymentSn;
        private String totalAmount;
        /**
         * Parse before any numeric use.
         */
        private String payFee;

        public String getId() {
            return id;
        }

        public String getPaymentSn() {
            return paymentSn;
        }

        public String getTotalAmount() {
            return totalAmount;
        }

        public String getPayFee() {
            return payFee;
        }
    }
}
