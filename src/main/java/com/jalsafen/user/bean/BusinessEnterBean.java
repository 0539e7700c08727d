/*
 * Immutable entry set once by the constructor. type is a String, so test it with equals("0")
 * rather than as a number.
 */
package com.jalsafen.user.bean;

/**
 * 商家入驻的一项：名称、说明、类型（0 申请入驻，1 敬请期待，2 点击拨打）
 */
public class BusinessEnterBean {

    private String name;
    private String content;
    private String type;

    public BusinessEnterBean(String name, String content, String type) {
        this.name = name;
        this.content = content;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public String getType() {
        return type;
    }
}
