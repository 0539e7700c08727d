/*
 * Holds a province's code, its name and a sortLetters string, with plain getters and setters and
 * no other logic.
 */
package com.jalsafen.user.bean;

public class ProvinceBean extends BaseBean {

    /**
     * The field starts with a capital letter, while its accessors are getProvince_code and
     * setProvince_code.
     */
    private String Province_code;
    private String province_name;
    private String sortLetters;

    public String getProvince_code() {
        return Province_code;
    }

    public void setProvince_code(String Province_code) {
        this.Province_code = Province_code;
    }

    public String getProvince_name() {
        return province_name;
    }

    public void setProvince_name(String province_name) {
        this.province_name = province_name;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
