/*
 * Holds a response envelope with a String code, a status flag, a timestamp and a list of DataBean
 * records, each a flat set of certificate application fields. No type here implements
 * Serializable, and there is no nesting below the list. Every field in DataBean is a String,
 * including scores, periods and yes/no flags. The accessors only store and return fields, with no
 * parsing, defaults or checks, so null means the value was never set.
 */
package com.evnorix.bean;

import java.util.List;

/**
 * Not Serializable, unlike GradeListBean, so it cannot go through Java object serialization
 * without adding the marker to both classes.
 */
public class ProoRemarkBean {

    private String code;
    private boolean status;
    private String timestamp;
    /**
     * getData returns this list itself, so edits through it change the bean; it is null until
     * setData is called.
     */
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested, so records are built with new ProoRemarkBean.DataBean() without an outer
     * instance.
     */
    public static class DataBean {

        private String applyType;//申请状态：2新增1变更
        private String createTime;
        private String organization;
        /**
         * Three score fields sit side by side (score, creditScore, disciplineScore); nothing here
         * computes one from the others, so each must be set on its own.
         */
        private String score;//总学分
        private String awardTime;//参加资质考试日期
        private String industry;
        private String idCard;
        private String isStudy;//是否已学习1,0
        /**
         * Text code: "1".equals(award) treats a null value as not submitted, whereas
         * award.equals("1") would throw NullPointerException when the field was never set.
         */
        private String award;//申办证书提交是否成功：0.页面证书未成功返回上一页，1.提交成功跳转个人中心
        private String certificateId;
        private String certificateNum;
        private String discipline;
        private String certificateName;
        private String affirmDate;
        private String id;
        private String sysusercertifiId;
        /**
         * Stored apart from userperiod, and both are text; neither is derived here, so a
         * difference such as "40" minus "25" giving 15 needs both parsed first.
         */
        private String sumperiod;
        private String creditScore;//证书学分
        private String certificateCode;//证书编号
        private String affirmNum;
        private String updateTime;
        private String isNew;
        private String userId;
        /**
         * Four codes are listed, so a plain success/failure test loses cases: "2" and "3" are
         * neither "1" nor "0".
         */
        private String isAffirm;//申请审核状态（2开始申办，1提交成功，0提交失败，3审核失败）
        private String disciplineScore;//剩余学分科目学分
        private String certificatetemplate;
        private String createUser;
        /**
         * A count of years held as text; no end date is derived from it in this class.
         */
        private String validity;//证书有效期（年）
        private String certtificateImage;
        /**
         * "1".equals(isFull) counts null and any text other than "1" as not full.
         */
        private String isFull;//是否学满:0.否，1.是
        private String updateUser;
        /**
         * isChange and isConvert are separate fields that this class never links, so setting one
         * leaves the other as it was.
         */
        private String isChange;//是否变更证书  1 变更 0 不变更
        private String studycertifimage;//学习证书LOGO
        private String userperiod;//学习总学时
        private String isConvert;//当前身份是否变更

        public String getApplyType() {
            return applyType;
        }

        public void setApplyType(String applyType) {
            this.applyType = applyType;
        }

        public String getSysusercertifiId() {
            return sysusercertifiId;
        }

        public void setSysusercertifiId(String sysusercertifiId) {
            this.sysusercertifiId = sysusercertifiId;
        }

        public String getIsConvert() {
            return isConvert;
        }

        public void setIsConvert(String isConvert) {
            this.isConvert = isConvert;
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

        public String getIsChange() {
            return isChange;
        }

        public void setIsChange(String isChange) {
            this.isChange = isChange;
        }
    }
}
