/*
 * Holds the reply that fills the work-history screen: a code and info text, and in data the
 * records already saved plus three option lists for the fields of the form. data and every list
 * start non-null and empty, so a reply that omits any of them still leaves something to iterate;
 * only a setter given null, or a parser writing null, changes that. Records and options are kept
 * in separate lists, with no link between them held here.
 */
package com.evnorix.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's work records and the option lists of the work form.
 */
public class WorkListBean {
    private String code;
    private String info;
    /**
     * Starts as an empty DataBean rather than null, so getData().getWorklist() can be called on a
     * freshly built object without a null check.
     */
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
         * Saved records in the order they were added; empty by default.
         */
        private List<WorklistBean> worklist = new ArrayList<>();
        /**
         * Business-type options, each a name and a code, the same shape as PostsBean.
         */
        private List<CommercialsBean> commercials = new ArrayList<>();
        private List<PostsBean> posts = new ArrayList<>();
        private List<WorkingYearsBean> workingYears = new ArrayList<>();

        public List<WorklistBean> getWorklist() {
            return worklist;
        }

        public void setWorklist(List<WorklistBean> worklist) {
            this.worklist = worklist;
        }

        public List<CommercialsBean> getCommercials() {
            return commercials;
        }

        public void setCommercials(List<CommercialsBean> commercials) {
            this.commercials = commercials;
        }

        public List<PostsBean> getPosts() {
            return posts;
        }

        public void setPosts(List<PostsBean> posts) {
            this.posts = posts;
        }

        public List<WorkingYearsBean> getWorkingYears() {
            return workingYears;
        }

        public void setWorkingYears(List<WorkingYearsBean> workingYears) {
            this.workingYears = workingYears;
        }

        /**
         * One saved work record.
         */
        public static class WorklistBean {
            private String id;
            private String companyName;
            /**
             * Held as a String, like every field of a record, so any number or range it shows is
             * text the caller must parse.
             */
            private String workingLife;
            private String position;
            private String workTask;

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

            public String getWorkingLife() {
                return workingLife;
            }

            public void setWorkingLife(String workingLife) {
                this.workingLife = workingLife;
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
        }

        /**
         * A business type option.
         */
        public static class CommercialsBean {
            /**
             * name and code are both strings; nothing here ties a code to a WorklistBean field, so
             * matching an option to a record is up to the caller.
             */
            private String name;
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

        /**
         * A position option.
         */
        public static class PostsBean {
            private String name;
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

        /**
         * A working-years option: enumName is shown, sortOrder is sent.
         */
        public static class WorkingYearsBean {
            private String enumName;
            /**
             * Text, not a number: sorted as a String, "10" comes before "9", so parse it first if
             * order matters.
             */
            private String sortOrder;

            public String getEnumName() {
                return enumName;
            }

            public void setEnumName(String enumName) {
                this.enumName = enumName;
            }

            public String getSortOrder() {
                return sortOrder;
            }

            public void setSortOrder(String sortOrder) {
                this.sortOrder = sortOrder;
            }
        }
    }
}
