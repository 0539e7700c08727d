/*
 * Engineer profile response with name, age, sex, mobile, avatar path, evaluation and level, all
 * held as Strings.
 */
package com.jalsafen.user.bean;

/**
 * 工程师详情 rest/engineer/detail.do
 */
public class EngineerDetail extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String realName;
        /**
         * Text, not a number; parse it before any arithmetic, and expect null when the field is
         * absent.
         */
        private String age;
        private String sex;
        private String mobile;
        /**
         * Image location as a string; it is null when absent, so check it before loading.
         */
        private String headImgUrlPath;
        /**
         * Also text; parse it before any numeric use.
         */
        private String evaluate;
        private String agentLevel;

        public String getRealName() {
            return realName;
        }

        public String getAge() {
            return age;
        }

        public String getSex() {
            return sex;
        }

        public String getMobile() {
            return mobile;
        }

        public String getHeadImgUrlPath() {
            return headImgUrlPath;
        }

        public String getEvaluate() {
            return evaluate;
        }

        public String getAgentLevel() {
            return agentLevel;
        }
    }
}
