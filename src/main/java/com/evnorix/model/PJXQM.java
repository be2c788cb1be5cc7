/*
 * Holds a comment's reply thread: data.commentDetail gives the comment id and its replies in
 * replysTwo, each reply with author, text, date and thumbs data. Every object field starts
 * non-null, strings as empty and replysTwo as an empty ArrayList, so a new object can be walked
 * from getData() down to the replies without null checks; only a setter passing null brings a null
 * back.
 */
package com.evnorix.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One comment with all its replies.
 */
public class PJXQM {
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
        private CommentDetailBean commentDetail = new CommentDetailBean();

        public CommentDetailBean getCommentDetail() {
            return commentDetail;
        }

        public void setCommentDetail(CommentDetailBean commentDetail) {
            this.commentDetail = commentDetail;
        }

        public static class CommentDetailBean {
            private String id = "";
            /**
             * getReplysTwo returns the stored list itself, so adding or removing through it
             * changes this comment's replies directly.
             */
            private List<ReplysTwoBean> replysTwo = new ArrayList<>();

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public List<ReplysTwoBean> getReplysTwo() {
                return replysTwo;
            }

            public void setReplysTwo(List<ReplysTwoBean> replysTwo) {
                this.replysTwo = replysTwo;
            }

            public static class ReplysTwoBean {
                private String id = "";
                /**
                 * replyUserId is kept beside nickName and avatar; nothing here checks that the id
                 * and the display data agree.
                 */
                private String replyUserId = "";
                private String nickName = "";
                private String avatar = "";
                private String commentContent = "";
                /**
                 * createDate is kept as text in whatever form it is set; nothing here parses it or
                 * orders replies by it.
                 */
                private String createDate = "";
                /**
                 * isThumbs is text while thumbs is an int; thumbs defaults to 0, so a reply with
                 * no count set reads as 0 rather than missing.
                 */
                private String isThumbs = "";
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

                /**
                 * Accepts any int, negative values included; there is no bound check.
                 */
                public void setThumbs(int thumbs) {
                    this.thumbs = thumbs;
                }
            }
        }
    }
}
