/*
 * Holds a page of shareable courses as data.rows, and each row keeps its id, title, image and
 * price as strings. No field here has a default: data, rows and every string start as null.
 */
package com.evnorix.bean;

import java.util.List;

/**
 * A page of courses that can be shared from the invite screen.
 */
public class CourseListBean {
    private String code;
    private String info;
    /**
     * getData() is null until setData is called. On a reply without data, calling
     * getData().getRows() throws NullPointerException.
     */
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

    public static class DataBean {
        /**
         * Also starts as null, not empty, so check it before iterating or calling size().
         */
        private List<RowsBean> rows;

        public List<RowsBean> getRows() {
            return rows;
        }

        public void setRows(List<RowsBean> rows) {
            this.rows = rows;
        }

        public static class RowsBean {
            private String id;
            private String courseTitle;
            private String courseImage;
            /**
             * The price is text and is not parsed here.
             */
            private String coursePrice;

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
        }
    }
}
