/*
 * Holds a list of name and code pairs under the outer code and info, with data as the list itself;
 * the list starts empty and each entry's fields stay null until set.
 */
package com.evnorix.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 字典项列表（按 dicType 查询），每项一个名称和代码。
 */
public class OtherMessBean {
    private String code;
    private String info;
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
        private String name;
        /**
         * Not the same field as the outer code; this one belongs to a single entry, and nothing
         * here checks the codes for uniqueness.
         */
        private String code;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }
}
