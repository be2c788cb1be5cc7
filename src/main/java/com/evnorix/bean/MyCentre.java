/*
 * Holds a code, an info string and one DataBean with the profile fields plus three membership
 * fields: isVip, vipName and vipExpiryDate. Nothing is initialised, so data and every string are
 * null until set. All values are strings, including birthday and vipExpiryDate, so date handling
 * means parsing them first.
 */
package com.evnorix.bean;

/**
 * The signed-in user's profile; isVip "0" none, "1" member, "2" expired.
 */
public class MyCentre {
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
         * Kept as a plain string with no format check.
         */
        private String avatar;
        private String nickName;
        private String userName;
        private String mobile;
        private String sex;
        /**
         * Held as text, with no date format fixed here.
         */
        private String birthday;
        private String email;
        /**
         * A string, so checks compare text, for example "1".equals(getIsVip()), which gives false
         * rather than an exception when isVip is null.
         */
        private String isVip;
        /**
         * vipName and vipExpiryDate are set independently of isVip, and nothing here clears them
         * when the status changes.
         */
        private String vipName;
        private String vipExpiryDate;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getIsVip() {
            return isVip;
        }

        public void setIsVip(String isVip) {
            this.isVip = isVip;
        }

        public String getVipName() {
            return vipName;
        }

        public void setVipName(String vipName) {
            this.vipName = vipName;
        }

        public String getVipExpiryDate() {
            return vipExpiryDate;
        }

        public void setVipExpiryDate(String vipExpiryDate) {
            this.vipExpiryDate = vipExpiryDate;
        }
    }
}
