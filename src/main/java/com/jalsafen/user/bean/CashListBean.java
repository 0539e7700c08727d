/*
 * Withdrawal history response; its data list feeds WithDrawalsDetailsAdapter, which shows the bank
 * and card, the date and the negated amount.
 */
package com.jalsafen.user.bean;

import java.util.List;

/**
 * 提现明细 member/account/cash/list.do
 */
public class CashListBean extends BaseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Kept as text; the adapter shows "100" as "-100元".
         */
        private String amount;
        private String bankName;
        private String bankCard;
        private String createDate;

        public String getAmount() {
            return amount;
        }

        public String getBankName() {
            return bankName;
        }

        public String getBankCard() {
            return bankCard;
        }

        public String getCreateDate() {
            return createDate;
        }
    }
}
