/*
 * Models a two-level course category tree. The reply holds a code, an info text and a list of top
 * categories; each category has an id, name, image and a list of child categories that carry only
 * an id and name. Every field and list starts as an empty value, so walking from data into child
 * needs no null checks unless a setter stores null.
 */
package com.evnorix.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * All course categories, each with its sub-categories.
 */
public class AllCourseBean {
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
        private String id = "";
        private String courseTypeName = "";
        private String typeImg = "";
        /**
         * Children carry no image and no children of their own, so the tree stops at two levels.
         */
        private List<ChildBean> child = new ArrayList<>();

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCourseTypeName() {
            return courseTypeName;
        }

        public void setCourseTypeName(String courseTypeName) {
            this.courseTypeName = courseTypeName;
        }

        public String getTypeImg() {
            return typeImg;
        }

        public void setTypeImg(String typeImg) {
            this.typeImg = typeImg;
        }

        public List<ChildBean> getChild() {
            return child;
        }

        public void setChild(List<ChildBean> child) {
            this.child = child;
        }

        /**
         * Has the same field names as DataBean but is a separate class, so a child cannot be
         * passed where a top category is expected.
         */
        public static class ChildBean {
            private String id = "";
            private String courseTypeName = "";

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getCourseTypeName() {
                return courseTypeName;
            }

            public void setCourseTypeName(String courseTypeName) {
                this.courseTypeName = courseTypeName;
            }
        }
    }
}
