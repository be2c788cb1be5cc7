/*
 * Holds a code, an info string and one DataBean with two counts and two latest-item objects:
 * noticeNum with noticeMsg, and userNum with userMsg. The counts are ints, so an unset count reads
 * as 0, while data, userMsg, noticeMsg and all strings stay null until set. The two inner types
 * differ only in the name of their title field, title versus messageTitle.
 */
package com.evnorix.bean;

/**
 * Unread message counts with the latest user message and system notice.
 */
public class MsgAll {
    private String code;
    private String info;
    private DataBean data;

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
         * A plain int, so a missing value cannot be told apart from a real zero.
         */
        private int noticeNum;
        private int userNum;
        /**
         * Set independently of userNum, with nothing here tying the count to the object, so this
         * can be null while the count is nonzero; check both.
         */
        private UserMsgBean userMsg;
        private NoticeMsgBean noticeMsg;

        public int getNoticeNum() {
            return noticeNum;
        }

        public void setNoticeNum(int noticeNum) {
            this.noticeNum = noticeNum;
        }

        public int getUserNum() {
            return userNum;
        }

        public void setUserNum(int userNum) {
            this.userNum = userNum;
        }

        public UserMsgBean getUserMsg() {
            return userMsg;
        }

        public void setUserMsg(UserMsgBean userMsg) {
            this.userMsg = userMsg;
        }

        public NoticeMsgBean getNoticeMsg() {
            return noticeMsg;
        }

        public void setNoticeMsg(NoticeMsgBean noticeMsg) {
            this.noticeMsg = noticeMsg;
        }

        public static class UserMsgBean {
            private String title;
            /**
             * Kept as a string, so sorting or formatting it as a date needs the caller to parse
             * it.
             */
            private String createTime;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }
        }

        public static class NoticeMsgBean {
            private String messageTitle;
            private String createTime;

            public String getMessageTitle() {
                return messageTitle;
            }

            public void setMessageTitle(String messageTitle) {
                this.messageTitle = messageTitle;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }
        }
    }
}
