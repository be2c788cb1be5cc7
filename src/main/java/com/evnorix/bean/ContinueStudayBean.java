/*
 * Mutable holder for a result whose data part groups three lists: activity entries, course entries
 * and a second course list with a different element type. The outer class and all four nested
 * classes implement Serializable, so an entire instance can go through Java object serialization
 * if the List implementations stored in it are serializable too. Every nested field is a String.
 * Accessors only return or overwrite their field, so call order does not matter, and unset values
 * read as null, except the primitive status, which reads false.
 */
package com.evnorix.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 继续教育
 */

public class ContinueStudayBean implements Serializable{

    private String code;
    /**
     * Primitive boolean: an unset status reads false, the same as an explicit false.
     */
    private boolean status;
    /**
     * A single DataBean, not a list as in ChangeRecordBean. It stays null until setData is called,
     * so reaching the lists needs a null check on getData() first.
     */
    private DataBean data;
    private String timestamp;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    /**
     * Returns the held DataBean itself, so setters called on the result change this object's
     * content.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Text, not a number or date, so comparing two timestamps by value depends on the format they
     * were set in.
     */
    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Only a container for the three lists, with no counts of its own, so sizes come from the
     * lists, and each list may be null independently of the others.
     */
    public static class DataBean implements Serializable{
        private List<ActivetyListBean> activetyList;
        /**
         * course_List and courseList are distinct properties with different element types:
         * course_List holds CourseListBean and courseList holds CourseListBeanX, so assigning one
         * list to the other does not compile.
         */
        private List<CourseListBean> course_List;
        private List<CourseListBeanX> courseList;

        /**
         * All three list pairs store and return the list by reference, so editing a returned list
         * edits this object, and serializing writes the list as it stands at that moment.
         */
        public List<ActivetyListBean> getActivetyList() {
            return activetyList;
        }

        public void setActivetyList(List<ActivetyListBean> activetyList) {
            this.activetyList = activetyList;
        }

        /**
         * The underscore makes the JavaBeans property name course_List, and any lookup by name
         * must keep that exact form.
         */
        public List<CourseListBean> getCourse_List() {
            return course_List;
        }

        public void setCourse_List(List<CourseListBean> course_List) {
            this.course_List = course_List;
        }

        /**
         * Property courseList returns the CourseListBeanX list, not the course_List one.
         */
        public List<CourseListBeanX> getCourseList() {
            return courseList;
        }

        public void setCourseList(List<CourseListBeanX> courseList) {
            this.courseList = courseList;
        }

        /**
         * Repeats many field names of ChangeRecordBean.DataBean (award, isAffirm, sumperiod,
         * certificateNum and others) but is an unrelated type, so values have to be copied field
         * by field to move between the two.
         */
        public static class ActivetyListBean implements Serializable{
            private String validity;
            private String activityImgs;
            private String award;
            private String sponsor;//主办方
            private String createTime;
            private String id;
            private String updateTime;
            private String activityName;//活动名称
            private String activityIntro;//简介
            private String theme;//主题名称
            private String updateUser;
            private String period;
            private String affirmNum;
            private String isNew;
            /**
             * activityTime and activityendTime are independent strings; nothing checks their
             * format or that the end comes after the start.
             */
            private String activityendTime;//结束时间
            private String activityTime;//开始时间
            private String activityAddress;//地址
            private String userId;
            /**
             * usercertificateId and certificateId are two separate fields, and no link between
             * them is enforced.
             */
            private String usercertificateId;
            private String sumperiod;
            private String organization;//颁发机构
            /**
             * isAffirm, isFull, isNew, isChange and isConvert hold text with getIs.../setIs...
             * accessors, so checks must compare strings and allow for null.
             */
            private String isAffirm;//是否是认证标志
            private String isFull;//是否满分
            private String certificateId;
            private String idCard;
            private String studycertifimage;
            private String userperiod;
            private String isChange;//是否变更过
            private String certtificateImage;
            /**
             * affirmDate and awardTime carry the same comment but are different fields; setting
             * one leaves the other unchanged.
             */
            private String affirmDate;//认定时间
            private String awardTime;//认定时间
            /**
             * Kept as text, so a numeric comparison needs parsing; as strings, "9.5" sorts after
             * "10".
             */
            private String creditScore;
            private String createUser;
            private String isConvert;//是否可转换
            private String certificateNum;//证书编号
            /**
             * Kept as text, and no set of allowed values is defined here.
             */
            private String activityType;//活动类型

