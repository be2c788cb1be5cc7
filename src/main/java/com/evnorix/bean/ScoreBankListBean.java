/*
 * Models the score-bank reply as a tree. The outer object holds code, info and a DataBean, and
 * DataBean holds the list of UserctListBean certificate rows and one BankCountInfoBean of
 * bank-wide counters. Each row holds its own fields plus a ChangeInfoBean and an ExamInfoBean.
 * Every reference field here starts non-null: strings start as "", the list as an empty ArrayList
 * and each nested bean as a new instance, so a freshly built object can be walked down to any leaf
 * without a null check. Setters store whatever they receive, null included, so that guarantee
 * lasts only until a setter is given null.
 */
package com.evnorix.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Certificates in the score bank with their conversion and exam state, and the bank's counters.
 */
public class ScoreBankListBean {
    /**
     * Defaults of "" keep getCode() and getInfo() non-null on a fresh object, so calling equals on
     * them does not throw before anything has been set.
     */
    private String code = "";
    private String info = "";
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

    /**
     * setData replaces the whole tree. A new DataBean() still brings its own empty list and
     * counters, while passing null makes getData() return null.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * getUserctList() returns the stored ArrayList itself, not a copy, so rows added, removed or
     * reordered through it change this bean directly.
     */
    public static class DataBean {
        /**
         * Both start non-null, so callers can iterate userctList and read bankCountInfo without
         * checks until a setter replaces them.
         */
        private List<UserctListBean> userctList = new ArrayList<>();
        private BankCountInfoBean bankCountInfo = new BankCountInfoBean();

        public List<UserctListBean> getUserctList() {
            return userctList;
        }

        /**
         * Stores the given list as is. Passing null makes getUserctList() return null, and later
         * iteration throws NullPointerException.
         */
        public void setUserctList(List<UserctListBean> userctList) {
            this.userctList = userctList;
        }

        public BankCountInfoBean getBankCountInfo() {
            return bankCountInfo;
        }

        public void setBankCountInfo(BankCountInfoBean bankCountInfo) {
            this.bankCountInfo = bankCountInfo;
        }

        /**
         * Holds bank-wide totals as strings. creditScore here is separate from the per-row
         * creditScore in UserctListBean, so setting one never touches the other.
         * Integer.parseInt("") throws NumberFormatException, so parsing the default "" needs a
         * guard.
         */
        public static class BankCountInfoBean {
            private String changeCert = "";
            private String creditScore = "";
            private String changeSuccess = "";

            public String getChangeCert() {
                return changeCert;
            }

            public void setChangeCert(String changeCert) {
                this.changeCert = changeCert;
            }

            public String getCreditScore() {
                return creditScore;
            }

            public void setCreditScore(String creditScore) {
                this.creditScore = creditScore;
            }

            public String getChangeSuccess() {
                return changeSuccess;
            }

            public void setChangeSuccess(String changeSuccess) {
                this.changeSuccess = changeSuccess;
            }
        }

        /**
         * lantext and the four flags are list state set while a row is bound, not server data.
         */
        public static class UserctListBean {
            /**
             * Ids, names, dates and status fields are all strings. isStudy, isConvert, isApply and
             * isexam are not booleans, so any check on them has to compare text, and this class
             * defines no allowed values for them.
             */
            private String id = "";
            private String certificateName = "";
            private String userName = "";
            private String awardTime = "";
            private String certificateNum = "";
            private String validity = "";
            private String award = "";
            private String djTime = "";
            private String isStudy = "";
            private String isConvert = "";
            private String isApply = "";
            private String isexam = "";
            private String creditScore = "";
            private String applyType = "";
            /**
             * Both nested beans start as new instances, so getChangeInfo().getAuditState() and
             * getExamInfo().getCertExamStatus() return "" rather than throwing on a fresh row.
             */
            private ChangeInfoBean changeInfo = new ChangeInfoBean();
            private ExamInfoBean examInfo = new ExamInfoBean();
            /**
             * lantext starts as "" like the server fields, so a row that was never bound returns
             * "" rather than null.
             */
            private String lantext = "";
            /**
             * These are primitive booleans, so each row starts with all four flags false. Because
             * they live on the row object, a rebuilt or replaced row starts over at false and any
             * earlier setting is lost.
             */
            private boolean isSuccessIsShow;
            private boolean isStatusIsShow;
            /**
             * isexamEnable and changeEnable are independent: setting one never changes the other
             * or any server field.
             */
            private boolean isexamEnable;
            private boolean changeEnable;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getCertificateName() {
                return certificateName;
            }

