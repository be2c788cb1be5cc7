/*
 * Holds a code, an info string and a data payload that pairs one applicant profile (UserBean) with
 * a list of conversion records (ChangeListBean). Every field starts non-null: strings as "", the
 * list and the nested objects as fresh instances. A reader can therefore walk data.user or
 * data.changeList without null checks, as long as no setter has been handed null. The getters
 * return the held objects themselves, so changes made through them show up in this bean.
 */
package com.evnorix.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Credit conversion form data: the applicant's profile, and the existing conversion records (an
 * empty changeList means no application yet).
 */
public class GetChangeInfoBean {
    /**
     * Starts as "" rather than null, so a comparison such as code.equals(...) works on a freshly
     * built bean, though setCode can still store null.
     */
    private String code = "";
    private String info = "";
    /**
     * Built eagerly so getData() returns a usable object before any setter runs; setData(null)
     * removes that guarantee.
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
        /**
         * The getter hands out this same list, so adding to or clearing the returned list changes
         * the bean's content directly.
         */
        private List<ChangeListBean> changeList = new ArrayList<>();
        private UserBean user = new UserBean();

        public List<ChangeListBean> getChangeList() {
            return changeList;
        }

        /**
         * Stores the given reference as is, with no copy and no null check, so passing null makes
         * getChangeList() return null.
         */
        public void setChangeList(List<ChangeListBean> changeList) {
            this.changeList = changeList;
        }

        public UserBean getUser() {
            return user;
        }

        public void setUser(UserBean user) {
            this.user = user;
        }

        /**
         * Carries the same seven fields as UserBean plus regTime, so a record can be shown with
         * the profile layout and one extra time. Every field is a plain string with no format
         * check.
         */
        public static class ChangeListBean {
            private String userName = "";
            private String idCard = "";
            private String schoolNum = "";
            private String schoolTime = "";
            private String certificateName = "";
            private String certificateNum = "";
            private String award = "";
            /**
             * Kept as text, so any date ordering or arithmetic needs the caller to parse it first.
             */
            private String regTime = "";

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public String getIdCard() {
                return idCard;
            }

            public void setIdCard(String idCard) {
                this.idCard = idCard;
            }

            public String getSchoolNum() {
                return schoolNum;
            }

            public void setSchoolNum(String schoolNum) {
                this.schoolNum = schoolNum;
            }

            public String getSchoolTime() {
                return schoolTime;
            }

            public void setSchoolTime(String schoolTime) {
                this.schoolTime = schoolTime;
            }

            public String getCertificateName() {
                return certificateName;
            }

            public void setCertificateName(String certificateName) {
                this.certificateName = certificateName;
            }

            public String getCertificateNum() {
                return certificateNum;
            }

            public void setCertificateNum(String certificateNum) {
                this.certificateNum = certificateNum;
            }

            public String getAward() {
                return award;
            }

            public void setAward(String award) {
                this.award = award;
            }

            public String getRegTime() {
                return regTime;
            }

            public void setRegTime(String regTime) {
                this.regTime = regTime;
            }
        }

        /**
         * The applicant's current details, mirroring ChangeListBean field for field except that it
         * has no regTime; every field starts as "".
         */
        public static class UserBean {
            private String userName = "";
            private String idCard = "";
            private String schoolNum = "";
            private String schoolTime = "";
            private String certificateName = "";
            private String certificateNum = "";
            private String award = "";

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public String getIdCard() {
                return idCard;
            }

            public void setIdCard(String idCard) {
                this.idCard = idCard;
            }

            public String getSchoolNum() {
                return schoolNum;
            }

            public void setSchoolNum(String schoolNum) {
                this.schoolNum = schoolNum;
            }

            public String getSchoolTime() {
                return schoolTime;
            }

            public void setSchoolTime(String schoolTime) {
                this.schoolTime = schoolTime;
            }

            public String getCertificateName() {
                return certificateName;
            }

            public void setCertificateName(String certificateName) {
                this.certificateName = certificateName;
            }

            public String getCertificateNum() {
                return certificateNum;
            }

            public void setCertificateNum(String certificateNum) {
                this.certificateNum = certificateNum;
            }

            public String getAward() {
                return award;
            }

            public void setAward(String award) {
                this.award = award;
            }
        }
    }
}