            /**
             * The accessors follow a different order from the fields, and each pair touches only
             * its own field.
             */
            public String getIsConvert() {
                return isConvert;
            }

            public void setIsConvert(String isConvert) {
                this.isConvert = isConvert;
            }

            public String getSponsor() {
                return sponsor;
            }

            public void setSponsor(String sponsor) {
                this.sponsor = sponsor;
            }

            public String getUserperiod() {
                return userperiod;
            }

            public void setUserperiod(String userperiod) {
                this.userperiod = userperiod;
            }

            public String getIdCard() {
                return idCard;
            }

            public void setIdCard(String idCard) {
                this.idCard = idCard;
            }

            public String getCertificateId() {
                return certificateId;
            }

            public void setCertificateId(String certificateId) {
                this.certificateId = certificateId;
            }

            public String getStudycertifimage() {
                return studycertifimage;
            }

            public void setStudycertifimage(String studycertifimage) {
                this.studycertifimage = studycertifimage;
            }

            public String getActivityendTime() {
                return activityendTime;
            }

            public void setActivityendTime(String activityendTime) {
                this.activityendTime = activityendTime;
            }

            public String getActivityAddress() {
                return activityAddress;
            }

            public void setActivityAddress(String activityAddress) {
                this.activityAddress = activityAddress;
            }

            public String getAwardTime() {
                return awardTime;
            }

            public void setAwardTime(String awardTime) {
                this.awardTime = awardTime;
            }

            public String getAward() {
                return award;
            }

            public void setAward(String award) {
                this.award = award;
            }

            public String getAffirmDate() {
                return affirmDate;
            }

            public void setAffirmDate(String affirmDate) {
                this.affirmDate = affirmDate;
            }

            public String getActivityIntro() {
                return activityIntro;
            }

            public void setActivityIntro(String activityIntro) {
                this.activityIntro = activityIntro;
            }

            public String getTheme() {
                return theme;
            }

