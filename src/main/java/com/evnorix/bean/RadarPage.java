/*
 * Holds everything one ability page shows, under code, info and data: a list of abilities, a list
 * of evaluations, a list of work records and one education record. DataBean creates all four
 * members eagerly, so a fresh instance gives empty lists and an empty EducationBean rather than
 * null. Every leaf value is a String, including the flags that MyWork and MyEducation store as
 * ints, so moving data between these types means converting between "1" and 1. The getters and
 * setters only store and return references, without copying.
 */
package com.evnorix.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 能力雷达图页：各项能力的得分率和段位、企业评价、工作经历和学历。
 */
public class RadarPage {
    private String code;
    private String info;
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
         * Each of the four members starts non-null; a setter receiving null makes later reads
         * through that getter fail.
         */
        private List<AbilityListBean> abilityList = new ArrayList<>();
        private List<EvaListBean> evaList = new ArrayList<>();
        private List<WorksBean> works = new ArrayList<>();
        private EducationBean education = new EducationBean();

        public List<AbilityListBean> getAbilityList() {
            return abilityList;
        }

        public void setAbilityList(List<AbilityListBean> abilityList) {
            this.abilityList = abilityList;
        }

        public List<EvaListBean> getEvaList() {
            return evaList;
        }

        public void setEvaList(List<EvaListBean> evaList) {
            this.evaList = evaList;
        }

        public List<WorksBean> getWorks() {
            return works;
        }

        public void setWorks(List<WorksBean> works) {
            this.works = works;
        }

        public EducationBean getEducation() {
            return education;
        }

        public void setEducation(EducationBean education) {
            this.education = education;
        }

        /**
         * One ability; its id, name, rate, grade and level fields are all strings with no default.
         */
        public static class AbilityListBean {
            private String abilityitemId;
            private String abilityitem;
            /**
             * A String, so parse it before computing with it or plotting it, and handle null,
             * since nothing sets a default.
             */
            private String rait;
            /**
             * gradeName, duanName and duanIcon are display strings held as given, and nothing here
             * checks that they match rait.
             */
            private String gradeName;
            private String duanName;
            private String duanIcon;

            public String getAbilityitemId() {
                return abilityitemId;
            }

            public void setAbilityitemId(String abilityitemId) {
                this.abilityitemId = abilityitemId;
            }

            public String getAbilityitem() {
                return abilityitem;
            }

            public void setAbilityitem(String abilityitem) {
                this.abilityitem = abilityitem;
            }

            public String getRait() {
                return rait;
            }

            public void setRait(String rait) {
                this.rait = rait;
            }

            public String getGradeName() {
                return gradeName;
            }

            public void setGradeName(String gradeName) {
                this.gradeName = gradeName;
            }

            public String getDuanName() {
                return duanName;
            }

            public void setDuanName(String duanName) {
                this.duanName = duanName;
            }

            public String getDuanIcon() {
                return duanIcon;
            }

            public void setDuanIcon(String duanIcon) {
                this.duanIcon = duanIcon;
            }
        }

        /**
         * One evaluation, with its text and creation time, both as plain strings.
         */
        public static class EvaListBean {
            private String content;
            private String createTime;

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }
        }

        /**
         * Has the same fields as MyWork.DataBean.WorksBean, but it is a separate type, so a value
         * of one cannot be passed where the other is expected.
         */
        public static class WorksBean {
            private String id;
            private String companyName;
            private String operationType;
            private String position;
            private String workTask;
            /**
             * Stored as a String here, where MyWork stores an int, so test it with
             * "1".equals(isWork), and an unset value is null rather than 0.
             */
            private String isWork;
            /**
             * Built eagerly, so getWorkingLife() is not null on a fresh record.
             */
            private WorkingLifeBean workingLife = new WorkingLifeBean();

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getCompanyName() {
                return companyName;
            }

            public void setCompanyName(String companyName) {
                this.companyName = companyName;
            }

            public String getOperationType() {
                return operationType;
            }

            public void setOperationType(String operationType) {
                this.operationType = operationType;
            }

            public String getPosition() {
                return position;
            }

            public void setPosition(String position) {
                this.position = position;
            }

            public String getWorkTask() {
                return workTask;
            }

            public void setWorkTask(String workTask) {
                this.workTask = workTask;
            }

            public String getIsWork() {
                return isWork;
            }

            public void setIsWork(String isWork) {
                this.isWork = isWork;
            }

            public WorkingLifeBean getWorkingLife() {
                return workingLife;
            }

            public void setWorkingLife(WorkingLifeBean workingLife) {
                this.workingLife = workingLife;
            }

            /**
             * Pairs a code with its display text, as in MyWork.
             */
            public static class WorkingLifeBean {
                private String code;
                private String text;

                public String getCode() {
                    return code;
                }

                public void setCode(String code) {
                    this.code = code;
                }

                public String getText() {
                    return text;
                }

                public void setText(String text) {
                    this.text = text;
                }
            }
        }

        /**
         * Has a subset of MyEducation's EducationBean fields and omits academicTitle, grade and
         * academicImg.
         */
        public static class EducationBean {
            private String schoolName;
            private String studyStartTime;
            private String studyEndTime;
            private String education;
            private String major;
            /**
             * unified and isEducation are Strings here but ints in MyEducation, so an unset value
             * here is null, not 0, and the check must be "1".equals(...) rather than == 1.
             */
            private String unified;
            private String isEducation;
            private String certificateNo;
            /**
             * certificateNo and diploma are free text held as given, and both stay null until set.
             */
            private String diploma;

            public String getSchoolName() {
                return schoolName;
            }

            public void setSchoolName(String schoolName) {
                this.schoolName = schoolName;
            }

            public String getStudyStartTime() {
                return studyStartTime;
            }

            public void setStudyStartTime(String studyStartTime) {
                this.studyStartTime = studyStartTime;
            }

            public String getStudyEndTime() {
                return studyEndTime;
            }

            public void setStudyEndTime(String studyEndTime) {
                this.studyEndTime = studyEndTime;
            }

            public String getEducation() {
                return education;
            }

            public void setEducation(String education) {
                this.education = education;
            }

            public String getMajor() {
                return major;
            }

            public void setMajor(String major) {
                this.major = major;
            }

            public String getUnified() {
                return unified;
            }

            public void setUnified(String unified) {
                this.unified = unified;
            }

            public String getIsEducation() {
                return isEducation;
            }

            public void setIsEducation(String isEducation) {
                this.isEducation = isEducation;
            }

            public String getCertificateNo() {
                return certificateNo;
            }

            public void setCertificateNo(String certificateNo) {
                this.certificateNo = certificateNo;
            }

            public String getDiploma() {
                return diploma;
            }

            public void setDiploma(String diploma) {
                this.diploma = diploma;
            }
        }
    }
}
