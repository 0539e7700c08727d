/*
 * Holds the bank branch list, where data is directly a JSON array of branches with id, name and
 * address.
 */
package com.jalsafen.user.bean.login;

import com.jalsafen.user.bean.BaseBean;

import java.util.List;

/**
 * 银行网点列表 rest/bank/node/list.do
 */
public class BankNodeBean extends BaseBean {

    /**
     * A plain list under data, not wrapped in an object with rows as in the paged beans, so
     * getData returns the list itself.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String name;
        private String address;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getAddress() {
            return address;
        }
    }
}
