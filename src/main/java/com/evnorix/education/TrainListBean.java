/*
 * Holds the reply that lists the user's training records: a code and info text, and in data one
 * list of records. data and the list start non-null and empty, so getData().getTrainlist() on a
 * reply with no records gives an empty list rather than null, unless a setter or parser stores
 * null there.
 */
package com.evnorix.education;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's training records.
 */
public class TrainListBean {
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
         * Records stay in the order they were added; nothing here sorts them by date.
         */
        private List<TrainlistBean> trainlist = new ArrayList<>();

        public List<TrainlistBean> getTrainlist() {
            return trainlist;
        }

        public void setTrainlist(List<TrainlistBean> trainlist) {
            this.trainlist = trainlist;
        }

        /**
         * One training record: organisation, course name and dates (yyyy-MM-dd).
         */
        public static class TrainlistBean {
            private String id;
            private String organization;
            private String organizationContent;
            /**
             * Held as text; with zero-padded months and days, plain string order matches date
             * order (month 03 sorts before 11 in the same year). Nothing here checks the format or
             * that the start is not after the end.
             */
            private String cultivatestartDate;
            private String cultivateendDate;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getOrganization() {
                return organization;
            }

            public void setOrganization(String organization) {
                this.organization = organization;
            }

            public String getOrganizationContent() {
                return organizationContent;
            }

            public void setOrganizationContent(String organizationContent) {
                this.organizationContent = organizationContent;
            }

            public String getCultivatestartDate() {
                return cultivatestartDate;
            }

            public void setCultivatestartDate(String cultivatestartDate) {
                this.cultivatestartDate = cultivatestartDate;
            }

            public String getCultivateendDate() {
                return cultivateendDate;
            }

            public void setCultivateendDate(String cultivateendDate) {
                this.cultivateendDate = cultivateendDate;
            }
        }
    }
}
