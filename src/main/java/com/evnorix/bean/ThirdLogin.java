/*
 * Maps a third-party sign-in reply: code and info at the top, and a DataBean with the bind status
 * plus the account id, username and password the reply returns. The outer data field has no
 * initializer, so getData() is null until set.
 */
package com.evnorix.bean;

/**
 * Reply to a third-party sign-in; bindStatus 0 means the account has no phone bound yet.
 */
public class ThirdLogin {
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
         * An int defaults to 0, so a reply that never sets bindStatus reads the same as an account
         * with no phone bound.
         */
        private int bindStatus;
        private String accountId;
        private String username;
        private String password;

        public int getBindStatus() {
            return bindStatus;
        }

        public void setBindStatus(int bindStatus) {
            this.bindStatus = bindStatus;
        }

        public String getAccountId() {
            return accountId;
        }

        public void setAccountId(String accountId) {
            this.accountId = accountId;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }
    }
}
