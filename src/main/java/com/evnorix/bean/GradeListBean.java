/*
 * Holds a response envelope made of an int code, a status flag, a timestamp string and a list of
 * DataBean records, each of which carries its own list of SeasonListBean entries. Every level
 * implements Serializable, so a whole tree can be written with Java object serialization in one
 * pass; an object serializes only if everything it references does, which is why the nested types
 * carry the marker too. The setters do no checking or conversion: they store the given reference
 * as is, and the getters hand it back, so the bean shares whatever lists it is passed.
 */
package com.evnorix.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class's shape; adding, removing
 * or retyping a member changes it, and instances serialized before the change then fail to
 * deserialize.
 */
public class GradeListBean implements Serializable {

    /**
     * Unlike the String code in MyCertificateBean and ProoRemarkBean, this one is a primitive int,
     * so it reads 0 rather than null when never set.
     */
    private int code;
    /**
     * Also primitive, so it defaults to false, and a caller cannot tell a value that was never set
     * from an explicit false.
     */
    private boolean status;
    private String timestamp;
    /**
     * Serialization writes this list through its runtime class, so the list stored here must
     * itself be serializable (ArrayList is) or writing the bean throws NotSerializableException; a
     * null list is written as null.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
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
     * Returns the stored list itself, not a copy, so adding or removing items through it changes
     * this bean.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested, so records are created without a GradeListBean, as new
     * GradeListBean.DataBean(). It also lacks a serialVersionUID, so its own field layout is tied
     * to previously saved data in the same way.
     */
    public static class DataBean implements Serializable{

        private String applyBeginDate;
        private String applyEndDate;
        private String conditionName;
        private String conditionitem;
        private String examEndTime;
        private String examId;
        /**
         * Kept as raw text; nothing here parses it, so any structure inside it is left to the
         * caller.
         */
        private String examItemJson;
        private String examName;
        private String examTime;
        private String examTypeName;
        private String exanMode;
        private String id;
        private String payEndDate;
        private String quitDate;
        private String remark;
        private List<SeasonListBean> seasonList;

        public String getConditionName() {
            return conditionName;
        }

        public void setConditionName(String conditionName) {
            this.conditionName = conditionName;
        }

        public String getPayEndDate() {
            return payEndDate;
        }

        public void setPayEndDate(String payEndDate) {
            this.payEndDate = payEndDate;
        }

        public String getExamName() {
            return examName;
        }

        public void setExamName(String examName) {
            this.examName = examName;
        }

        public String getExamEndTime() {
            return examEndTime;
        }

        public void setExamEndTime(String examEndTime) {
            this.examEndTime = examEndTime;
        }

        public String getApplyEndDate() {
            return applyEndDate;
        }

        public void setApplyEndDate(String applyEndDate) {
            this.applyEndDate = applyEndDate;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getExamTypeName() {
            return examTypeName;
        }

        public void setExamTypeName(String examTypeName) {
            this.examTypeName = examTypeName;
        }

        public String getQuitDate() {
            return quitDate;
        }

        public void setQuitDate(String quitDate) {
            this.quitDate = quitDate;
        }

        public String getConditionitem() {
            return conditionitem;
        }

        public void setConditionitem(String conditionitem) {
            this.conditionitem = conditionitem;
        }

        public String getApplyBeginDate() {
            return applyBeginDate;
        }

        public void setApplyBeginDate(String applyBeginDate) {
            this.applyBeginDate = applyBeginDate;
        }

        public String getExamId() {
            return examId;
        }

        public void setExamId(String examId) {
            this.examId = examId;
        }

        public String getExanMode() {
            return exanMode;
        }

        public void setExanMode(String exanMode) {
            this.exanMode = exanMode;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getExamTime() {
            return examTime;
        }

        public void setExamTime(String examTime) {
            this.examTime = examTime;
        }

        public String getExamItemJson() {
            return examItemJson;
        }

        public void setExamItemJson(String examItemJson) {
            this.examItemJson = examItemJson;
        }

        public List<SeasonListBean> getSeasonList() {
            return seasonList;
        }

        /**
         * Stores the caller's list reference directly, so later changes the caller makes to that
         * list show up here, and serializing the bean needs that list to be serializable as well.
         */
        public void setSeasonList(List<SeasonListBean> seasonList) {
            this.seasonList = seasonList;
        }

        /**
         * Every value, counts included, is a String, so a caller doing arithmetic on signCount or
         * signlastCount must parse them and deal with null or non-numeric text itself.
         */
        public static class SeasonListBean implements Serializable {

            private String examendTime;
            private String signlastCount;
            private String seasonId;
            private String examStartTime;
            /**
             * Separate from DataBean.examTime; nothing in the code copies one into the other, so
             * the two can differ.
             */
            private String examTime;
            private String childexamName;
            private String signCount;

            public String getExamendTime() {
                return examendTime;
            }

            public void setExamendTime(String examendTime) {
                this.examendTime = examendTime;
            }

            public String getSignlastCount() {
                return signlastCount;
            }

            public void setSignlastCount(String signlastCount) {
                this.signlastCount = signlastCount;
            }

            public String getSeasonId() {
                return seasonId;
            }

            public void setSeasonId(String seasonId) {
                this.seasonId = seasonId;
            }

            public String getSignCount() {
                return signCount;
            }

            public void setSignCount(String signCount) {
                this.signCount = signCount;
            }

            public String getExamStartTime() {
                return examStartTime;
            }

            public void setExamStartTime(String examStartTime) {
                this.examStartTime = examStartTime;
            }

            public String getExamTime() {
                return examTime;
            }

            public void setExamTime(String examTime) {
                this.examTime = examTime;
            }

            public String getChildexamName() {
                return childexamName;
            }

            public void setChildexamName(String childexamName) {
                this.childexamName = childexamName;
            }
        }
    }
}
