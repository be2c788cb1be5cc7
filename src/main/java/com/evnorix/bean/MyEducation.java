/*
 * Holds one education score and one education record in three nested levels: the outer object with
 * code, info and data, then DataBean with the score, then EducationBean with the record. Both
 * nested objects are created when their parent is built, so a fresh instance can be read through
 * getData().getEducation() without null checks until a setter replaces them. No method computes
 * anything; each getter returns its field and each setter overwrites it.
 */
package com.evnorix.bean;

/**
 * The user's education score and education record.
 */
public class MyEducation {
    /**
     * Nothing initialises code or info, so both stay null until set, unlike the "" defaults used
     * by some sibling beans.
     */
    private String code;
    private String info;
    /**
     * Created eagerly so getData() is not null on a new instance; setData(null) removes that
     * guarantee for every later caller.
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
         * The score is kept as text, so a caller that needs a number must parse it and handle a
         * null value first, because nothing here sets a default.
         */
        private String studyScore;
        /**
         * Eagerly built like data, so getEducation() on a fresh DataBean returns an empty record
         * rather than null.
         */
        private EducationBean education = new EducationBean();

        public String getStudyScore() {
            return studyScore;
        }

        public void setStudyScore(String studyScore) {
            this.studyScore = studyScore;
        }

        public EducationBean getEducation() {
            return education;
        }

        public void setEducation(EducationBean education) {
            this.education = education;
        }

        /**
         * The education record; isEducation 1 means verified, unified 1 means full-time enrolment.
         */
        public static class EducationBean {
            /**
             * An int field defaults to 0 when no value is set, so an unfilled record reads as the
             * not-verified case rather than as missing.
             */
            private int isEducation;
            /**
             * Also defaults to 0, so the full-time test is false for an unfilled record.
             */
            private int unified;
            private String schoolName;
            /**
             * The start and end times are plain strings with no format enforced here, so any
             * comparison or date parsing is up to the caller.
             */
            private String studyStartTime;
            private String studyEndTime;
            private String education;
            private String major;
            /**
             * The remaining fields are free text held exactly as set, and every one stays null
             * until a setter fills it.
             */
            private String certificateNo;
            private String diploma;
            private String academicTitle;
            private String grade;
            private String academicImg;

            public int getIsEducation() {
                return isEducation;
            }

            public void setIsEducation(int isEducation) {
                this.isEducation = isEducation;
            }

            public int getUnified() {
                return unified;
            }

            public void setUnified(int unified) {
                this.unified = unified;
            }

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

            public String getAcademicTitle() {
                return academicTitle;
            }

            public void setAcademicTitle(String academicTitle) {
                this.academicTitle = academicTitle;
            }

            public String getGrade() {
                return grade;
            }

            public void setGrade(String grade) {
                this.grade = grade;
            }

            public String getAcademicImg() {
                return academicImg;
            }

            public void setAcademicImg(String academicImg) {
                this.academicImg = academicImg;
            }
        }
    }
}
