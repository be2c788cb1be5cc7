/*
 * Holds a response envelope whose data object wraps a list of UserctListBean items, each
 * describing one certificate record with nested study settings, exam details and change details.
 * Unlike GradeListBean, none of these types implements Serializable, and code here is a String
 * rather than an int. Flags and numbers are held as Strings, so callers compare them with
 * "1".equals(value) rather than ==, and parse numeric text themselves. The only accessors beyond
 * plain get and set are the get-form duplicates of the two boolean getters.
 */
package com.evnorix.bean;

import java.util.List;

/**
 * Not Serializable, so passing it through Java object serialization throws
 * NotSerializableException; adding the marker here alone would not be enough, since every nested
 * type it holds would need it too.
 */
public class MyCertificateBean {

    /**
     * Held as a String, so compare it with equals against text rather than as a number; it is null
     * until set.
     */
    private String code;
    private boolean status;
    private DataBean data;
    private String timestamp;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Static nested, so it is created with new MyCertificateBean.DataBean() and needs no outer
     * instance.
     */
    public static class DataBean {
        /**
         * getUserctList returns null until setUserctList is called, and it returns the stored list
         * itself, so callers that iterate it need a null check and edits through it change this
         * bean.
         */
        private List<UserctListBean> userctList;

        public List<UserctListBean> getUserctList() {
            return userctList;
        }

        public void setUserctList(List<UserctListBean> userctList) {
            this.userctList = userctList;
        }

        /**
         * Static, so items can be created on their own, but the three holders ExamInfoData,
         * StudyConfigData and ChangeInfoData are inner classes and each needs an instance of this
         * class to exist.
         */
        public static class UserctListBean {

            private String applyType;//2新增，1变更。如果是认证成功状态下显示“新增”，否则显示“变更”
            private String isFull;//是否满分
            private String lantext;//标题文字
            private StudyConfigData studyConfig;
            /**
             * Text, not a number: compare it with creditScore only after parsing both, since
             * string order puts "10" before "9".
             */
            private String learnCourse;//已学课程学分
            /**
             * Unlike the String flags, these two are primitive booleans that default to false, so
             * both layouts start hidden until a setter turns them on.
             */
            private boolean successIsShow;//报名成功状态布局是否显示
            private boolean statusIsShow;//等待报名状态布局是否显示

            private String creditScore;//总学分
            private ExamInfoData examInfo;//考试
            private String isexam;//0,1
            private ChangeInfoData changeInfo;//变更
            /**
             * Compare with equals. The value "5" is neither of the other two listed states, so a
             * plain true/false test on this field loses that case.
             */
            private String isLearn;//是否已学习 "1" => "已学习''0' => '未学习''5' => '提交'
            private String isConvert;//是否变更
            private String certificateName;
            private String userName;
            private String isStudy;//是否已学 1已学完 0未学完
            /**
             * Independent of StudyConfigData.awardTime; the class keeps both and never copies one
             * into the other.
             */
            private String awardTime;//发证时间
            /**
             * Several codes are listed, and the listed 1 and 4 carry the same meaning, so a check
             * for the submitted state needs to accept both.
             */
            private String isApply;//是否证书申请（0未提交 1提交  2在学时长不够 4提交）
            private String djTime;//申报时间
            private String award;//奖状记录ID，通过当前ID查找奖状
            private String syscertifiId;//证书对应的模板id
            private String certifichange;
            private String id;
            private String validity;//证书有效期
            private String certificateNum;//证书id

            public String getApplyType() {
                return applyType;
            }

            public void setApplyType(String applyType) {
                this.applyType = applyType;
            }

            public String getIsFull() {
                return isFull;
            }

            public void setIsFull(String isFull) {
                this.isFull = isFull;
            }

            public String getLantext() {
                return lantext;
            }

            public void setLantext(String lantext) {
                this.lantext = lantext;
            }

            public StudyConfigData getStudyConfig() {
                return studyConfig;
            }

            public void setStudyConfig(StudyConfigData studyConfig) {
                this.studyConfig = studyConfig;
            }

            public String getLearnCourse() {
                return learnCourse;
            }

            public void setLearnCourse(String learnCourse) {
                this.learnCourse = learnCourse;
            }

            public boolean isSuccessIsShow() {
                return successIsShow;
            }

            public void setSuccessIsShow(boolean successIsShow) {
                this.successIsShow = successIsShow;
            }

            public boolean isStatusIsShow() {
                return statusIsShow;
            }

            public void setStatusIsShow(boolean statusIsShow) {
                this.statusIsShow = statusIsShow;
            }

            /** Same as isSuccessIsShow(); the get form gives Kotlin callers the property successIsShow. */
            public boolean getSuccessIsShow() {
                return successIsShow;
            }

            /** Same as isStatusIsShow(); the get form gives Kotlin callers the property statusIsShow. */
            public boolean getStatusIsShow() {
                return statusIsShow;
            }

            public String getCreditScore() {
                return creditScore;
            }

            public void setCreditScore(String creditScore) {
                this.creditScore = creditScore;
            }

            public ExamInfoData getExamInfo() {
                return examInfo;
            }

