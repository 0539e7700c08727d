/*
 * Gson target for member replies, with the payload under data. The same object is persisted whole
 * by SharedPreferencesUser.
 */
package com.jalsafen.user.util;

/**
 * 会员信息：rest/member/login.do、other/login.do、update.do 的返回
 */
public class User {

    /**
     * Null when the reply has no data key.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Gson fills these fields by reflection, so their names must match the JSON keys. Every value
     * is a string, including score and rank.
     */
    public static class DataBean {
        private String id;
        private String mobile;
        private String passWord;
        private String nickName;
        private String headImgUrlPath;
        private String identityType; //1 个人用户 2 银行用户 3 集团用户
        private String address;
        private String score;
        private String scoreRank;

        public String getId() {
            return id;
        }

        public String getMobile() {
            return mobile;
        }

        /**
         * mobile is the only field that can be changed after parsing.
         */
        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getPassWord() {
            return passWord;
        }

        public String getNickName() {
            return nickName;
        }

        public String getHeadImgUrlPath() {
            return headImgUrlPath;
        }

        public String getIdentityType() {
            return identityType;
        }

        public String getAddress() {
            return address;
        }

        public String getScore() {
            return score;
        }

        public String getScoreRank() {
            return scoreRank;
        }
    }
}
