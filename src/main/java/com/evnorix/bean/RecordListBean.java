/*
 * Holds one watch-history reply in three nested levels. The outer object carries the code and info
 * strings plus a DataBean. DataBean carries the list of HistoryBean rows, and each row carries a
 * course's ids, title, image, lecturer and counters as strings. No field has an initializer, so in
 * a fresh object getData() and getHistory() return null and every string is null. Code that walks
 * from the reply down to a row has to check each level.
 */
package com.evnorix.bean;

import java.util.List;

/**
 * A page of the user's watch history.
 */
public class RecordListBean {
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

    /**
     * Wraps only the list. getHistory() returns the stored list itself, so rows added or removed
     * through it change this bean.
     */
    public static class DataBean {
        private List<HistoryBean> history;

        public List<HistoryBean> getHistory() {
            return history;
        }

        public void setHistory(List<HistoryBean> history) {
            this.history = history;
        }

        /**
         * Counters such as cataNum and recordNum are strings, not numbers, so a caller that needs
         * arithmetic must parse them, and Integer.parseInt on null or "" throws
         * NumberFormatException. The course fields match those of UserCollecon's RowsBean under
         * other names (courseId, courseTitle and courseImage against targetId, title and img).
         */
        public static class HistoryBean {
            private String historyId;
            private String courseId;
            private String courseTitle;
            private String courseImage;
            private String lecturerName;
            private String cataNum;
            private String recordNum;
            private String isFree;
            private String isVipFree;

            public String getHistoryId() {
                return historyId;
            }

            public void setHistoryId(String historyId) {
                this.historyId = historyId;
            }

            public String getCourseId() {
                return courseId;
            }

            public void setCourseId(String courseId) {
                this.courseId = courseId;
            }

            public String getCourseTitle() {
                return courseTitle;
            }

            public void setCourseTitle(String courseTitle) {
                this.courseTitle = courseTitle;
            }

            public String getCourseImage() {
                return courseImage;
            }

            public void setCourseImage(String courseImage) {
                this.courseImage = courseImage;
            }

            public String getLecturerName() {
                return lecturerName;
            }

            public void setLecturerName(String lecturerName) {
                this.lecturerName = lecturerName;
            }

            public String getCataNum() {
                return cataNum;
            }

            public void setCataNum(String cataNum) {
                this.cataNum = cataNum;
            }

            public String getRecordNum() {
                return recordNum;
            }

            public void setRecordNum(String recordNum) {
                this.recordNum = recordNum;
            }

            public String getIsFree() {
                return isFree;
            }

            public void setIsFree(String isFree) {
                this.isFree = isFree;
            }

            public String getIsVipFree() {
                return isVipFree;
            }

            public void setIsVipFree(String isVipFree) {
                this.isVipFree = isVipFree;
            }
        }
    }
}
