/*
 * Holds a course-category reply: code and info describe it, and data carries isVip and the page's
 * courses in lists. No field has an initializer, so every getter returns null until its setter
 * runs, and callers must check getData() and getLists() before walking them.
 */
package com.evnorix.model;

import java.util.List;

/**
 * A page of courses in one category; isVip is the user's member state.
 */
public class ModelM {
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
     * Nested as a static class, so it can be created and filled without a ModelM instance.
     */
    public static class DataBean {
        private String isVip;
        /**
         * The list is stored by reference, so setLists keeps the caller's own list and later
         * changes to it show up through getLists.
         */
        private List<ListsBean> lists;

        public String getIsVip() {
            return isVip;
        }

        public void setIsVip(String isVip) {
            this.isVip = isVip;
        }

        public List<ListsBean> getLists() {
            return lists;
        }

        public void setLists(List<ListsBean> lists) {
            this.lists = lists;
        }

        /**
         * Every per-course value here is a String, counts and price included, so any numeric use
         * needs parsing by the caller.
         */
        public static class ListsBean {
            private String id;
            private String onLine;
            private String courseImage;
            private String courseTitle;
            private String userName;
            private String courseCount;
            /**
             * courseCount, recordNum and coursePrice stay text; a price of "9.90" is the string
             * "9.90", and sorting such values sorts them as text, putting "10" before "9".
             */
            private String recordNum;
            private String coursePrice;
            /**
             * isFree and isVipFree are independent flags per course; this class enforces no
             * relation between them or with DataBean.isVip.
             */
            private String isFree;
            private String isVipFree;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getOnLine() {
                return onLine;
            }

            public void setOnLine(String onLine) {
                this.onLine = onLine;
            }

            public String getCourseImage() {
                return courseImage;
            }

            public void setCourseImage(String courseImage) {
                this.courseImage = courseImage;
            }

            public String getCourseTitle() {
                return courseTitle;
            }

            public void setCourseTitle(String courseTitle) {
                this.courseTitle = courseTitle;
            }

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public String getCourseCount() {
                return courseCount;
            }

            public void setCourseCount(String courseCount) {
                this.courseCount = courseCount;
            }

            public String getRecordNum() {
                return recordNum;
            }

            public void setRecordNum(String recordNum) {
                this.recordNum = recordNum;
            }

            public String getCoursePrice() {
                return coursePrice;
            }

            public void setCoursePrice(String coursePrice) {
                this.coursePrice = coursePrice;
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
