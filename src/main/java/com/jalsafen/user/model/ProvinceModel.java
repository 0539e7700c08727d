/*
 * Holds a province's name and zipcode together with its cities. The city list starts empty and is
 * filled by whoever holds the list returned below.
 */
package com.jalsafen.user.model;

import java.util.ArrayList;
import java.util.List;

public class ProvinceModel {
    private String name;
    private String zipcode;
    private List<CityModel> cityList = new ArrayList<>();

    public ProvinceModel(String name, String zipcode) {
        this.name = name;
        this.zipcode = zipcode;
    }

    public String getName() {
        return name;
    }

    public String getZipcode() {
        return zipcode;
    }

    /**
     * Returns the live list rather than a copy. The XML handler appends cities to it directly.
     */
    public List<CityModel> getCityList() {
        return cityList;
    }
}
