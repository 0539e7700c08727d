/*
 * System settings response; both values read from data, value2 and value3, are Strings.
 */
package com.jalsafen.user.bean;

/**
 * 系统设置 rest/systemSetting/list.do：value2 客服电话，value3 多少积分兑换一元
 */
public class MoblieBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String value2;
        /**
         * With "100", 500 points convert to 5 yuan; parse the value before dividing.
         */
        private String value3;

        public String getValue2() {
            return value2;
        }

        public String getValue3() {
            return value3;
        }
    }
}
