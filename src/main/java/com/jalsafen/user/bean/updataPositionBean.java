/*
 * Holds a response whose data is a single string; SNDateBean reuses it.
 */
package com.jalsafen.user.bean;

/**
 * data 为一个字符串：未读消息数量（rest/member/message/unread/count.do）等
 */
public class updataPositionBean extends BaseBean {

    private String data;

    public String getData() {
        return data;
    }
}
