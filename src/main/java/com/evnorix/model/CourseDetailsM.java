/*
 * Holds everything the course detail screen reads from one reply: the course itself, its chapters
 * with their lessons, recommended courses, comments with their replies, the user's bought and
 * collected flags, and the values used for playback. Every class in the tree implements
 * Serializable and every field starts non-null, so the whole object can be put into an Intent
 * extra and read without null checks unless a setter or parser stores null. The classes only hold
 * data; fields such as check, isThumbs and thumbs have setters, so callers can change them in
 * place.
 */
package com.evnorix.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Course detail page: the course, its catalog (chapters and lessons), recommendations, comments and playback credentials.
 */
public class CourseDetailsM implements Serializable {
    /**
     * No class in this tree declares serialVersionUID, so Java computes one from each class's
     * shape; adding or removing a field makes objects serialized before the change fail to read
     * back.
     */
    private String code = "";
    private String info = "";
    /**
     * A fresh DataBean, so getData() is non-null on a new object.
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

    /**
     * isBuy above 0 means bought; isCollecon "1" means collected.
     */
    public static class DataBean implements Serializable {
        /**
         * Starts as an empty CourseDetailBean, so the page header can be read before any reply
         * arrives.
         */
        private CourseDetailBean courseDetail = new CourseDetailBean();
        /**
         * Chapters in reply order; each holds its own lessons, so the catalog is a two-level tree
         * and a lesson is reached by chapter index, then lesson index.
         */
        private List<CatalogBean> catalog = new ArrayList<>();
        /**
         * Recommended courses, each with its own id, title and image, kept apart from
         * courseDetail.
         */
        private List<RecommendsBean> recommends = new ArrayList<>();
        /**
         * Top-level comments only; replies to a comment live in that comment's replysTwo list.
         */
        private List<ReplysBean> replys = new ArrayList<>();
        /**
         * An int, unlike isCollecon, so it is tested numerically: 2 counts as bought just as 1
         * does, and a reply without it leaves 0.
         */
        private int isBuy;
        /**
         * Compared as text: only the string "1" counts, and the empty default reads as not
         * collected.
         */
        private String isCollecon = "";
        private String courseUrl = "";
        /**
         * akid through userId are plain strings, stored and returned unchanged; nothing here
         * checks or refreshes them.
         */
        private String akid = "";
        private String akSecret = "";
        private String token = "";
        private String userId = "";

        /**
         * Returns the held object itself, so changes a caller makes to it change this reply too.
         */
        public CourseDetailBean getCourseDetail() {
            return courseDetail;
        }

        public void setCourseDetail(CourseDetailBean courseDetail) {
            this.courseDetail = courseDetail;
        }

        public List<CatalogBean> getCatalog() {
            return catalog;
        }

        public void setCatalog(List<CatalogBean> catalog) {
            this.catalog = catalog;
        }

        public List<RecommendsBean> getRecommends() {
            return recommends;
        }

        public void setRecommends(List<RecommendsBean> recommends) {
            this.recommends = recommends;
        }

        public List<ReplysBean> getReplys() {
            return replys;
        }

        public void setReplys(List<ReplysBean> replys) {
            this.replys = replys;
        }

        public int getIsBuy() {
            return isBuy;
        }

        public void setIsBuy(int isBuy) {
            this.isBuy = isBuy;
        }

        public String getIsCollecon() {
            return isCollecon;
        }

        public void setIsCollecon(String isCollecon) {
            this.isCollecon = isCollecon;
        }

        public String getCourseUrl() {
            return courseUrl;
        }

        public void setCourseUrl(String courseUrl) {
            this.courseUrl = courseUrl;
        }

        public String getAkid() {
            return akid;
        }

        public void setAkid(String akid) {
            this.akid = akid;
        }

        public String getAkSecret() {
            return akSecret;
        }

