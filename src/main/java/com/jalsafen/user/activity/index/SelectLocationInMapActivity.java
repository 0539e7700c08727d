/*
 * Shows the device's located province, city and district, lets the user replace them through a
 * three-level picker, and returns coordinates plus the chosen names to the caller. init reads the
 * location from the shared map helper and flattens the bundled province XML into three parallel
 * lists. The address tap hands those lists to a lazily built popup, whose callback rewrites the
 * three name fields. The confirm tap packs the fields into the result Intent and finishes. The
 * name fields are the only state shared between the picker and the confirm button.
 */
package com.jalsafen.user.activity.index;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.jalsafen.user.App;
import com.jalsafen.user.BaseActivityABS;
import com.jalsafen.user.R;
import com.jalsafen.user.dialog.AddressOptionsPopupWindow;
import com.jalsafen.user.model.CityModel;
import com.jalsafen.user.model.DistrictModel;
import com.jalsafen.user.model.ProvinceModel;
import com.jalsafen.user.model.XmlParserHandler;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.SAXParserFactory;

/**
 * 描述： 地图上的位置
 * 维修地址的省市区：先是当前定位，点地址用省市区选择器改；“确定”交回经纬度和省、市、区
 */

public class SelectLocationInMapActivity extends BaseActivityABS {
    private TextView address;
    private TextView tv_right;
    private String province;
    private String city;
    private String district;
    /**
     * Parallel lists: index i of provinceList matches cityList.get(i) and districtList.get(i), and
     * districtList.get(i).get(j) holds the districts of city j in province i.
     */
    private ArrayList<String> provinceList = new ArrayList<>();
    private ArrayList<ArrayList<String>> cityList = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> districtList = new ArrayList<>();
    private AddressOptionsPopupWindow popupWindow;

    @Override
    public void setView() {
        setContentView(R.layout.activity_select_location_layout);
    }

    @Override
    public void init() {
        // Writes to address, so initView must have bound it before this runs. The three strings
        // are joined with no separator, and any null part shows as the text null.
        province = App.getApp().bdMapUtil.getProvince();
        city = App.getApp().bdMapUtil.getCity();
        district = App.getApp().bdMapUtil.getDistrict();
        address.setText(province + city + district);
        try {
            InputStream input = getAssets().open("province_data.xml");
            XmlParserHandler handler = new XmlParserHandler();
            SAXParserFactory.newInstance().newSAXParser().parse(input, handler);
            input.close();
            for (ProvinceModel p : handler.getDataList()) {
                provinceList.add(p.getName());
                ArrayList<String> cities = new ArrayList<>();
                ArrayList<ArrayList<String>> districts = new ArrayList<>();
                for (CityModel c : p.getCityList()) {
                    cities.add(c.getName());
                    ArrayList<String> names = new ArrayList<>();
                    for (DistrictModel d : c.getDistrictList()) {
                        names.add(d.getName());
                    }
                    districts.add(names);
                }
                cityList.add(cities);
                districtList.add(districts);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initView() {
        setTitle("地图上的位置");
        setOnBack();
        address = (TextView) findViewById(R.id.address);
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setText("确定");
    }

    @Override
    public void setListener() {
        address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Built once on the first tap and reused, so the lists it receives must already be
                // complete by then.
                if (popupWindow == null) {
                    popupWindow = new AddressOptionsPopupWindow(SelectLocationInMapActivity.this, provinceList, cityList, districtList, address);
                    popupWindow.setCallBack(new AddressOptionsPopupWindow.CallBack() {
                        @Override
                        public void callBack(int options1, int option2, int options3) {
                            // The indices walk the parallel lists: a selection of (2, 0, 3) gives
                            // the third province, its first city and that city's fourth district.
                            province = provinceList.get(options1);
                            city = cityList.get(options1).get(option2);
                            district = districtList.get(options1).get(option2).get(options3);
                        }
                    });
                }
                popupWindow.showAtLocation(address, Gravity.BOTTOM, 0, 0);
            }
        });
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                // Coordinates always come from the current located position, even when the names
                // were changed in the picker; both are sent as strings.
                data.putExtra("myLatitude", App.getApp().bdMapUtil.getLatitude() + "");
                data.putExtra("myLongitude", App.getApp().bdMapUtil.getLongitude() + "");
                data.putExtra("province", province);
                data.putExtra("city", city);
                data.putExtra("district", district);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
