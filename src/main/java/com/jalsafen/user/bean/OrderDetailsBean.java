/*
 * Order detail response split into four parts: the order itself, the assigned engineer, the
 * ordering member's coordinates and a flag for viewing the engineer's location. Each part is a
 * separate nested object that is null when absent, so check the part before reading its fields.
 * Inside DataBean, the simple name OrderInfoBean means the nested class below, not the top-level
 * com.jalsafen.user.bean.OrderInfoBean.
 */
package com.jalsafen.user.bean;

import java.util.List;

/**
 * 订单详情 rest/order/member/detail.do：订单、工程师、下单会员的位置、是否可查看工程师位置
 */
public class OrderDetailsBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private OrderInfoBean orderInfo;
        private EngineerInfoBean engineerInfo;
        private MemberInfoBean memberInfo;
        private SeeInfoBean seeInfo;

        public OrderInfoBean getOrderInfo() {
            return orderInfo;
        }

        public EngineerInfoBean getEngineerInfo() {
            return engineerInfo;
        }

        public MemberInfoBean getMemberInfo() {
            return memberInfo;
        }

        public SeeInfoBean getSeeInfo() {
            return seeInfo;
        }

        public static class OrderInfoBean {
            private String id;
            private String memberId;
            private String orderSn;
            /**
             * Status as text; compare it with equals, not ==, because two equal strings may be
             * distinct objects.
             */
            private String orderStatus;
            private String createDate;
            /**
             * The address comes as four separate fields with no combined form here, so a caller
             * that shows one line must join them itself.
             */
            private String provinceName;
            private String cityName;
            private String areaName;
            private String address;
            private String snCode;
            private String brandName;
            private String categoryName;
            private String model;
            private String distance;
            /**
             * Booking window as two strings; nothing here checks that the start comes before the
             * end.
             */
            private String reservationStart;
            private String reservationEnd;
            private String problemDesc;
            /**
             * Location of a voice recording as a string; null when absent.
             */
            private String voiceUrlPath;
            private String isFull;
            private String serviceTypeName;
            private String serviceDesc;
            /**
             * Both amounts are text, and as strings "90" compares above "120", so parse them
             * before comparing.
             */
            private String totalAmount;
            private String payFee;
            /**
             * paymentSn also appears in the top-level OrderInfoBean returned by the pre-payment
             * call.
             */
            private String paymentSn;
            /**
             * Both coupon fields are null when absent from the response.
             */
            private String couponId;
            private String couponAmount;
            /**
             * Unlike the fields around it, this flag is an int, so a missing value reads as 0
             * rather than null.
             */
            private int isinvoice;
            /**
             * Null, not empty, when absent; check it before iterating.
             */
            private List<ImgsBean> imgs;

            public String getId() {
                return id;
            }

            public String getMemberId() {
                return memberId;
            }

            public String getOrderSn() {
                return orderSn;
            }

            public String getOrderStatus() {
                return orderStatus;
            }

            public String getCreateDate() {
                return createDate;
            }

            public String getProvinceName() {
                return provinceName;
            }

            public String getCityName() {
                return cityName;
            }

            public String getAreaName() {
                return areaName;
            }

            public String getAddress() {
                return address;
            }

            public String getSnCode() {
                return snCode;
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

            public String getDistance() {
                return distance;
            }

            public String getReservationStart() {
                return reservationStart;
            }

            public String getReservationEnd() {
                return reservationEnd;
            }

            public String getProblemDesc() {
                return problemDesc;
            }

            public String getVoiceUrlPath() {
                return voiceUrlPath;
            }

            public String getIsFull() {
                return isFull;
            }

            public String getServiceTypeName() {
                return serviceTypeName;
            }

            public String getServiceDesc() {
                return serviceDesc;
            }

            public String getTotalAmount() {
                return totalAmount;
            }

            public String getPayFee() {
                return payFee;
            }

            public String getPaymentSn() {
                return paymentSn;
            }

            public String getCouponId() {
                return couponId;
            }

            public String getCouponAmount() {
                return couponAmount;
            }

            public int getIsinvoice() {
                return isinvoice;
            }

            public List<ImgsBean> getImgs() {
                return imgs;
            }

            public static class ImgsBean {
                private String httpUrl;

                public String getHttpUrl() {
                    return httpUrl;
                }
            }
        }

        /**
         * The engineer assigned to the order; lat and lon give a map position, but as strings.
         */
        public static class EngineerInfoBean {
            private String id;
            private String realName;
            private String age;
            private String sex;
            private String mobile;
            private String headImgUrlPath;
            private String evaluate;
            /**
             * Text flag; compare it with equals rather than ==.
             */
            private String isAuth;
            private String agentLevel;
            /**
             * Parse both coordinates to double before building a map point; Double.parseDouble
             * throws on a null or non-numeric value.
             */
            private String lat;
            private String lon;

            public String getId() {
                return id;
            }

            public String getRealName() {
                return realName;
            }

            public String getAge() {
                return age;
            }

            public String getSex() {
                return sex;
            }

            public String getMobile() {
                return mobile;
            }

            public String getHeadImgUrlPath() {
                return headImgUrlPath;
            }

            public String getEvaluate() {
                return evaluate;
            }

            public String getIsAuth() {
                return isAuth;
            }

            public String getAgentLevel() {
                return agentLevel;
            }

            public String getLat() {
                return lat;
            }

            public String getLon() {
                return lon;
            }
        }

        /**
         * Only the member's coordinates, as strings; together with the engineer's lat and lon they
         * can serve as the two ends of a route.
         */
        public static class MemberInfoBean {
            private String lat;
            private String lon;

            public String getLat() {
                return lat;
            }

            public String getLon() {
                return lon;
            }
        }

        /**
         * Holds only issee. As an int it reads 0 when the key is absent, so a missing value and an
         * explicit 0 look the same.
         */
        public static class SeeInfoBean {
            private int issee;

            public int getIssee() {
                return issee;
            }
        }
    }
}
