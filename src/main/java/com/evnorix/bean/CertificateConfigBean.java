/*
 * Holds a reply that lists, per entry, a coursemap of courses and their scores, for converting a
 * certificate into courses.
 */
package com.evnorix.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Courses a certificate can be converted into, with their scores.
 */
public class CertificateConfigBean {
    private String code = "";
    private String info = "";
    /**
     * Every level starts as an empty list or empty string, so data.get(i).getCoursemap() can be
     * iterated for any i in range.
     */
    private List<DataBean> data = new ArrayList<>();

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private List<CoursemapBean> coursemap = new ArrayList<>();

        public List<CoursemapBean> getCoursemap() {
            return coursemap;
        }

        public void setCoursemap(List<CoursemapBean> coursemap) {
            this.coursemap = coursemap;
        }

        public static class CoursemapBean {
            /**
             * The score is a String that defaults to an empty string. Any numeric use needs
             * parsing and must handle that empty default.
             */
            private String courseScore = "";

            public String getCourseScore() {
                return courseScore;
            }

            public void setCourseScore(String courseScore) {
                this.courseScore = courseScore;
            }
        }
    }
}
