/*
 * Holds the id of a newly submitted order under data. SubmitNoPerfectOrderBean reuses it
 * unchanged.
 */
package com.jalsafen.user.bean;

/**
 * rest/order/submit.do：新订单的 id
 */
public class SubmitOrderBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String id;

        public String getId() {
            return id;
        }
    }
}
