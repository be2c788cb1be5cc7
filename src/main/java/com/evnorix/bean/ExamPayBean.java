/*
 * Holds the reply for paying one exam: its name, mode, fee and time, plus a list of sessions. Each
 * session has a child exam name, a time and a start and end time. Every class here is Serializable
 * and every field starts as an empty string or empty list. The whole tree can therefore be put
 * into an Intent and read without null checks, unless a setter stores null.
 */
package com.evnorix.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Fee and sessions of one exam order. Serializable, since it is passed on to the success screen.
 */
public class ExamPayBean implements Serializable {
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

    /**
     * DataBean and SeasonListBean must stay Serializable. Serializing the outer bean writes every
     * nested object, and a non-serializable one throws NotSerializableException.
     */
    public static class DataBean implements Serializable {
        private String examName = "";
        /**
         * exanMode is spelled the same in its getter and setter, so renaming the field changes the
         * property name the bean exposes.
         */
        private String exanMode = "";
        /**
         * The fee is kept as text and is not parsed here.
         */
        private String amount = "";
        /**
         * examTime exists both here and in each session; the two are separate values with no link
         * in this code.
         */
        private String examTime = "";
        /**
         * Starts as an empty list, so an exam without sessions gives size 0 rather than null.
         */
        private List<SeasonListBean> seasonList = new ArrayList<>();

        public String getExamName() {
            return examName;
        }

        public void setExamName(String examName) {
            this.examName = examName;
        }

        public String getExanMode() {
            return exanMode;
        }

        public void setExanMode(String exanMode) {
            this.exanMode = exanMode;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getExamTime() {
            return examTime;
        }

        public void setExamTime(String examTime) {
            this.examTime = examTime;
        }

        public List<SeasonListBean> getSeasonList() {
            return seasonList;
        }

        public void setSeasonList(List<SeasonListBean> seasonList) {
            this.seasonList = seasonList;
        }

        public static class SeasonListBean implements Serializable {
            private String childexamName = "";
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
