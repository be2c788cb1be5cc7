/*
 * Holds the server's reply to a version check: a code and info text, and in data the newest
 * version's number, download address, release notes and update flag. It has no logic, so any
 * comparison with the installed version is left to the caller.
 */
package com.evnorix.bean;

/**
 * Latest app version from the server; forceUpdate 1 forces the update.
 */
public class Version {
    private String code;
    private String info;
    /**
     * Has no default, so data stays null when a reply carries none; check it before reading the
     * nested fields.
     */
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
        private String verNo;
        private String verUrl;
        private String verContent;
        /**
         * An int that stays 0 when never set, so a missing flag reads as not forced.
         */
        private int forceUpdate;

        public String getVerNo() {
            return verNo;
        }

        public void setVerNo(String verNo) {
            this.verNo = verNo;
        }

        public String getVerUrl() {
            return verUrl;
        }

        public void setVerUrl(String verUrl) {
            this.verUrl = verUrl;
        }

        public String getVerContent() {
            return verContent;
        }

        public void setVerContent(String verContent) {
            this.verContent = verContent;
        }

        public int getForceUpdate() {
            return forceUpdate;
        }

        public void setForceUpdate(int forceUpdate) {
            this.forceUpdate = forceUpdate;
        }
    }
}
