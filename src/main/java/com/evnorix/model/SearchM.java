/*
 * Holds a search reply: code and info wrap data, which carries isVip plus two separate lists, list
 * for courses and lecturers for lecturers. Every field, nested lists included, starts as an empty
 * string or an empty ArrayList, so a new object is never null on read; only a setter passing null
 * changes that. The getters return the stored lists themselves, so adding to getList() changes
 * this object.
 */
package com.evnorix.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Search results: matching courses and lecturers.
 */
public class SearchM {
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

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String isVip = "";
        /**
         * list and lecturers are separate lists, so their sizes may differ and either can be empty
         * on its own.
         */
        private List<ListBean> list = new ArrayList<>();
        private List<LecturersBean> lecturers = new ArrayList<>();

        public String getIsVip() {
            return isVip;
        }

        public void setIsVip(String isVip) {
            this.isVip = isVip;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * Replaces the list outright; passing null makes getList return null and drops the
         * empty-list default.
         */
        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public List<LecturersBean> getLecturers() {
            return lecturers;
        }

        public void setLecturers(List<LecturersBean> lecturers) {
            this.lecturers = lecturers;
        }

        /**
         * One matching course; price, count and record number are all text and are not numeric
         * until a caller parses them.
         */
        public static class ListBean {
            private String id = "";
            private String courseTitle = "";
            private String courseImage = "";
            private String coursePrice = "";
            private String courseCount = "";
            private String recordNum = "";
            /**
             * Carries the lecturer's name only, not an id, so a course cannot be joined to a
             * LecturersBean by id.
             */
            private String lecturerName = "";
            /**
             * isFree and isVipFree are flags per course, while isVip in DataBean is one value for
             * the whole reply.
             */
            private String isFree = "";
            private String isVipFree = "";

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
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

            public String getCoursePrice() {
                return coursePrice;
            }

            public void setCoursePrice(String coursePrice) {
                this.coursePrice = coursePrice;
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

            public String getLecturerName() {
                return lecturerName;
            }

            public void setLecturerName(String lecturerName) {
                this.lecturerName = lecturerName;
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

        /**
         * One matching lecturer, identified by id; lecturerImg and summary are stored as given.
         */
        public static class LecturersBean {
            private String id = "";
            private String lecturerName = "";
            private String lecturerImg = "";
            private String summary = "";

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getLecturerName() {
                return lecturerName;
            }

            public void setLecturerName(String lecturerName) {
                this.lecturerName = lecturerName;
            }

            public String getLecturerImg() {
                return lecturerImg;
            }

            public void setLecturerImg(String lecturerImg) {
                this.lecturerImg = lecturerImg;
            }

            public String getSummary() {
                return summary;
            }

            public void setSummary(String summary) {
                this.summary = summary;
            }
        }
    }
}
