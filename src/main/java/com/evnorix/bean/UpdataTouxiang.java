/*
 * Holds an upload reply: code, info and a DataBean whose single string is the file's location.
 */
package com.evnorix.bean;

/**
 * Reply to a file upload; fileUrl is where the file now lives.
 */
public class UpdataTouxiang {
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
     * data has no initializer, so getData().getFileUrl() throws NullPointerException until setData
     * has been called.
     */
    public static class DataBean {
        private String fileUrl;

        public String getFileUrl() {
            return fileUrl;
        }

        public void setFileUrl(String fileUrl) {
            this.fileUrl = fileUrl;
        }
    }
}
