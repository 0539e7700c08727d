/*
 * Device-category dictionary response nested as data.product_category; each item pairs an id with
 * a short name, like the brand and bank dictionaries.
 */
package com.jalsafen.user.bean;

import java.util.List;

/**
 * 数据字典 typeCode=product_category：设备类型列表
 */
public class CategoryBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Null when the key is missing, and so is data; check both before iterating.
         */
        private List<ProductCategoryBean> product_category;

        public List<ProductCategoryBean> getProduct_category() {
            return product_category;
        }

        public static class ProductCategoryBean {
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
