/*
 * Plain mutable holder for a result: an outer object with a code string, a boolean status, a
 * timestamp string and a list of nested DataBean entries. Every field in the nested entry is a
 * String, so dates, counts, scores and yes/no flags go in and out as text, and any parsing or
 * comparison happens in the callers. No method computes anything. Each getter returns its field
 * and each setter overwrites it, so calls may come in any order, and unset fields read as null
 * (status reads false).
 */
package com.evnorix.bean;

import java.util.List;

/**
 * Not Serializable, unlike ContinueStudayBean in the same package, so Java object serialization of
 * an instance would need this class and its nested DataBean declared Serializable.
 */
public class ChangeRecordBean {

    private String code;
    /**
     * Primitive boolean, so an instance whose setStatus was never called reads false, and that
     * cannot be told apart from an explicit false.
     */
    private boolean status;
    private String timestamp;
    /**
     * Holds whatever list reference setData received and starts as null, so code iterating
     * getData() has to handle null as well as an empty list.
     */
    private List<DataBean> data;
/**
 * With no other constructor this matches the implicit one, but declaring it keeps no-arg creation
 * available if a constructor with parameters is added, since Java then drops the implicit one.
 */
public ChangeRecordBean(){}
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to or removing from the result changes
     * this bean's data.
     */
    public List<DataBean> getData() {
        return data;
    }

    /**
     * Stores the caller's list by reference without a null check; later changes the caller makes
     * to that list show up through getData().
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested type, so entries are created without an outer ChangeRecordBean instance. It
     * shares the simple name DataBean with the nested types of CompareFacesBean and
     * ContinueStudayBean, so code importing more than one must qualify the name.
     */
    public static class DataBean {

        private String affirmDate;
        private String affirmNum;
        private String award;
        private String certificateName;
        private String certificateNum;
        private String id;
        private String industry;//产业
        /**
         * The is-prefixed fields (isAffirm, isFull, isNew, isChange, isConvert, isStudy) are
         * Strings, not booleans, so their accessors are getIs.../setIs..., and any check on them
         * must compare text and allow for null.
         */
        private String isAffirm;//认定标志
        private String isFull;//是否满分
        private String isNew;//是否是最新
        private String reason;//申诉原因
        /**
         * Hour totals such as sumperiod and userperiod are text, so adding or comparing them needs
         * a parse first, and a null or non-numeric value fails at that parse, not here.
         */
        private String sumperiod;//学时
        private String userId;
        private String certificateId;
        private String organization;//机构


        private String idCard;
        private String discipline;//学科
        private String certificateCode;//证书编号
        private String isStudy;//学历
        private String studycertifimage;
        private String userperiod;
        /**
         * disciplineScore, creditScore and score are Strings, so ordering them needs a parse;
         * compared as text, "9" sorts after "10".
         */
        private String disciplineScore;
        private String creditScore;
        /**
         * createTime, updateTime, affirmDate, awardTime and validityTime are text with no format
         * enforced, so any date arithmetic depends on whatever format the setter was given.
         */
        private String createTime;
        private String updateTime;
        private String createUser;
        private String updateUser;
        /**
         * Stored exactly as set; the bean does not transform or inspect this text.
         */
        private String convertCertHtml;
        private String isChange;//是否变更过
        /**
         * The accessors getCerttificateImage/setCerttificateImage define the bean property name,
         * so any lookup of the property by name must use this exact spelling.
         */
        private String certtificateImage;
        private String validity;
        private String validityTime;
        private String certificatetemplate;
        private String sysUsercertificateId;
        private String score;//成绩
        private String auditState;//审核状态
        private String awardTime;//认定时间
        private String isConvert;//是否可转换

        public String getIsConvert() {
            return isConvert;
        }

        public void setIsConvert(String isConvert) {
            this.isConvert = isConvert;
        }

        /**
         * id, certificateId and sysUsercertificateId are separate values, and none is derived from
         * another, so each must be set on its own.
         */
        public String getSysUsercertificateId() {
            return sysUsercertificateId;
        }

