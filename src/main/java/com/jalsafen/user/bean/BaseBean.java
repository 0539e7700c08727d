/*
 * Base of the response beans. result is an int, so it reads 0, not 1, when the response does not
 * set it.
 */
package com.jalsafen.user.bean;

/**
 * 接口返回的公共部分：result 为 1 表示成功，msg 为提示信息
 */
public class BaseBean {

    private int result;
    private String msg;

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }
}
