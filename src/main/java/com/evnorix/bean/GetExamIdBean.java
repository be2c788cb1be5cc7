/*
 * Holds a list of exam entries, each an examId with its examName, together with a code and an info
 * string. All fields start as "" or an empty list, so an unset bean reads as no exams rather than
 * null.
 */
package com.evnorix.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Exams open for a certificate.
 */
public class GetExamIdBean {
    private String code = "";
    private String info = "";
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
        /**
         * Both fields are plain strings, with "" as the unset value.
         */
        private String examId = "";
        private String examName = "";

        public String getExamId() {
            return examId;
        }

        public void setExamId(String examId) {
            this.examId = examId;
        }

        public String getExamName() {
            return examName;
        }

        public void setExamName(String examName) {
            this.examName = examName;
        }
    }
}
