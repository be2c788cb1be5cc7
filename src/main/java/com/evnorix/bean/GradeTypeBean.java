/*
 * Holds a list of exam types, each an id with an examTypeName, together with a code and an info
 * string. All fields start as "" or an empty list, so an unset bean yields zero tabs rather than
 * null.
 */
package com.evnorix.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Skill grade exam types, one tab each.
 */
public class GradeTypeBean {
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
         * Both fields are strings that default to "", so a type without an id reads as empty
         * rather than null.
         */
        private String id = "";
        private String examTypeName = "";

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getExamTypeName() {
            return examTypeName;
        }

        public void setExamTypeName(String examTypeName) {
            this.examTypeName = examTypeName;
        }
    }
}
