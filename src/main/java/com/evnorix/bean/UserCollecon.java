/*
 * Maps one page of collections: code and info at the top, a DataBean wrapping the rows list, and
 * one RowsBean per collected item. Every string starts as "" and the list as an empty ArrayList,
 * so a fresh object can be walked to any row field without null checks. Setters store what they
 * get, null included. RowsBean adds a client-side checked flag to the server fields.
 */
package com.evnorix.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of the user's collected courses (targetType "1") and lives (targetType "2").
 */
public class UserCollecon {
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
        /**
         * getRows() returns the stored list itself, so removing checked rows through it changes
         * this bean. setRows swaps in a new list, and the old rows' checked states are lost with
         * it.
         */
        private List<RowsBean> rows = new ArrayList<>();

        public List<RowsBean> getRows() {
            return rows;
        }

        public void setRows(List<RowsBean> rows) {
            this.rows = rows;
        }

        /**
         * isChecked is set on the client while editing.
         */
        public static class RowsBean {
            private String colleconId = "";
            /**
             * targetId is read together with targetType, which picks whether it names a course or
             * a live.
             */
            private String targetId = "";
            private String targetType = "";
            private String onLine = "";
            private String title = "";
            private String img = "";
            private String lecturerName = "";
            /**
             * cataNum and recordNum are strings like the rest, so arithmetic on them needs
             * parsing, and Integer.parseInt("") on the default throws NumberFormatException.
             */
            private String cataNum = "";
            private String recordNum = "";
            /**
             * isFree and isVipFree are text flags, and this class defines no allowed values for
             * them.
             */
            private String isFree = "";
            private String isVipFree = "";
            /**
             * The flag is primitive, so every row starts unchecked. The getter is isChecked() and
             * the setter setChecked(), the usual pair for a boolean property named checked.
             */
            private boolean isChecked;

            public String getColleconId() {
                return colleconId;
            }

            public void setColleconId(String colleconId) {
                this.colleconId = colleconId;
            }

            public String getTargetId() {
                return targetId;
            }

            public void setTargetId(String targetId) {
                this.targetId = targetId;
            }

            public String getTargetType() {
                return targetType;
            }

            public void setTargetType(String targetType) {
                this.targetType = targetType;
            }

            public String getOnLine() {
                return onLine;
            }

            public void setOnLine(String onLine) {
                this.onLine = onLine;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public String getLecturerName() {
                return lecturerName;
            }

            public void setLecturerName(String lecturerName) {
                this.lecturerName = lecturerName;
            }

            public String getCataNum() {
                return cataNum;
            }

            public void setCataNum(String cataNum) {
                this.cataNum = cataNum;
            }

            public String getRecordNum() {
                return recordNum;
            }

            public void setRecordNum(String recordNum) {
                this.recordNum = recordNum;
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

            public boolean isChecked() {
                return isChecked;
            }

            public void setChecked(boolean isChecked) {
                this.isChecked = isChecked;
            }
        }
    }
}
