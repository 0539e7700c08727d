/*
 * Holds the dictionary lookup for banks, where data is an object whose bank key holds the bank
 * entries.
 */
package com.jalsafen.user.bean.login;

import com.jalsafen.user.bean.BaseBean;

import java.util.List;

/**
 * 数据字典 rest/systemDictionary/multiple/list.do，typeCode=bank：银行列表
 */
public class SysBankBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The key name matches the requested typeCode, so another typeCode would need another
         * field here.
         */
        private List<BankBean> bank;

        public List<BankBean> getBank() {
            return bank;
        }

        public static class BankBean {
            private String id;
            /**
             * Short label for display, paired with the id used in requests.
             */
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
