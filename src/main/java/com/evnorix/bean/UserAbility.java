/*
 * Maps the ability page reply: code, info and a DataBean of score strings, the buy flag, date
 * fields and one AnswerrecordBean for the latest test. data and answerrecord are created with the
 * object, so getData().getAnswerrecord() does not return null on a fresh instance. Every string
 * inside, including code and info, starts null.
 */
package com.evnorix.bean;

/**
 * 我的能力页：能力分、学习分、工作分及其满分，最近一次测评记录和是否已购买测评。
 */
public class UserAbility {
    /**
     * code and info have no default, unlike data, so a fresh object returns null for both.
     */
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
        private String abilityId;
        /**
         * isBuy is a string, not a boolean. The class fixes no values for it, so any check on it
         * compares text.
         */
        private String isBuy;
        private String education;
        /**
         * Each score is paired with its full mark as strings: myAbility with myAbilityAll,
         * studyScore with studyScoreAll and workScore with workScoreAll. A share such as 45 of 60
         * means parsing both, then 45 / 60 = 0.75, and parsing null or "" throws
         * NumberFormatException.
         */
        private String myAbility;
        private String myAbilityAll;
        private String studyScore;
        private String studyScoreAll;
        private String workScore;
        private String workScoreAll;
        private String date;
        /**
         * date and testWeekNum are kept as received; nothing here parses or checks their format.
         */
        private String testWeekNum;
        private String tu;
        /**
         * Created with DataBean, so the latest record can be read without a null check.
         * setAnswerrecord(null) removes that guarantee.
         */
        private AnswerrecordBean answerrecord = new AnswerrecordBean();

        public String getAbilityId() {
            return abilityId;
        }

        public void setAbilityId(String abilityId) {
            this.abilityId = abilityId;
        }

        public String getIsBuy() {
            return isBuy;
        }

        public void setIsBuy(String isBuy) {
            this.isBuy = isBuy;
        }

        public String getEducation() {
            return education;
        }

        public void setEducation(String education) {
            this.education = education;
        }

        public String getMyAbility() {
            return myAbility;
        }

        public void setMyAbility(String myAbility) {
            this.myAbility = myAbility;
        }

        public String getMyAbilityAll() {
            return myAbilityAll;
        }

        public void setMyAbilityAll(String myAbilityAll) {
            this.myAbilityAll = myAbilityAll;
        }

        public String getStudyScore() {
            return studyScore;
        }

        public void setStudyScore(String studyScore) {
            this.studyScore = studyScore;
        }

        public String getStudyScoreAll() {
            return studyScoreAll;
        }

        public void setStudyScoreAll(String studyScoreAll) {
            this.studyScoreAll = studyScoreAll;
        }

        public String getWorkScore() {
            return workScore;
        }

        public void setWorkScore(String workScore) {
            this.workScore = workScore;
        }

        public String getWorkScoreAll() {
            return workScoreAll;
        }

        public void setWorkScoreAll(String workScoreAll) {
            this.workScoreAll = workScoreAll;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getTestWeekNum() {
            return testWeekNum;
        }

        public void setTestWeekNum(String testWeekNum) {
            this.testWeekNum = testWeekNum;
        }

        public String getTu() {
            return tu;
        }

        public void setTu(String tu) {
            this.tu = tu;
        }

        public AnswerrecordBean getAnswerrecord() {
            return answerrecord;
        }

        public void setAnswerrecord(AnswerrecordBean answerrecord) {
            this.answerrecord = answerrecord;
        }

        /**
         * Holds the latest test record: time, test number and score, each a string that starts
         * null.
         */
        public static class AnswerrecordBean {
            private String createTime;
            private String testNum;
            private String testScore;

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getTestNum() {
                return testNum;
            }

            public void setTestNum(String testNum) {
                this.testNum = testNum;
            }

            public String getTestScore() {
                return testScore;
            }

            public void setTestScore(String testScore) {
                this.testScore = testScore;
            }
        }
    }
}
