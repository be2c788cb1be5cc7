/*
 * Holds a work score and a list of work records under code, info and data, and each record has a
 * nested working-life object with a code and a text. DataBean, the works list and each record's
 * workingLife are created eagerly, so a fresh instance can be read down to
 * getWorkingLife().getText() without null checks. code and info have no default and stay null
 * until set.
 */
package com.evnorix.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的工作分：总分和工作经历列表。isWork 为 1 表示已认证。
 */
public class MyWork {
    private String code;
    private String info;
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
         * The score is text and null until set, so parse it before comparing or adding.
         */
        private String workScore;
        /**
         * Starts empty and is returned by reference.
         */
        private List<WorksBean> works = new ArrayList<>();

        public String getWorkScore() {
            return workScore;
        }

        public void setWorkScore(String workScore) {
            this.workScore = workScore;
        }

        public List<WorksBean> getWorks() {
            return works;
        }

        public void setWorks(List<WorksBean> works) {
            this.works = works;
        }

        public static class WorksBean {
            private String id;
            private String companyName;
            private String operationType;
            private String position;
            private String workTask;
            /**
             * An int here, so an unset record reads as 0; RadarPage.WorksBean stores the same flag
             * as a String, so code that moves data between the two types must convert it.
             */
            private int isWork;
            /**
             * Built eagerly so getWorkingLife() is not null on a fresh record.
             */
            private WorkingLifeBean workingLife = new WorkingLifeBean();

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getCompanyName() {
                return companyName;
            }

            public void setCompanyName(String companyName) {
                this.companyName = companyName;
            }

            public String getOperationType() {
                return operationType;
            }

            public void setOperationType(String operationType) {
                this.operationType = operationType;
            }

            public String getPosition() {
                return position;
            }

            public void setPosition(String position) {
                this.position = position;
            }

            public String getWorkTask() {
                return workTask;
            }

            public void setWorkTask(String workTask) {
                this.workTask = workTask;
            }

            public int getIsWork() {
                return isWork;
            }

            public void setIsWork(int isWork) {
                this.isWork = isWork;
            }

            public WorkingLifeBean getWorkingLife() {
                return workingLife;
            }

            public void setWorkingLife(WorkingLifeBean workingLife) {
                this.workingLife = workingLife;
            }

            /**
             * Pairs a code with its display text; nothing here keeps the two consistent.
             */
            public static class WorkingLifeBean {
                private String code;
                private String text;

                public String getCode() {
                    return code;
                }

                public void setCode(String code) {
                    this.code = code;
                }

                public String getText() {
                    return text;
                }

                public void setText(String text) {
                    this.text = text;
                }
            }
        }
    }
}
