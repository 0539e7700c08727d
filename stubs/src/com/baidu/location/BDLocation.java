// Stand-in for the Baidu location SDK's fix. ofSetting() reads it from the setting "location" =
// "lat,lon,province,city,district" (default "39.915,116.404,北京市,北京市,东城区"), for LocationClient
// (the address parts only when the option asks for them, setIsNeedAddress, as the SDK does) and for
// the GeoCoder stand-in.
package com.baidu.location;

public class BDLocation {
    double latitude, longitude;
    String province, city, district;

    public static BDLocation ofSetting(boolean withAddress) {
        String[] v = System.getProperty("location", "39.915,116.404,北京市,北京市,东城区").split(",");
        BDLocation location = new BDLocation();
        location.latitude = Double.parseDouble(v[0].trim());
        location.longitude = Double.parseDouble(v[1].trim());
        if (withAddress) {
            location.province = v[2].trim();
            location.city = v[3].trim();
            location.district = v[4].trim();
        }
        return location;
    }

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
