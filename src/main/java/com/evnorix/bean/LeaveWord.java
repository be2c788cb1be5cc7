/*
 * Wraps a code, an info string and one DataBean holding the userhead string and the list of thread
 * entries, each a type and a content string. No field is initialised, so data, lists and every
 * string stay null until set, and readers need a null check at each level.
 */
package com.evnorix.bean;

import java.util.List;

/**
 * A page of the feedback thread; type "1" is the user's message, "2" a reply.
 */
public class LeaveWord {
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
        private String userhead;
        private List<ListsBean> lists;

        public String getUserhead() {
            return userhead;
        }

        public void setUserhead(String userhead) {
            this.userhead = userhead;
        }

        public List<ListsBean> getLists() {
            return lists;
        }

        public void setLists(List<ListsBean> lists) {
            this.lists = lists;
        }

        public static class ListsBean {
            /**
             * A string, so the two kinds are told apart by text comparison such as
             * "1".equals(type), which also copes with a null type.
             */
            private String type;
            private String content;

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }
        }
    }
}
