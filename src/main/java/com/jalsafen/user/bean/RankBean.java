/*
 * Holds one page of the score ranking response as a data object wrapping a list of member rows.
 * Each row carries the display fields of one ranked member. Fields are only read through getters
 * and are never set inside the class.
 */
package com.jalsafen.user.bean;

import java.util.List;

/**
 * 积分排行榜 rest/member/list/score/rank.do（分页）
 */
public class RankBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<RowsBean> rows;

        public List<RowsBean> getRows() {
            return rows;
        }

        /**
         * Every value, including score and scoreRank, is a String, so numeric comparison or
         * re-sorting needs explicit parsing. For example, "9" sorts after "10" as text.
         */
        public static class RowsBean {
            private String nickName;
            private String mobile;
            private String sex;
            private String headImgUrlPath;
            private String score;
            /**
             * Rank as delivered by the server; the client does not compute it from score.
             */
            private String scoreRank;

            public String getNickName() {
                return nickName;
            }

            public String getMobile() {
                return mobile;
            }

            public String getSex() {
                return sex;
            }

            public String getHeadImgUrlPath() {
                return headImgUrlPath;
            }

            public String getScore() {
                return score;
            }

            public String getScoreRank() {
                return scoreRank;
            }
        }
    }
}
