/*
 * Invoice-type dictionary response nested as data.invoice, each item an id and a short name. data
 * and invoice are each null when absent, so check both before use.
 */
package com.jalsafen.user.bean;

import java.util.List;

/**
 * 数据字典 typeCode=invoice：发票类型列表
 */
public class DistributionBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<InvoiceBean> invoice;

        public List<InvoiceBean> getInvoice() {
            return invoice;
        }

        public static class InvoiceBean {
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
