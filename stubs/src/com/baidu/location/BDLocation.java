// Stand-in for the Baidu location SDK's fix. LocationClient fills it from the setting
// "location" = "lat,lon,province,city,district"; the address parts only when the option asks
// for them (setIsNeedAddress), as the SDK does.
package com.baidu.location;

public class BDLocation {
    double latitude, longitude;
    String province, city, district;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return 0;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddrStr() {
        if (province == null) {
            return null;
        }
        return province + (province.equals(city) ? "" : city) + district;
    }
}
