/*
 * Nests exam sessions three levels deep. Each DataBean is one exam with an id and a childexamName,
 * its sliList holds one SliListBean per date string, and each date's timeList holds the
 * TimeListBean slots. A slot is reached as data, then sliList, then timeList, and choosing it
 * means setting check on that TimeListBean. Every string starts as "" and every list as an empty
 * ArrayList, so walking an unset level gives empty loops rather than null.
 */
package com.evnorix.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Exam sessions: per exam its dates (sliList), per date its time slots (timeList).
 */
public class GradeSessionList {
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
        private String childexamName = "";
        /**
         * Returned by reference from getSliList, so edits made through the getter change this
         * exam's dates.
         */
        private List<SliListBean> sliList = new ArrayList<>();

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getChildexamName() {
            return childexamName;
        }

        public void setChildexamName(String childexamName) {
            this.childexamName = childexamName;
        }

        public List<SliListBean> getSliList() {
            return sliList;
        }

        public void setSliList(List<SliListBean> sliList) {
            this.sliList = sliList;
        }

        public static class SliListBean {
            /**
             * The date label shared by every slot in timeList, stored as text with no format
             * enforced here.
             */
            private String time = "";
            private List<TimeListBean> timeList = new ArrayList<>();

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public List<TimeListBean> getTimeList() {
                return timeList;
            }

            public void setTimeList(List<TimeListBean> timeList) {
                this.timeList = timeList;
            }

            /**
             * A time slot; check is set on the client (1 = chosen).
             */
            public static class TimeListBean {
                private String id = "";
                /**
                 * Start and end times are plain strings; examendTime keeps its lower-case e, so
                 * its accessors are getExamendTime and setExamendTime.
                 */
                private String examStartTime = "";
                private String examendTime = "";
                /**
                 * Both counts are strings, so showing remaining places or comparing them with a
                 * number needs parsing first.
                 */
                private String signCount = "";
                private String signlastCount = "";
                /**
                 * An int that defaults to 0, so every slot starts unchosen until setCheck marks
                 * it.
                 */
                private int check;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getExamStartTime() {
                    return examStartTime;
                }

                public void setExamStartTime(String examStartTime) {
                    this.examStartTime = examStartTime;
                }

                public String getExamendTime() {
                    return examendTime;
                }

                public void setExamendTime(String examendTime) {
                    this.examendTime = examendTime;
                }

                public String getSignCount() {
                    return signCount;
                }

                public void setSignCount(String signCount) {
                    this.signCount = signCount;
                }

                public String getSignlastCount() {
                    return signlastCount;
                }

                public void setSignlastCount(String signlastCount) {
                    this.signlastCount = signlastCount;
                }

                public int getCheck() {
                    return check;
                }

                public void setCheck(int check) {
                    this.check = check;
                }
            }
        }
    }
}