            public void setTheme(String theme) {
                this.theme = theme;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getSumperiod() {
                return sumperiod;
            }

            public void setSumperiod(String sumperiod) {
                this.sumperiod = sumperiod;
            }

            public String getCreditScore() {
                return creditScore;
            }

            public void setCreditScore(String creditScore) {
                this.creditScore = creditScore;
            }

            public String getPeriod() {
                return period;
            }

            public void setPeriod(String period) {
                this.period = period;
            }

            public String getAffirmNum() {
                return affirmNum;
            }

            public void setAffirmNum(String affirmNum) {
                this.affirmNum = affirmNum;
            }

            public String getUpdateUser() {
                return updateUser;
            }

            public void setUpdateUser(String updateUser) {
                this.updateUser = updateUser;
            }

            public String getCerttificateImage() {
                return certtificateImage;
            }

            public void setCerttificateImage(String certtificateImage) {
                this.certtificateImage = certtificateImage;
            }

            public String getUpdateTime() {
                return updateTime;
            }

            public void setUpdateTime(String updateTime) {
                this.updateTime = updateTime;
            }

            public String getIsNew() {
                return isNew;
            }

            public void setIsNew(String isNew) {
                this.isNew = isNew;
            }

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public String getIsAffirm() {
                return isAffirm;
            }

            public void setIsAffirm(String isAffirm) {
                this.isAffirm = isAffirm;
            }

            public String getActivityImgs() {
                return activityImgs;
            }

            public void setActivityImgs(String activityImgs) {
                this.activityImgs = activityImgs;
            }

            public String getUsercertificateId() {
                return usercertificateId;
            }

            public void setUsercertificateId(String usercertificateId) {
                this.usercertificateId = usercertificateId;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getOrganization() {
                return organization;
            }

            public void setOrganization(String organization) {
                this.organization = organization;
            }

            public String getCreateUser() {
                return createUser;
            }

            public void setCreateUser(String createUser) {
                this.createUser = createUser;
            }

            public String getValidity() {
                return validity;
            }

            public void setValidity(String validity) {
                this.validity = validity;
            }

            public String getIsFull() {
                return isFull;
            }

            public void setIsFull(String isFull) {
                this.isFull = isFull;
            }

            public String getActivityType() {
                return activityType;
            }

            public void setActivityType(String activityType) {
                this.activityType = activityType;
            }

            public String getCertificateNum() {
                return certificateNum;
            }

            public void setCertificateNum(String certificateNum) {
                this.certificateNum = certificateNum;
            }

            public String getActivityName() {
                return activityName;
            }

            public void setActivityName(String activityName) {
                this.activityName = activityName;
            }


            /**
             * As with every other field in this type, isChange stays null until its setter is
             * called.
             */
            public String getIsChange() {
                return isChange;
            }

            public void setIsChange(String isChange) {
                this.isChange = isChange;
            }
        }

        /**
         * A course entry with its own field set. Apart from id, period, createTime, updateTime and
         * updateUser, it shares no field names with the activity type, and it has no createUser.
         */
        public static class CourseListBean implements Serializable{

            private String courseContent;
            private String courseCount;
            private String courseImage;
            /**
             * Price, count and record fields are text, so a total over several courses needs each
             * value parsed, and a null or non-numeric entry fails at that parse, not when it is
             * set.
             */
            private String coursePrice;
            private String onLine;
            private String courseStatus;
            private String courseTime;
            private String courseTitle;
            /**
             * courseTypeId, lecturerId and indextagId are only id strings, and nothing here
             * resolves or checks them.
             */
            private String courseTypeId;
            private String createTime;
            private String id;
            private String indextagId;
            /**
             * isFree, isVipFree and isSlider are independent text flags, and nothing here ties one
             * to another.
             */
            private String isFree;
            private String isSlider;
            private String isVipFree;
            private String lecturerId;
            private String period;
            private String recommend;
            private String recordNum;
            private String scoreCourse;
            /**
             * Kept as text, so sorting by it directly gives lexical order: "10" comes before "2"
             * unless the values are parsed first.
             */
            private String sortOrder;
            private String updateTime;
            private String updateUser;

            /**
             * The order of the accessors carries no meaning; each pair only reads or overwrites
             * its own field.
             */
            public String getPeriod() {
                return period;
            }

            public void setPeriod(String period) {
                this.period = period;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getUpdateTime() {
                return updateTime;
            }

            public void setUpdateTime(String updateTime) {
                this.updateTime = updateTime;
            }

            public String getUpdateUser() {
                return updateUser;
            }

            public void setUpdateUser(String updateUser) {
                this.updateUser = updateUser;
            }

            public String getCourseTitle() {
                return courseTitle;
            }

            public void setCourseTitle(String courseTitle) {
                this.courseTitle = courseTitle;
            }

            public String getCourseTypeId() {
                return courseTypeId;
            }

            public void setCourseTypeId(String courseTypeId) {
                this.courseTypeId = courseTypeId;
            }

            public String getCourseImage() {
                return courseImage;
            }

            public void setCourseImage(String courseImage) {
                this.courseImage = courseImage;
            }

            public String getCourseContent() {
                return courseContent;
            }

            public void setCourseContent(String courseContent) {
                this.courseContent = courseContent;
            }

            public String getLecturerId() {
                return lecturerId;
            }

            public void setLecturerId(String lecturerId) {
                this.lecturerId = lecturerId;
            }

            public String getRecommend() {
                return recommend;
            }

            public void setRecommend(String recommend) {
                this.recommend = recommend;
            }

            public String getCourseTime() {
                return courseTime;
            }

            public void setCourseTime(String courseTime) {
                this.courseTime = courseTime;
            }

            public String getCoursePrice() {
                return coursePrice;
            }

            public void setCoursePrice(String coursePrice) {
                this.coursePrice = coursePrice;
            }

            public String getCourseCount() {
                return courseCount;
            }

            public void setCourseCount(String courseCount) {
                this.courseCount = courseCount;
            }

            public String getOnLine() {
                return onLine;
            }

            public void setOnLine(String onLine) {
                this.onLine = onLine;
            }

            public String getCourseStatus() {
                return courseStatus;
            }

            public void setCourseStatus(String courseStatus) {
                this.courseStatus = courseStatus;
            }

            public String getIsVipFree() {
                return isVipFree;
            }

            public void setIsVipFree(String isVipFree) {
                this.isVipFree = isVipFree;
            }

            public String getIsFree() {
                return isFree;
            }

            public void setIsFree(String isFree) {
                this.isFree = isFree;
            }

            public String getIndextagId() {
                return indextagId;
            }

            public void setIndextagId(String indextagId) {
                this.indextagId = indextagId;
            }

            public String getIsSlider() {
                return isSlider;
            }

            public void setIsSlider(String isSlider) {
                this.isSlider = isSlider;
            }

            public String getRecordNum() {
                return recordNum;
            }

            public void setRecordNum(String recordNum) {
                this.recordNum = recordNum;
            }

            public String getScoreCourse() {
                return scoreCourse;
            }

            public void setScoreCourse(String scoreCourse) {
                this.scoreCourse = scoreCourse;
            }

            public String getSortOrder() {
                return sortOrder;
            }

            public void setSortOrder(String sortOrder) {
                this.sortOrder = sortOrder;
            }
        }

        /**
         * Element type of courseList: period figures, certificate fields and a courseIds string,
         * none of them computed here.
         */
        public static class CourseListBeanX implements Serializable{

            private String award;//奖杯
            private String certificateName;//证书名称
            private String certificateNum;//证书编号
            /**
             * configperiod, tagetPeriod, offlinePeriod, sumperiod and userperiod are separate text
             * values. The bean neither adds them up nor checks one against another, so any total
             * or progress figure has to be computed by callers after parsing.
             */
            private String configperiod;
            private String tagetPeriod;
            /**
             * A single String, not a list, so splitting it into separate ids is up to the reader,
             * and no separator is defined here.
             */
            private String courseIds;//课程ID
            private String offlinePeriod;//线下学时
            private String isFull;//是否满分
            private String sumperiod;//总学时
            private String userperiod;
            /**
             * validity and awardTime are unchecked text. This type has no id or createTime of its
             * own, so entries are told apart only by their contents.
             */
            private String validity;//有效期
            private String awardTime;//认定时间

            /**
             * Each setter in this type stores its argument unchanged, null included.
             */
            public String getUserperiod() {
                return userperiod;
            }

            public void setUserperiod(String userperiod) {
                this.userperiod = userperiod;
            }

            /**
             * Text flag, compared as a string and null until set.
             */
            public String getIsFull() {
                return isFull;
            }

            public void setIsFull(String isFull) {
                this.isFull = isFull;
            }

            public String getAward() {
                return award;
            }

            public void setAward(String award) {
                this.award = award;
            }

            public String getCourseIds() {
                return courseIds;
            }

            public void setCourseIds(String courseIds) {
                this.courseIds = courseIds;
            }

            public String getTagetPeriod() {
                return tagetPeriod;
            }

            public void setTagetPeriod(String tagetPeriod) {
                this.tagetPeriod = tagetPeriod;
            }

            public String getOfflinePeriod() {
                return offlinePeriod;
            }

            public void setOfflinePeriod(String offlinePeriod) {
                this.offlinePeriod = offlinePeriod;
            }

            public String getCertificateName() {
                return certificateName;
            }

            public void setCertificateName(String certificateName) {
                this.certificateName = certificateName;
            }

            public String getValidity() {
                return validity;
            }

            public void setValidity(String validity) {
                this.validity = validity;
            }

            public String getConfigperiod() {
                return configperiod;
            }

            public void setConfigperiod(String configperiod) {
                this.configperiod = configperiod;
            }

            public String getCertificateNum() {
                return certificateNum;
            }

            public void setCertificateNum(String certificateNum) {
                this.certificateNum = certificateNum;
            }

            public String getAwardTime() {
                return awardTime;
            }

            public void setAwardTime(String awardTime) {
                this.awardTime = awardTime;
            }

            /**
             * This sumperiod is independent of the field with the same name in ActivetyListBean
             * and ChangeRecordBean.DataBean.
             */
            public String getSumperiod() {
                return sumperiod;
            }

            public void setSumperiod(String sumperiod) {
                this.sumperiod = sumperiod;
            }
        }
    }
}