        public void setAkSecret(String akSecret) {
            this.akSecret = akSecret;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        /**
         * Course header fields, all strings; coursePrice is text, so any arithmetic on it needs
         * parsing first.
         */
        public static class CourseDetailBean implements Serializable {
            private String courseId = "";
            private String courseName = "";
            private String courseImage = "";
            private String coursePrice = "";
            private String courseType = "";
            private String detail = "";
            private String lecturerName = "";
            private String lecturerImg = "";
            private String lecturerContent = "";

            public String getCourseId() {
                return courseId;
            }

            public void setCourseId(String courseId) {
                this.courseId = courseId;
            }

            public String getCourseName() {
                return courseName;
            }

            public void setCourseName(String courseName) {
                this.courseName = courseName;
            }

            public String getCourseImage() {
                return courseImage;
            }

            public void setCourseImage(String courseImage) {
                this.courseImage = courseImage;
            }

            public String getCoursePrice() {
                return coursePrice;
            }

            public void setCoursePrice(String coursePrice) {
                this.coursePrice = coursePrice;
            }

            public String getCourseType() {
                return courseType;
            }

            public void setCourseType(String courseType) {
                this.courseType = courseType;
            }

            public String getDetail() {
                return detail;
            }

            public void setDetail(String detail) {
                this.detail = detail;
            }

            public String getLecturerName() {
                return lecturerName;
            }

            public void setLecturerName(String lecturerName) {
                this.lecturerName = lecturerName;
            }

            public String getLecturerImg() {
                return lecturerImg;
            }

            public void setLecturerImg(String lecturerImg) {
                this.lecturerImg = lecturerImg;
            }

            public String getLecturerContent() {
                return lecturerContent;
            }

            public void setLecturerContent(String lecturerContent) {
                this.lecturerContent = lecturerContent;
            }
        }

        /**
         * A chapter; check 1 means expanded.
         */
        public static class CatalogBean implements Serializable {
            private String id = "";
            /**
             * Chapter heading text; each lesson under it carries its own cataLogTitle as well.
             */
            private String cataLogTitle = "";
            /**
             * Defaults to 0, so a chapter starts collapsed unless the reply or a caller sets 1.
             */
            private int check;
            /**
             * Lessons of this chapter; empty by default, so a chapter with no lessons expands to
             * nothing rather than failing.
             */
            private List<TwoListBean> twoList = new ArrayList<>();

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getCataLogTitle() {
                return cataLogTitle;
            }

            public void setCataLogTitle(String cataLogTitle) {
                this.cataLogTitle = cataLogTitle;
            }

            public int getCheck() {
                return check;
            }

            public void setCheck(int check) {
                this.check = check;
            }

            public List<TwoListBean> getTwoList() {
                return twoList;
            }

            public void setTwoList(List<TwoListBean> twoList) {
                this.twoList = twoList;
            }

            /**
             * A lesson; isFree "0" means free to play; check and loadstatue are set on the client.
             */
            public static class TwoListBean implements Serializable {
                /**
                 * The lesson's own id, separate from videoId; both are text.
                 */
                private String id = "";
                private String videoId = "";
                /**
                 * oneTitle, cataLogNo and cataLogTitle are all text, so lesson numbers in
                 * cataLogNo sort as strings: "10" comes before "2".
                 */
                private String oneTitle = "";
                private String cataLogNo = "";
                private String cataLogTitle = "";
                private String cataLogUrl = "";
                private String createTime = "";
                /**
                 * A text flag: only "0" means free, so an empty or missing value does not count as
                 * free.
                 */
                private String isFree = "";
                /**
                 * Defaults to 0 and changes through setCheck on this lesson object, so every list
                 * holding the same object sees the change.
                 */
                private int check;
                /**
                 * A String rather than an int, so its states are text values, and the empty
                 * default means none has been set.
                 */
                private String loadstatue = "";

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getVideoId() {
                    return videoId;
                }

                public void setVideoId(String videoId) {
                    this.videoId = videoId;
                }

                public String getOneTitle() {
                    return oneTitle;
                }

                public void setOneTitle(String oneTitle) {
                    this.oneTitle = oneTitle;
                }

                public String getCataLogNo() {
                    return cataLogNo;
                }

                public void setCataLogNo(String cataLogNo) {
                    this.cataLogNo = cataLogNo;
                }

                public String getCataLogTitle() {
                    return cataLogTitle;
                }

                public void setCataLogTitle(String cataLogTitle) {
                    this.cataLogTitle = cataLogTitle;
                }

                public String getCataLogUrl() {
                    return cataLogUrl;
                }

                public void setCataLogUrl(String cataLogUrl) {
                    this.cataLogUrl = cataLogUrl;
                }

                public String getCreateTime() {
                    return createTime;
                }

                public void setCreateTime(String createTime) {
                    this.createTime = createTime;
                }

                public String getIsFree() {
                    return isFree;
                }

                public void setIsFree(String isFree) {
                    this.isFree = isFree;
                }

                public int getCheck() {
                    return check;
                }

                public void setCheck(int check) {
                    this.check = check;
                }

                public String getLoadstatue() {
                    return loadstatue;
                }

                public void setLoadstatue(String loadstatue) {
                    this.loadstatue = loadstatue;
                }
            }
        }

        /**
         * A recommended course, held apart from the main course; isFree and isVipFree are text
         * flags whose values are not checked here.
         */
        public static class RecommendsBean implements Serializable {
            /**
             * A String id like CourseDetailBean's courseId, so the two can be compared with
             * equals.
             */
            private String courseId = "";
            private String courseTitle = "";
            private String courseImage = "";
            private String isFree = "";
            private String isVipFree = "";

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
        }

        /**
         * A comment with its replies; isThumbs "0" means not liked by the user.
         */
        public static class ReplysBean implements Serializable {
            private String id = "";
            private String replyUserId = "";
            private String nickName = "";
            private String avatar = "";
            private String commentContent = "";
            private String createTime = "";
            /**
             * Keeps both createTime and createDate as text; the nested ReplayTwoData keeps only
             * createDate.
             */
            private String createDate = "";
            /**
             * isThumbs and thumbs are separate fields, so setting one leaves the other as it was;
             * a like shown by the flag does not by itself add to the count.
             */
            private String isThumbs = "";
            /**
             * The like count is an int, so changing it is plain arithmetic, unlike the text flags
             * around it.
             */
            private int thumbs;
            /**
             * Replies to this comment; ReplayTwoData has no list of its own, so nesting stops at
             * two levels.
             */
            private List<ReplayTwoData> replysTwo = new ArrayList<>();

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getReplyUserId() {
                return replyUserId;
            }

            public void setReplyUserId(String replyUserId) {
                this.replyUserId = replyUserId;
            }

            public String getNickName() {
                return nickName;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getCommentContent() {
                return commentContent;
            }

            public void setCommentContent(String commentContent) {
                this.commentContent = commentContent;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getCreateDate() {
                return createDate;
            }

            public void setCreateDate(String createDate) {
                this.createDate = createDate;
            }

            public String getIsThumbs() {
                return isThumbs;
            }

            public void setIsThumbs(String isThumbs) {
                this.isThumbs = isThumbs;
            }

            public int getThumbs() {
                return thumbs;
            }

            public void setThumbs(int thumbs) {
                this.thumbs = thumbs;
            }

            public List<ReplayTwoData> getReplysTwo() {
                return replysTwo;
            }

            public void setReplysTwo(List<ReplayTwoData> replysTwo) {
                this.replysTwo = replysTwo;
            }

            /**
             * A reply under a comment: the same fields as ReplysBean except createTime and the
             * nested list, and Serializable too, so the whole comment tree can be serialized.
             */
            public static class ReplayTwoData implements Serializable {
                private String id = "";
                private String replyUserId = "";
                private String nickName = "";
                private String avatar = "";
                private String commentContent = "";
                private String createDate = "";
                private String isThumbs = "";
                /**
                 * An int defaulting to 0, so a reply without a count shows zero likes.
                 */
                private int thumbs;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getReplyUserId() {
                    return replyUserId;
                }

                public void setReplyUserId(String replyUserId) {
                    this.replyUserId = replyUserId;
                }

                public String getNickName() {
                    return nickName;
                }

                public void setNickName(String nickName) {
                    this.nickName = nickName;
                }

                public String getAvatar() {
                    return avatar;
                }

                public void setAvatar(String avatar) {
                    this.avatar = avatar;
                }

                public String getCommentContent() {
                    return commentContent;
                }

                public void setCommentContent(String commentContent) {
                    this.commentContent = commentContent;
                }

                public String getCreateDate() {
                    return createDate;
                }

                public void setCreateDate(String createDate) {
                    this.createDate = createDate;
                }

                public String getIsThumbs() {
                    return isThumbs;
                }

                public void setIsThumbs(String isThumbs) {
                    this.isThumbs = isThumbs;
                }

                public int getThumbs() {
                    return thumbs;
                }

                public void setThumbs(int thumbs) {
                    this.thumbs = thumbs;
                }
            }
        }
    }
}
