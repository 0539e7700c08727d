package com.jalsafen.user.bean;

/**
 * 语音下单 rest/order/submit.do 的返回：新订单的 id
 */
public class SubmitNoPerfectOrderBean extends BaseBean {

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