            public void setExamInfo(ExamInfoData examInfo) {
                this.examInfo = examInfo;
            }

            public String getIsexam() {
                return isexam;
            }

            public void setIsexam(String isexam) {
                this.isexam = isexam;
            }

            public ChangeInfoData getChangeInfo() {
                return changeInfo;
            }

            public void setChangeInfo(ChangeInfoData changeInfo) {
                this.changeInfo = changeInfo;
            }

            public String getIsLearn() {
                return isLearn;
            }

            public void setIsLearn(String isLearn) {
                this.isLearn = isLearn;
            }

            public String getIsConvert() {
                return isConvert;
            }

            public void setIsConvert(String isConvert) {
                this.isConvert = isConvert;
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

            public String getIsApply() {
                return isApply;
            }

            public void setIsApply(String isApply) {
                this.isApply = isApply;
            }

            public String getDjTime() {
                return djTime;
            }

            public void setDjTime(String djTime) {
                this.djTime = djTime;
            }

            public String getAward() {
                return award;
            }

            public void setAward(String award) {
                this.award = award;
            }

            public String getSyscertifiId() {
                return syscertifiId;
            }

            public void setSyscertifiId(String syscertifiId) {
                this.syscertifiId = syscertifiId;
            }

            public String getCertifichange() {
                return certifichange;
            }

            public void setCertifichange(String certifichange) {
                this.certifichange = certifichange;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getValidity() {
                return validity;
            }

            public void setValidity(String validity) {
                this.validity = validity;
            }

            public String getCertificateNum() {
                return certificateNum;
            }

            public void setCertificateNum(String certificateNum) {
                this.certificateNum = certificateNum;
            }

            /**
             * Non-static inner class: code outside the item creates one as item.new
             * ExamInfoData(), and each instance keeps a hidden reference to that item. Its
             * constructor takes the enclosing item implicitly, so there is no real no-argument
             * constructor for code that creates objects by reflection.
             */
            public class ExamInfoData {
                private String examId;
                /**
                 * Exam status and qualification are both free text; nothing here ties them
                 * together or validates them.
                 */
                private String certExamStatus;
                private String cerQualified;

                public String getExamId() {
                    return examId;
                }

                public void setExamId(String examId) {
                    this.examId = examId;
                }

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

            /**
             * Also an inner class with a hidden reference to its item, so the same creation rule
             * as ExamInfoData applies.
             */
            public class StudyConfigData {
                private String period;//要求学习总时长（小时）
                private String studyStartTime;//学习起始时间
                /**
                 * Kept as text; parse it before any arithmetic, since the type implies no currency
                 * or precision.
                 */
                private String registrationFee;//报名费用
                /**
                 * targetPeriod and offlinePeriod are both Strings, so a ratio of the two needs
                 * both parsed first ("6" and "12" give 0.5), and a null, blank or zero target has
                 * to be handled before dividing.
                 */
                private String targetPeriod;//总计目标线下学时
                private String offlinePeriod;//已取得线下学时
                private String studyEndTime;//学习截止时间
                private String awardTime;//发证时间

                public String getPeriod() {
                    return period;
                }

                public void setPeriod(String period) {
                    this.period = period;
                }

                public String getStudyStartTime() {
                    return studyStartTime;
                }

                public void setStudyStartTime(String studyStartTime) {
                    this.studyStartTime = studyStartTime;
                }

                public String getRegistrationFee() {
                    return registrationFee;
                }

                public void setRegistrationFee(String registrationFee) {
                    this.registrationFee = registrationFee;
                }

                public String getTargetPeriod() {
                    return targetPeriod;
                }

                public void setTargetPeriod(String targetPeriod) {
                    this.targetPeriod = targetPeriod;
                }

                public String getOfflinePeriod() {
                    return offlinePeriod;
                }

                public void setOfflinePeriod(String offlinePeriod) {
                    this.offlinePeriod = offlinePeriod;
                }

                public String getStudyEndTime() {
                    return studyEndTime;
                }

                public void setStudyEndTime(String studyEndTime) {
                    this.studyEndTime = studyEndTime;
                }

                public String getAwardTime() {
                    return awardTime;
                }

                public void setAwardTime(String awardTime) {
                    this.awardTime = awardTime;
                }
            }

            /**
             * A third inner holder, under the same outer-instance rule as ExamInfoData.
             */
            public class ChangeInfoData {
                private String validityTime;//证书有效期
                private String reason;//失败原因
                /**
                 * Only one code is documented; the setter does no checking, so any other value is
                 * stored and returned unchanged.
                 */
                private String auditState;//审核状态（1 提交）
                /**
                 * Holds raw template text; this class neither renders nor escapes it.
                 */
                private String convertCertHtml;//转换证书模板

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

                public String getAuditState() {
                    return auditState;
                }

                public void setAuditState(String auditState) {
                    this.auditState = auditState;
                }

                public String getConvertCertHtml() {
                    return convertCertHtml;
                }

                public void setConvertCertHtml(String convertCertHtml) {
                    this.convertCertHtml = convertCertHtml;
                }
            }
        }
    }
}
