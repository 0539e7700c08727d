/*
 * Paged points history response with rows under data; each row holds a score change, a remark and
 * a creation date, all as Strings.
 */
package com.jalsafen.user.bean;

import java.util.List;

/**
 * 积分明细 rest/member/score/list.do（分页）
 */
public class IntegralBean extends BaseBean {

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
            /**
             * Text; parse before summing, because "10" + "5" concatenates to "105".
             */
            private String score;
            private String remark;
            private String createDate;

            public String getScore() {
                return score;
            }

            public String getRemark() {
                return remark;
            }

            public String getCreateDate() {
                return createDate;
            }
        }
    }
}
