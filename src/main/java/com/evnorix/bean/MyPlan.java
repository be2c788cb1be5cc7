/*
 * Holds a list of learning plans under code, info and data, where each plan carries a list of
 * department ids and a list of courses. Every String field starts as "" and every list starts
 * empty, so a fresh instance can be read at any depth without null checks until a setter stores
 * null. The setters keep the reference they receive, so lists passed in are shared with the caller
 * rather than copied.
 */
package com.evnorix.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's learning plans, each with its courses.
 */
public class MyPlan {
    /**
     * The "" default lets callers compare code without a null test.
     */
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
         * Starts empty, so a response with no plans reads as an empty list.
         */
        private List<MyPlansBean> myPlans = new ArrayList<>();

        public List<MyPlansBean> getMyPlans() {
            return myPlans;
        }

        public void setMyPlans(List<MyPlansBean> myPlans) {
            this.myPlans = myPlans;
        }

        /**
         * One plan; its id, name and the two time strings default to "".
         */
        public static class MyPlansBean {
            private String id = "";
            private String planName = "";
            /**
             * The ids are plain strings, and nothing here checks for or removes duplicates.
             */
            private List<String> deptIds = new ArrayList<>();
            private String createTime = "";
            /**
             * createTime and endTime are unparsed text, so working out a plan's duration is left
             * to the caller.
             */
            private String endTime = "";
            /**
             * The getter returns this same list, so edits through getCourse() change the plan.
             */
            private List<CourseBean> course = new ArrayList<>();

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getPlanName() {
                return planName;
            }

            public void setPlanName(String planName) {
                this.planName = planName;
            }

            public List<String> getDeptIds() {
                return deptIds;
            }

            public void setDeptIds(List<String> deptIds) {
                this.deptIds = deptIds;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getEndTime() {
                return endTime;
            }

            public void setEndTime(String endTime) {
                this.endTime = endTime;
            }

            public List<CourseBean> getCourse() {
                return course;
            }

            public void setCourse(List<CourseBean> course) {
                this.course = course;
            }

            /**
             * degree is the completion ratio between 0 and 1.
             */
            public static class CourseBean {
                private String courseId = "";
                private String courseTitle = "";
                private String courseImage = "";
                /**
                 * Held as text, so parse it before use and treat the "" default as no value.
                 */
                private String courseCount = "";
                private String createTime = "";
                /**
                 * Parse it before use, for example Double.parseDouble("0.25") gives 0.25, and
                 * multiplying by 100 gives 25 for a percentage; check for the "" default first,
                 * because parseDouble throws NumberFormatException on an empty string.
                 */
                private String degree = "";

                public String getCourseId() {
                    return courseId;
                }

                public void setCourseId(String courseId) {
                    this.courseId = courseId;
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

                public String getCourseCount() {
                    return courseCount;
                }

                public void setCourseCount(String courseCount) {
                    this.courseCount = courseCount;
                }

                public String getCreateTime() {
                    return createTime;
                }

                public void setCreateTime(String createTime) {
                    this.createTime = createTime;
                }

                public String getDegree() {
                    return degree;
                }

                public void setDegree(String degree) {
                    this.degree = degree;
                }
            }
        }
    }
}
