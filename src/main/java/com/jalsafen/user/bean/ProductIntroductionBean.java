/*
 * Holds the parsed product list response as a data object wrapping a list of rows. Each row
 * carries an id, brand name, category name, model and introduction text. The class only has
 * getters and never assigns its fields, so they stay null until a parser fills them.
 * ProductListBean reuses this structure unchanged.
 */
package com.jalsafen.user.bean;

import java.util.List;

/**
 * rest/product/list.do（type=0）：产品介绍列表
 */
public class ProductIntroductionBean extends BaseBean {

    /**
     * Null until populated, and getData returns it as is, so callers should check it before
     * reading rows.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Each element is one product; the list is null when the response has no rows key.
         */
        private List<RowsBean> rows;

        public List<RowsBean> getRows() {
            return rows;
        }

        public static class RowsBean {
            private String id;
            private String brandName;
            private String categoryName;
            private String model;
            private String introduce;

            public String getId() {
                return id;
            }

            public String getBrandName() {
                return brandName;
            }

            public String getCategoryName() {
                return categoryName;
            }

            public String getModel() {
                return model;
            }

            public String getIntroduce() {
                return introduce;
            }
        }
    }
}
