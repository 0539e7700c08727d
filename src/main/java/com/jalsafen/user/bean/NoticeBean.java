/*
 * Shared response for the carousel and the notice list: a list of items, each with a title, an
 * image URL and an HTML body.
 */
package com.jalsafen.user.bean;

import java.util.List;

/**
 * 首页轮播 rest/product/index.do 与公告列表 rest/notice/list.do：标题、图片、正文（HTML）
 */
public class NoticeBean extends BaseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String title;
        private String imgUrl;
        /**
         * HTML markup, so it must be rendered rather than shown as plain text.
         */
        private String content;

        public String getTitle() {
            return title;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getContent() {
            return content;
        }
    }
}
