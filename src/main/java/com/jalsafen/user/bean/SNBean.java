/*
 * Holds the device lookup result for an SN code: model, brand id and category id. Everything sits
 * under data and is read-only.
 */
package com.jalsafen.user.bean;

/**
 * rest/order/findSn.do：SN 码对应的设备型号、品牌、类型
 */
public class SNBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String model;
        /**
         * Ids rather than display names, unlike the name fields in ProductIntroductionBean rows.
         */
        private String brandId;
        private String categoryId;

        public String getModel() {
            return model;
        }

        public String getBrandId() {
            return brandId;
        }

        public String getCategoryId() {
            return categoryId;
        }
    }
}
