/*
 * A city node holding a name, a zipcode, a selection flag and its list of districts. The district
 * list is created empty and changed through its getter.
 */
package com.jalsafen.user.model;

import java.util.ArrayList;
import java.util.List;

public class CityModel {
    private String name;
    private String zipcode;
    /**
     * Defaults to false and is only changed through setSelect_type.
     */
    private boolean select_type;
    /**
     * Never null. getDistrictList returns this same list, so callers add districts to it directly,
     * since there is no setter.
     */
    private List<DistrictModel> districtList = new ArrayList<>();

    public CityModel() {
    }

    /**
     * The district list still starts empty here.
     */
    public CityModel(String name, String zipcode) {
        this.name = name;
        this.zipcode = zipcode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * zipcode has no setter; it is set only by the two-argument constructor.
     */
    public String getZipcode() {
        return zipcode;
    }

    public List<DistrictModel> getDistrictList() {
        return districtList;
    }

    public boolean isSelect_type() {
        return select_type;
    }

    public void setSelect_type(boolean select_type) {
        this.select_type = select_type;
    }
}
