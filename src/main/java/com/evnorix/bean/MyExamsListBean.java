/*
 * Holds one page of exams: the outer object carries code, info and a DataBean, the DataBean
 * carries a list of exam rows, and each row carries its own list of sessions. Every String field
 * starts as "" and every list starts empty, so a fresh instance can be read at any depth without
 * null checks. That holds only until a setter stores null, because the setters assign whatever
 * reference they receive.
 */
package com.evnorix.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the user's exams.
 */
public class MyExamsListBean {
    /**
     * Starting at "" lets callers call equals or length on code and info without first testing for
     * null.
     */
    private String code = "";
    private String info = "";
    /**
     * Built eagerly, so getData().getRows() works on a new instance and returns an empty list.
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
         * The getter hands out this same list, so adding to it changes the bean's own state.
         */
        private List<RowsBean> rows = new ArrayList<>();

        public List<RowsBean> getRows() {
            return rows;
        }

        /**
         * The given list is stored as the same reference rather than a copy, so later changes to
         * it by the caller show up here.
         */
        public void setRows(List<RowsBean> rows) {
            this.rows = rows;
        }

        /**
         * One exam on the page, with its own sessions listed in seasonList.
         */
        public static class RowsBean {
            private String orderId = "";
            private String examName = "";
            private String examStatus = "";
            private String qualified = "";
            /**
             * Keep this accessor spelling when changing it, because it is the only name under
             * which this value is stored and read.
             */
            private String exanMode = "";
            /**
             * Held as one opaque string; nothing here parses it or checks its contents.
             */
            private String examinationHtml = "";
            private String remark = "";
            /**
             * Starts empty, so a row with no sessions yields an empty list rather than null.
             */
            private List<SeasonListBean> seasonList = new ArrayList<>();

            public String getOrderId() {
                return orderId;
            }

            public void setOrderId(String orderId) {
                this.orderId = orderId;
            }

            public String getExamName() {
                return examName;
            }

            public void setExamName(String examName) {
                this.examName = examName;
            }

            public String getExamStatus() {
                return examStatus;
            }

            public void setExamStatus(String examStatus) {
                this.examStatus = examStatus;
            }

            public String getQualified() {
                return qualified;
            }

            public void setQualified(String qualified) {
                this.qualified = qualified;
            }

            public String getExanMode() {
                return exanMode;
            }

            public void setExanMode(String exanMode) {
                this.exanMode = exanMode;
            }

            public String getExaminationHtml() {
                return examinationHtml;
            }

            public void setExaminationHtml(String examinationHtml) {
                this.examinationHtml = examinationHtml;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public List<SeasonListBean> getSeasonList() {
                return seasonList;
            }

            public void setSeasonList(List<SeasonListBean> seasonList) {
                this.seasonList = seasonList;
            }

            /**
             * One session of an exam; its name, time and start and end times are all strings that
             * default to "".
             */
            public static class SeasonListBean {
                private String childexamName = "";
                /**
                 * Both examTime and the separate start and end values are kept as given, and
                 * nothing here checks that they agree with each other.
                 */
                private String examTime = "";
                private String examStartTime = "";
                private String examEndTime = "";

                public String getChildexamName() {
                    return childexamName;
                }

                public void setChildexamName(String childexamName) {
                    this.childexamName = childexamName;
                }

                public String getExamTime() {
                    return examTime;
                }

                public void setExamTime(String examTime) {
                    this.examTime = examTime;
                }

                public String getExamStartTime() {
                    return examStartTime;
                }

                public void setExamStartTime(String examStartTime) {
                    this.examStartTime = examStartTime;
                }

                public String getExamEndTime() {
                    return examEndTime;
                }

                public void setExamEndTime(String examEndTime) {
                    this.examEndTime = examEndTime;
                }
            }
        }
    }
}
