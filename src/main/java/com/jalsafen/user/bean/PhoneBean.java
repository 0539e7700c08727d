/*
 * Local service-point response with two parts: a system setting whose svalue holds the service
 * phone number, and an engineer with a mobile number.
 */
package com.jalsafen.user.bean;

/**
 * 上门网点 rest/agent/local.do：客服电话与当地业务员
 */
public class PhoneBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Either part is null when absent; check each one before reading its number.
         */
        private SystemSettingBean systemSetting;
        private EngineerBean engineer;

        public SystemSettingBean getSystemSetting() {
            return systemSetting;
        }

        public EngineerBean getEngineer() {
            return engineer;
        }

        public static class SystemSettingBean {
            private String svalue;

            public String getSvalue() {
                return svalue;
            }
        }

        public static class EngineerBean {
            private String mobile;

            public String getMobile() {
                return mobile;
            }
        }
    }
}
