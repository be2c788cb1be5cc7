/*
 * Holds a list of help topics, each an id with an htmlTitle, together with a code and an info
 * string. Unlike the beans that initialise their fields, none has a starting value here, so
 * getData() and every string return null until their setter runs.
 */
package com.evnorix.bean;

import java.util.List;

/**
 * Help topics; each opens a help page by id.
 */
public class IssuePage {
    private String code;
    private String info;
    /**
     * Null until setData is called, so check it before iterating.
     */
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String id;
        private String htmlTitle;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getHtmlTitle() {
            return htmlTitle;
        }

        public void setHtmlTitle(String htmlTitle) {
            this.htmlTitle = htmlTitle;
        }
    }
}
