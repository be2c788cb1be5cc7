/*
 * Holds a reply made of a code, an info text and a list of continuing-education activity records.
 * Each record has a name, sponsor, start and end time, address and type. data starts as an empty
 * list, so getData is non-null unless setData is given null. Every other field starts as null.
 */
package com.evnorix.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 继续教育的活动学时列表。activityType：0 未通过，1 已通过，其他为审核中。
 */
public class ActivityListBean {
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

    /**
     * One activity record. activityType is kept as a String, so the codes in the class comment
     * arrive as text such as "0" or "1", and a null type matches neither of them.
     */
    public static class DataBean {
        private String id;
        private String activityName;
        private String sponsor;
        /**
         * activityTime and activityendTime are plain strings; no format is checked or parsed here.
         */
        private String activityTime;
        private String activityendTime;
        private String activityAddress;
        private String activityType;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getActivityName() {
            return activityName;
        }

        public void setActivityName(String activityName) {
            this.activityName = activityName;
        }

        public String getSponsor() {
            return sponsor;
        }

        public void setSponsor(String sponsor) {
            this.sponsor = sponsor;
        }

        public String getActivityTime() {
            return activityTime;
        }

        public void setActivityTime(String activityTime) {
            this.activityTime = activityTime;
        }

        public String getActivityendTime() {
            return activityendTime;
        }

        public void setActivityendTime(String activityendTime) {
            this.activityendTime = activityendTime;
        }

        public String getActivityAddress() {
            return activityAddress;
        }

        public void setActivityAddress(String activityAddress) {
            this.activityAddress = activityAddress;
        }

        public String getActivityType() {
            return activityType;
        }

        public void setActivityType(String activityType) {
            this.activityType = activityType;
        }
    }
}
