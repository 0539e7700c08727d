/*
 * Holds the OAuth resource response, where data nests the user info object under the
 * user_login_service_impl key. Callers reach the user through
 * getData().getUser_login_service_impl().
 */
package com.jalsafen.user.bean;

/**
 * 示例云 OAuth resource 的返回：scope user_login_service_impl 下的用户信息
 */
public class ResourceBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private UserLoginServiceImplBean user_login_service_impl;

        public UserLoginServiceImplBean getUser_login_service_impl() {
            return user_login_service_impl;
        }
    }

    public static class UserLoginServiceImplBean {
        /**
         * Unlike the String ids elsewhere, this is an int, so it reads 0 rather than null when the
         * key is absent.
         */
        private int userLoginId;
        private String nickName;
        private String sex; // M 男

        public int getUserLoginId() {
            return userLoginId;
        }

        public String getNickName() {
            return nickName;
        }

        public String getSex() {
            return sex;
        }
    }
}
