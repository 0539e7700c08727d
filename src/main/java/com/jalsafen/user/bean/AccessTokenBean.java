/*
 * Response wrapper whose data holds a single access_token string; both data and the token are null
 * when absent.
 */
package com.jalsafen.user.bean;

/**
 * 示例云 OAuth authorize 的返回：access_token
 */
public class AccessTokenBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String access_token;

        public String getAccess_token() {
            return access_token;
        }
    }
}
