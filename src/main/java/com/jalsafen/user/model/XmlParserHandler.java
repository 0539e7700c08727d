/*
 * Builds a province, city and district tree from SAX start-element events, reading the name and
 * zipcode attributes of each element. The most recently opened province and the most recently
 * opened city act as the current parents. Each child is attached to whichever parent came last in
 * document order. Reading is complete once parsing ends and getDataList returns the filled list.
 */
package com.jalsafen.user.model;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 解析 assets/province_data.xml：province / city / district，属性 name、zipcode
 */
public class XmlParserHandler extends DefaultHandler {

    private List<ProvinceModel> provinceList = new ArrayList<>();
    private ProvinceModel provinceModel;
    private CityModel cityModel;

    public List<ProvinceModel> getDataList() {
        return provinceList;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        // A missing attribute yields null, and that null is stored in the model as is.
        String name = attributes.getValue("name");
        String zipcode = attributes.getValue("zipcode");
        if (qName.equals("province")) {
            provinceModel = new ProvinceModel(name, zipcode);
            provinceList.add(provinceModel);
        } else if (qName.equals("city")) {
            cityModel = new CityModel(name, zipcode);
            // This needs a province element earlier in the document. Otherwise provinceModel is
            // still null here, and the same holds for cityModel with districts.
            provinceModel.getCityList().add(cityModel);
        } else if (qName.equals("district")) {
            cityModel.getDistrictList().add(new DistrictModel(name, zipcode));
        }
    }
}
