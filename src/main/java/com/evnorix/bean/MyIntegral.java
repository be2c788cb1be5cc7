/*
 * Holds a points total and a list of points records under code, info and data. DataBean is created
 * eagerly and its records list starts empty. The getters and setters only store and return values,
 * and the total is not derived from the records.
 */
package com.evnorix.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's points total and a page of points records.
 */
public class MyIntegral {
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
         * The total is text, so it must be parsed before any arithmetic and is null until set.
         */
        private String integral;
        /**
         * Starts empty and is returned by reference, so adding to the result of getRecords()
         * changes the bean.
         */
        private List<RecordsBean> records = new ArrayList<>();

        public String getIntegral() {
            return integral;
        }

        public void setIntegral(String integral) {
            this.integral = integral;
        }

        public List<RecordsBean> getRecords() {
            return records;
        }

        public void setRecords(List<RecordsBean> records) {
            this.records = records;
        }

        /**
         * One points record: what earned it, when, and how many.
         */
        public static class RecordsBean {
            private String recordBody;
            private String createTime;
            /**
             * This is the amount for a single record and is kept separate from DataBean's total;
             * nothing here sums the records into that total.
             */
            private String integral;

            public String getRecordBody() {
                return recordBody;
            }

            public void setRecordBody(String recordBody) {
                this.recordBody = recordBody;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getIntegral() {
                return integral;
            }

            public void setIntegral(String integral) {
                this.integral = integral;
            }
        }
    }
}
