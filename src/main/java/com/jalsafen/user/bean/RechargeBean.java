/*
 * Holds the result of submitting a recharge: the payment serial number and amount to pay,
 * read-only through getters.
 */
package com.jalsafen.user.bean;

/**
 * 提交充值 rest/order/submit/recharge.do：充值单的支付流水号与金额
 */
public class RechargeBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String paymentSn;
        /**
         * Amount kept as text; convert before any arithmetic.
         */
        private String payFee;

        public String getPaymentSn() {
            return paymentSn;
        }

        public String getPayFee() {
            return payFee;
        }
    }
}
