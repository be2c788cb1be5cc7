/*
 * Holds a code, an info string and a DataBean whose rows list carries one RowsBean per order
 * message. data and rows start as fresh objects, so getData().getRows() can be iterated on an
 * unset bean. Every string field, in the envelope and in each row, is null until set.
 */
package com.evnorix.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Page of the user's order messages.
 */
public class MsgList {
    private String code;
    private String info;
    private DataBean data = new DataBean();

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Returned by reference, so rows appended through getRows() become part of this bean.
         */
        private List<RowsBean> rows = new ArrayList<>();

        public List<RowsBean> getRows() {
            return rows;
        }

        public void setRows(List<RowsBean> rows) {
            this.rows = rows;
        }

        /**
         * An order message; messageStatus "0" means unread.
         */
        public static class RowsBean {
            /**
             * The row has its own id apart from orderId; both are strings with no format checked
             * here.
             */
            private String id;
            private String createTime;
            private String orderTitle;
            private String orderBody;
            private String orderId;
            /**
             * A string, so an unread test is a text comparison such as
             * "0".equals(getMessageStatus()), which also handles a null status.
             */
            private String messageStatus;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getOrderTitle() {
                return orderTitle;
            }

            public void setOrderTitle(String orderTitle) {
                this.orderTitle = orderTitle;
            }

            public String getOrderBody() {
                return orderBody;
            }

            public void setOrderBody(String orderBody) {
                this.orderBody = orderBody;
            }

            public String getOrderId() {
                return orderId;
            }

            public void setOrderId(String orderId) {
                this.orderId = orderId;
            }

            public String getMessageStatus() {
                return messageStatus;
            }

            public void setMessageStatus(String messageStatus) {
                this.messageStatus = messageStatus;
            }
        }
    }
}
