/*
 * Has the same shape as MsgList but for notices: a code, an info string and a DataBean whose rows
 * list holds RowsBean entries. Those entries carry messageTitle and messageContent in place of
 * order fields. data and rows start non-null, while the strings in the envelope and in each row
 * are null until set.
 */
package com.evnorix.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Page of system notices.
 */
public class MsgList2 {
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
         * The getter returns this list itself, so changes made through it alter the bean.
         */
        private List<RowsBean> rows = new ArrayList<>();

        public List<RowsBean> getRows() {
            return rows;
        }

        public void setRows(List<RowsBean> rows) {
            this.rows = rows;
        }

        /**
         * A system notice; messageStatus "0" means unread.
         */
        public static class RowsBean {
            private String id;
            /**
             * A plain string, so any date handling needs the caller to parse it first.
             */
            private String createTime;
            private String messageTitle;
            private String messageContent;
            /**
             * Compared as text, for example "0".equals(getMessageStatus()), which gives false
             * rather than failing when the status is null.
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

            public String getMessageTitle() {
                return messageTitle;
            }

            public void setMessageTitle(String messageTitle) {
                this.messageTitle = messageTitle;
            }

            public String getMessageContent() {
                return messageContent;
            }

            public void setMessageContent(String messageContent) {
                this.messageContent = messageContent;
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
