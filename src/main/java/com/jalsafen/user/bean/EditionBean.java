/*
 * Version-check response. edition is a String, so compare versions part by part, because as plain
 * text "1.10" sorts before "1.9".
 */
package com.jalsafen.user.bean;

/**
 * 版本信息 rest/notice/findEdition.do：edition 最新版本号，urlPath 下载页面
 */
public class EditionBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String edition;
        private String urlPath;

        public String getEdition() {
            return edition;
        }

        public String getUrlPath() {
            return urlPath;
        }
    }
}