            public void setCertificateName(String certificateName) {
                this.certificateName = certificateName;
            }

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public String getAwardTime() {
                return awardTime;
            }

            public void setAwardTime(String awardTime) {
                this.awardTime = awardTime;
            }

            public String getCertificateNum() {
                return certificateNum;
            }

            public void setCertificateNum(String certificateNum) {
                this.certificateNum = certificateNum;
            }

            public String getValidity() {
                return validity;
            }

            public void setValidity(String validity) {
                this.validity = validity;
            }

            public String getAward() {
                return award;
            }

            public void setAward(String award) {
                this.award = award;
            }

            public String getDjTime() {
                return djTime;
            }

            public void setDjTime(String djTime) {
                this.djTime = djTime;
            }

            public String getIsStudy() {
                return isStudy;
            }

            public void setIsStudy(String isStudy) {
                this.isStudy = isStudy;
            }

            public String getIsConvert() {
                return isConvert;
            }

            public void setIsConvert(String isConvert) {
                this.isConvert = isConvert;
            }

            public String getIsApply() {
                return isApply;
            }

            public void setIsApply(String isApply) {
                this.isApply = isApply;
            }

            public String getIsexam() {
                return isexam;
            }

            public void setIsexam(String isexam) {
                this.isexam = isexam;
            }

            public String getCreditScore() {
                return creditScore;
            }

            public void setCreditScore(String creditScore) {
                this.creditScore = creditScore;
            }

            public String getApplyType() {
                return applyType;
            }

            public void setApplyType(String applyType) {
                this.applyType = applyType;
            }

            public ChangeInfoBean getChangeInfo() {
                return changeInfo;
            }

            public void setChangeInfo(ChangeInfoBean changeInfo) {
                this.changeInfo = changeInfo;
            }

            public ExamInfoBean getExamInfo() {
                return examInfo;
            }

            public void setExamInfo(ExamInfoBean examInfo) {
                this.examInfo = examInfo;
            }

            public String getLantext() {
                return lantext;
            }

            public void setLantext(String lantext) {
                this.lantext = lantext;
            }

            public boolean isSuccessIsShow() {
                return isSuccessIsShow;
            }

            public void setIsSuccessIsShow(boolean isSuccessIsShow) {
                this.isSuccessIsShow = isSuccessIsShow;
            }

            public boolean isStatusIsShow() {
                return isStatusIsShow;
            }

            public void setIsStatusIsShow(boolean isStatusIsShow) {
                this.isStatusIsShow = isStatusIsShow;
            }

            public boolean isIsexamEnable() {
                return isexamEnable;
            }

            public void setIsexamEnable(boolean isexamEnable) {
                this.isexamEnable = isexamEnable;
            }

            public boolean isChangeEnable() {
                return changeEnable;
            }

            public void setChangeEnable(boolean changeEnable) {
                this.changeEnable = changeEnable;
            }

            /**
             * Holds the conversion review state for one row, and all four strings start as "".
             * convertCertHtml is stored and returned unchanged as a plain string.
             */
            public static class ChangeInfoBean {
                private String auditState = "";
                private String validityTime = "";
                private String reason = "";
                private String convertCertHtml = "";

                public String getAuditState() {
                    return auditState;
                }

                public void setAuditState(String auditState) {
                    this.auditState = auditState;
                }

                public String getValidityTime() {
                    return validityTime;
                }

                public void setValidityTime(String validityTime) {
                    this.validityTime = validityTime;
                }

                public String getReason() {
                    return reason;
                }

                public void setReason(String reason) {
                    this.reason = reason;
                }

                public String getConvertCertHtml() {
                    return convertCertHtml;
                }

                public void setConvertCertHtml(String convertCertHtml) {
                    this.convertCertHtml = convertCertHtml;
                }
            }

            /**
             * Holds the exam state for one row in two strings, both starting as "". This class
             * defines no allowed values for either.
             */
            public static class ExamInfoBean {
                private String certExamStatus = "";
                private String cerQualified = "";

                public String getCertExamStatus() {
                    return certExamStatus;
                }

                public void setCertExamStatus(String certExamStatus) {
                    this.certExamStatus = certExamStatus;
                }

                public String getCerQualified() {
                    return cerQualified;
                }

                public void setCerQualified(String cerQualified) {
                    this.cerQualified = cerQualified;
                }
            }
        }
    }
}
