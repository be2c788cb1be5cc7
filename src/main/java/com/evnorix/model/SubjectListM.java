/*
 * Holds one assessment reply: data carries duan and the question list, and each question holds its
 * options in opts. ListBean and OptsBean implement Serializable while SubjectListM and DataBean do
 * not, so only questions with their options can be written out on their own. A new object has a
 * DataBean with an empty list, but code, info and duan start null, as do the string fields of each
 * question and option.
 */
package com.evnorix.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 一项能力的测评题目。题目和选项可序列化，以便放进 Intent 传给结果页；
 * isTure、ischoose、chooseid、check 是答题时在本地记下的状态。
 */
public class SubjectListM {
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
        private String duan;
        private List<ListBean> list = new ArrayList<>();

        public String getDuan() {
            return duan;
        }

        public void setDuan(String duan) {
            this.duan = duan;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Serializing a question also serializes its opts list and each OptsBean in it, so both
         * classes must stay Serializable together.
         */
        public static class ListBean implements Serializable {
            private String id;
            /**
             * num and answeringTime are ints, so they read as 0 until set, and that 0 cannot be
             * told apart from a real zero.
             */
            private int num;
            private String examTitle;
            private String targetEntity;
            private int answeringTime;
            /**
             * opts starts as an empty ArrayList, so a question with no options set still returns
             * an empty list, not null.
             */
            private List<OptsBean> opts = new ArrayList<>();
            /**
             * isTure and ischoose are ints starting at 0 and chooseid starts null, so a question
             * not yet touched has ischoose 0 and chooseid null.
             */
            private int isTure;
            private int ischoose;
            private String chooseid;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public int getNum() {
                return num;
            }

            public void setNum(int num) {
                this.num = num;
            }

            public String getExamTitle() {
                return examTitle;
            }

            public void setExamTitle(String examTitle) {
                this.examTitle = examTitle;
            }

            public String getTargetEntity() {
                return targetEntity;
            }

            public void setTargetEntity(String targetEntity) {
                this.targetEntity = targetEntity;
            }

            public int getAnsweringTime() {
                return answeringTime;
            }

            public void setAnsweringTime(int answeringTime) {
                this.answeringTime = answeringTime;
            }

            public List<OptsBean> getOpts() {
                return opts;
            }

            public void setOpts(List<OptsBean> opts) {
                this.opts = opts;
            }

            public int getIsTure() {
                return isTure;
            }

            public void setIsTure(int isTure) {
                this.isTure = isTure;
            }

            public int getIschoose() {
                return ischoose;
            }

            public void setIschoose(int ischoose) {
                this.ischoose = ischoose;
            }

            public String getChooseid() {
                return chooseid;
            }

            public void setChooseid(String chooseid) {
                this.chooseid = chooseid;
            }

            public static class OptsBean implements Serializable {
                private String id;
                private String examOptionCode;
                private String examOptionName;
                /**
                 * correct is text, not a boolean, so comparing it needs the exact string that was
                 * set.
                 */
                private String correct;
                /**
                 * check is an int starting at 0 and set per option, so several options of one
                 * question can each hold their own value; nothing here limits how many.
                 */
                private int check;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getExamOptionCode() {
                    return examOptionCode;
                }

                public void setExamOptionCode(String examOptionCode) {
                    this.examOptionCode = examOptionCode;
                }

                public String getExamOptionName() {
                    return examOptionName;
                }

                public void setExamOptionName(String examOptionName) {
                    this.examOptionName = examOptionName;
                }

                public String getCorrect() {
                    return correct;
                }

                public void setCorrect(String correct) {
                    this.correct = correct;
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
