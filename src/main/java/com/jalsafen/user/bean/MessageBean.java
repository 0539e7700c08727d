/*
 * Paged member-message response; each row carries an id, title, content, read flag, linked order
 * id and time. isRead is the only field with a setter, so a caller can mark a held row as read
 * without refetching the list.
 */
package com.jalsafen.user.bean;

import java.util.List;

/**
 * 会员消息列表 rest/member/message/list.do：type 0 订单消息，1 活动消息；isRead 1 已读
 */
public class MessageBean extends BaseBean {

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
            private String id;
            private String title;
            private String msgContent;
            /**
             * String flag: test it with equals("1"). A null value fails that test and so counts as
             * unread.
             */
            private String isRead;
            private String orderId;
            private String createTime;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getMsgContent() {
                return msgContent;
            }

            public String getIsRead() {
                return isRead;
            }

            public void setIsRead(String isRead) {
                this.isRead = isRead;
            }

            public String getOrderId() {
                return orderId;
            }

            public String getCreateTime() {
                return createTime;
            }
        }
    }
}
