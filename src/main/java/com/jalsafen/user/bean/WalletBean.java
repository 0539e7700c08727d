/*
 * Holds the account detail response, nested as data → memberAccountInfo → balance and score.
 * Callers walk two levels of getters, and either level may be null.
 */
package com.jalsafen.user.bean;

/**
 * 账户详情 rest/member/account/detail.do：余额（零钱）与积分
 */
public class WalletBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * An extra nesting level that mirrors the response shape, so callers go through
         * getMemberAccountInfo.
         */
        private MemberAccountInfoBean memberAccountInfo;

        public MemberAccountInfoBean getMemberAccountInfo() {
            return memberAccountInfo;
        }

        public static class MemberAccountInfoBean {
            /**
             * Both balance and score are Strings, so parse them before doing arithmetic.
             */
            private String smallChange;
            private String memberScore;

            public String getSmallChange() {
                return smallChange;
            }

            public String getMemberScore() {
                return memberScore;
            }
        }
    }
}
