/*
 * Immutable holder for one page-name string, used as an event payload.
 */
package com.jalsafen.user.util;

/**
 * 发现页切换：type 为要显示的页面名
 */
public class ProductEvent {
    private String type;

    public ProductEvent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
