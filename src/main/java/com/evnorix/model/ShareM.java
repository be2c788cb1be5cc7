/*
 * Wraps a share payload: code and info describe the reply and data holds the share fields. No
 * field has an initializer, so every getter, getData included, returns null until its setter runs;
 * callers must check data before reading its fields.
 */
package com.evnorix.model;

/**
 * Share content for a page: link, title, subtitle, description and image.
 */
public class ShareM {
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

    /**
     * Plain holder with paired accessors; each setter stores its value as given, with no trimming
     * or checks.
     */
    public static class DataBean {
        private String url;
        private String title;
        private String subhead;
        private String desc;
        private String img;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSubhead() {
            return subhead;
        }

        public void setSubhead(String subhead) {
            this.subhead = subhead;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }
    }
}
