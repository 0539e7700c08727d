/*
 * Brand dictionary response nested as data.brand, each item an id with a short name. It has the
 * same layout as the bank and category dictionaries, under a different key.
 */
package com.jalsafen.user.bean;

import java.util.List;

/**
 * 数据字典 typeCode=brand：设备品牌列表
 */
public class BrandInfo extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<BrandBean> brand;

        public List<BrandBean> getBrand() {
            return brand;
        }

        public static class BrandBean {
            private String id;
            private String shortZh;

            public String getId() {
                return id;
            }

            public String getShortZh() {
                return shortZh;
            }
        }
    }
}