        public void setSysUsercertificateId(String sysUsercertificateId) {
            this.sysUsercertificateId = sysUsercertificateId;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public String getUserperiod() {
            return userperiod;
        }

        public void setUserperiod(String userperiod) {
            this.userperiod = userperiod;
        }

        public String getIdCard() {
            return idCard;
        }

        public void setIdCard(String idCard) {
            this.idCard = idCard;
        }

        public String getCertificateId() {
            return certificateId;
        }

        public void setCertificateId(String certificateId) {
            this.certificateId = certificateId;
        }

        public String getStudycertifimage() {
            return studycertifimage;
        }

        public void setStudycertifimage(String studycertifimage) {
            this.studycertifimage = studycertifimage;
        }

        public String getCertificateName() {
            return certificateName;
        }

        public void setCertificateName(String certificateName) {
            this.certificateName = certificateName;
        }

        public String getIndustry() {
            return industry;
        }

        public void setIndustry(String industry) {
            this.industry = industry;
        }

        public String getDiscipline() {
            return discipline;
        }

        public void setDiscipline(String discipline) {
            this.discipline = discipline;
        }

        public String getIsStudy() {
            return isStudy;
        }

        public void setIsStudy(String isStudy) {
            this.isStudy = isStudy;
        }

        public String getAwardTime() {
            return awardTime;
        }

        public void setAwardTime(String awardTime) {
            this.awardTime = awardTime;
        }

        public String getAuditState() {
            return auditState;
        }

        public void setAuditState(String auditState) {
            this.auditState = auditState;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getAward() {
            return award;
        }

        public void setAward(String award) {
            this.award = award;
        }

        public String getAffirmDate() {
            return affirmDate;
        }

        public void setAffirmDate(String affirmDate) {
            this.affirmDate = affirmDate;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getSumperiod() {
            return sumperiod;
        }

        public void setSumperiod(String sumperiod) {
            this.sumperiod = sumperiod;
        }

        public String getValidityTime() {
            return validityTime;
        }

        public void setValidityTime(String validityTime) {
            this.validityTime = validityTime;
        }

        public String getCreditScore() {
            return creditScore;
        }

        public void setCreditScore(String creditScore) {
            this.creditScore = creditScore;
        }

        public String getCertificateCode() {
            return certificateCode;
        }

        public void setCertificateCode(String certificateCode) {
            this.certificateCode = certificateCode;
        }

        public String getAffirmNum() {
            return affirmNum;
        }

        public void setAffirmNum(String affirmNum) {
            this.affirmNum = affirmNum;
        }

        public String getUpdateUser() {
            return updateUser;
        }

        public void setUpdateUser(String updateUser) {
            this.updateUser = updateUser;
        }

        public String getCerttificateImage() {
            return certtificateImage;
        }

        public void setCerttificateImage(String certtificateImage) {
            this.certtificateImage = certtificateImage;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public String getIsNew() {
            return isNew;
        }

        public void setIsNew(String isNew) {
            this.isNew = isNew;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getIsAffirm() {
            return isAffirm;
        }

        public void setIsAffirm(String isAffirm) {
            this.isAffirm = isAffirm;
        }

        public String getDisciplineScore() {
            return disciplineScore;
        }

        public void setDisciplineScore(String disciplineScore) {
            this.disciplineScore = disciplineScore;
        }

        public String getConvertCertHtml() {
            return convertCertHtml;
        }

        public void setConvertCertHtml(String convertCertHtml) {
            this.convertCertHtml = convertCertHtml;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getOrganization() {
            return organization;
        }

        public void setOrganization(String organization) {
            this.organization = organization;
        }

        public String getCertificatetemplate() {
            return certificatetemplate;
        }

        public void setCertificatetemplate(String certificatetemplate) {
            this.certificatetemplate = certificatetemplate;
        }

        public String getCreateUser() {
            return createUser;
        }

        public void setCreateUser(String createUser) {
            this.createUser = createUser;
        }

        public String getValidity() {
            return validity;
        }

        public void setValidity(String validity) {
            this.validity = validity;
        }

        public String getIsFull() {
            return isFull;
        }

        public void setIsFull(String isFull) {
            this.isFull = isFull;
        }

        public String getCertificateNum() {
            return certificateNum;
        }

        public void setCertificateNum(String certificateNum) {
            this.certificateNum = certificateNum;
        }


        /**
         * Like every other setter in this type, setIsChange stores its argument as given, null
         * included.
         */
        public String getIsChange() {
            return isChange;
        }

        public void setIsChange(String isChange) {
            this.isChange = isChange;
        }
    }
}
