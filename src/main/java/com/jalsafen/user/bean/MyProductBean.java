/*
 * Paged user device list under data.rows; each row holds the serial code, model, category and
 * brand ids with their names, production date and warranty flag. Only RowsBean is Serializable, so
 * one device can be passed on through Java serialization without the wrapper.
 */
package com.jalsafen.user.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 我的设备 rest/member/product/list.do（删除 rest/member/product/delete.do 也按此解析）
 */
public class MyProductBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<RowsBean> rows;

        public List<RowsBean> getRows() {
            return rows;
        }

        public static class RowsBean implements Serializable {
            private String id;
            private String snCode;
            private String model;
            private String categoryId;
            private String categoryName;
            private String brandId;
            private String brandName;
            private String madeDate;
            /**
             * Test it with equals("0") for out of warranty; a null value fails that test and so
             * reads as still covered.
             */
            private String isDated; //0 已过保

            public String getId() {
                return id;
            }

            public String getSnCode() {
                return snCode;
            }

            public String getModel() {
                return model;
            }

            public String getCategoryId() {
                return categoryId;
            }

            public String getCategoryName() {
                return categoryName;
            }

            public String getBrandId() {
                return brandId;
            }

            public String getBrandName() {
                return brandName;
            }

            public String getMadeDate() {
                return madeDate;
            }

            public String getIsDated() {
                return isDated;
            }
        }
    }
}
