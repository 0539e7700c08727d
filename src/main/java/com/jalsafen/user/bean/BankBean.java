/*
 * Dictionary response for withdrawal banks, nested as data.withdrawals; each entry pairs an id
 * with its short display name.
 */
package com.jalsafen.user.bean;

import java.util.List;

/**
 * 数据字典 typeCode=withdrawals：可提现的银行
 */
public class BankBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Null when the key is missing, and so is data; check both levels before iterating.
         */
        private List<WithdrawalsBean> withdrawals;

        public List<WithdrawalsBean> getWithdrawals() {
            return withdrawals;
        }

        public static class WithdrawalsBean {
            private String id;
            private String shortZh;

            public String getId() {
                return id;
            }

            public String getShortZh() {
                return shortZh;
            }
        }
    }
}
