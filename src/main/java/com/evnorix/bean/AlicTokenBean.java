/*
 * Carries the reply that holds a verifyToken for one real-person verification, nested in data.
 */
package com.evnorix.bean;

/**
 * Token for one real-person verification.
 */
public class AlicTokenBean {
    private String code = "";
    private String info = "";
    /**
     * data and verifyToken both have empty defaults, so a missing token reads as an empty string,
     * not null, and reading it never throws.
     */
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
        private String verifyToken = "";

        public String getVerifyToken() {
            return verifyToken;
        }

        public void setVerifyToken(String verifyToken) {
            this.verifyToken = verifyToken;
        }
    }
}
