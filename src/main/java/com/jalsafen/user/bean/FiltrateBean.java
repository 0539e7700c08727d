/*
 * Holds parallel name and code arrays, where index i of one matches index i of the other. Nothing
 * here checks that the two lengths agree, and the setters keep the caller's array without copying
 * it.
 */
package com.jalsafen.user.bean;

/**
 * 筛选条件：名称与代码一一对应
 */
public class FiltrateBean {

    private String[] name;
    private String[] code;

    public String[] getName() {
        return name;
    }

    public void setName(String[] name) {
        this.name = name;
    }

    public String[] getCode() {
        return code;
    }

    public void setCode(String[] code) {
        this.code = code;
    }
}
