package com.jalsafen.user.bean;

import java.util.List;

/**
 * rest/product/list.do（type=1 商用，type=2 银行）：设备列表
 */
public class ProductListBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<RowsBean> rows;

        public List<RowsBean> getRows() {
            return rows;
        }

        public static class RowsBean {
            private String brandName;
            private String categoryName;
            private String model;
            private String introduce;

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
