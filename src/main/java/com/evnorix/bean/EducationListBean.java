/*
 * Holds one reply that fills an education form. It has three option lists, educationList for
 * degrees, professionList for majors and rankList for levels, plus eduationList, the records the
 * user has saved. Each option class pairs a shown name with a value sent back; the degree option
 * uses enumName and sortOrder for these. The data wrapper and all four lists start non-null and
 * empty, but the strings inside each item start as null.
 */
package com.evnorix.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Option lists for the education form (degrees, majors, levels) and the user's saved education records.
 */
public class EducationListBean {
    private String code;
    private String info;
    /**
     * data defaults to an empty DataBean, so getData().getEducationList() and the other list
     * getters work on a reply without data. code and info still start as null.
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
         * educationList holds EducationListMarkBean options, and eduationList holds
         * EduationListBean saved records. The two names differ by one letter, but their element
         * types keep them apart.
         */
        private List<EducationListMarkBean> educationList = new ArrayList<>();
        private List<ProfessionListBean> professionList = new ArrayList<>();
        private List<RankListBean> rankList = new ArrayList<>();
        private List<EduationListBean> eduationList = new ArrayList<>();

        public List<EducationListMarkBean> getEducationList() {
            return educationList;
        }

        public void setEducationList(List<EducationListMarkBean> educationList) {
            this.educationList = educationList;
        }

        public List<ProfessionListBean> getProfessionList() {
            return professionList;
        }

        public void setProfessionList(List<ProfessionListBean> professionList) {
            this.professionList = professionList;
        }

        public List<RankListBean> getRankList() {
            return rankList;
        }

        public void setRankList(List<RankListBean> rankList) {
            this.rankList = rankList;
        }

        public List<EduationListBean> getEduationList() {
            return eduationList;
        }

        public void setEduationList(List<EduationListBean> eduationList) {
            this.eduationList = eduationList;
        }

        /**
         * A degree option: enumName is shown, sortOrder is sent as its code.
         */
        public static class EducationListMarkBean {
            private String enumName;
            /**
             * Take a chosen degree's code from sortOrder, not from its list position, since
             * nothing here makes the two match.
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

        /**
         * A major option.
         */
        public static class ProfessionListBean {
            private String name;
            /**
             * ProfessionListBean and RankListBean have the same name and code fields but are
             * separate classes, so one list cannot be passed where the other is expected.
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

        /**
         * A level option.
         */
        public static class RankListBean {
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
         * One saved education record of the user.
         */
        public static class EduationListBean {
            private String id;
            private String schoolName;
            /**
             * qualifiCations and major are plain strings; nothing here ties them to an entry of
             * educationList or professionList.
             */
            private String qualifiCations;
            private String major;
            /**
             * learnStartTime and learnEndTime are text with no format checked here, and nothing
             * requires the start to come before the end.
             */
            private String learnStartTime;
            private String learnEndTime;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getSchoolName() {
                return schoolName;
            }

            public void setSchoolName(String schoolName) {
                this.schoolName = schoolName;
            }

            public String getQualifiCations() {
                return qualifiCations;
            }

            public void setQualifiCations(String qualifiCations) {
                this.qualifiCations = qualifiCations;
            }

            public String getMajor() {
                return major;
            }

            public void setMajor(String major) {
                this.major = major;
            }

            public String getLearnStartTime() {
                return learnStartTime;
            }

            public void setLearnStartTime(String learnStartTime) {
                this.learnStartTime = learnStartTime;
            }

            public String getLearnEndTime() {
                return learnEndTime;
            }

            public void setLearnEndTime(String learnEndTime) {
                this.learnEndTime = learnEndTime;
            }
        }
    }
}
