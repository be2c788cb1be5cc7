/*
 * Models the home page response: code and info wrap a DataBean whose six lists feed the page's
 * sections. Each class in the tree implements Serializable, so the whole response can go through
 * Java serialization in one piece. Each field starts as an empty string or empty list, so reads
 * down the tree return empty values rather than null until a setter stores null. None of the
 * classes declares serialVersionUID, so the JVM computes one from the class shape, and adding or
 * removing a field makes previously serialized instances fail to read back.
 */
package com.evnorix.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Home page data: banner sliders, live entries, e-books, recommended course tabs and lecturers.
 */
public class IndexM implements Serializable {
    /**
     * code and info are plain strings; nothing here interprets them, so any success check on code
     * is left to the reader of this object.
     */
    private String code = "";
    private String info = "";
    /**
     * Starting with a new DataBean lets getData().getSliders() and similar chains run on an
     * instance that was never filled.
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

    /**
     * Stores the given bean as is; passing null here makes getData() return null and breaks
     * chained reads.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Its lists are ArrayList, which is Serializable; a setter given a List type that is not
     * Serializable makes serializing the response throw NotSerializableException.
     */
    public static class DataBean implements Serializable {
        /**
         * Each list starts empty, so iterating a section that was never set shows nothing instead
         * of failing.
         */
        private List<SlidersBean> sliders = new ArrayList<>();
        private List<LivesBean> lives = new ArrayList<>();
        private List<FictionsBean> fictions = new ArrayList<>();
        private List<CoursesBean> courses = new ArrayList<>();
        /**
         * courses holds plain cards, while recommendList groups the richer IndexShowBean entries
         * under tag names.
         */
        private List<RecommendListBean> recommendList = new ArrayList<>();
        private List<LecturersBean> lecturers = new ArrayList<>();

        /**
         * Returns the stored list itself, not a copy, so callers that add or remove entries change
         * this bean.
         */
        public List<SlidersBean> getSliders() {
            return sliders;
        }

        public void setSliders(List<SlidersBean> sliders) {
            // Keeps the caller's list reference; later changes the caller makes to that list show
            // here too.
            this.sliders = sliders;
        }

        public List<LivesBean> getLives() {
            return lives;
        }

        public void setLives(List<LivesBean> lives) {
            this.lives = lives;
        }

        public List<FictionsBean> getFictions() {
            return fictions;
        }

        public void setFictions(List<FictionsBean> fictions) {
            this.fictions = fictions;
        }

        public List<CoursesBean> getCourses() {
            return courses;
        }

        public void setCourses(List<CoursesBean> courses) {
            this.courses = courses;
        }

        public List<RecommendListBean> getRecommendList() {
            return recommendList;
        }

        public void setRecommendList(List<RecommendListBean> recommendList) {
            this.recommendList = recommendList;
        }

        public List<LecturersBean> getLecturers() {
            return lecturers;
        }

        public void setLecturers(List<LecturersBean> lecturers) {
            this.lecturers = lecturers;
        }

        /**
         * A banner slide; jumpType "1" opens url content, "2" a course (moduleId), "3" rich text content.
         */
        public static class SlidersBean implements Serializable {
            private String id = "";
            private String sliderTitle = "";
            private String sliderImg = "";
            /**
             * jumpType is compared as a string, and an unset slide reads as an empty jumpType that
             * matches none of the listed values.
             */
            private String jumpType = "";
            private String moduleId = "";
            /**
             * content and moduleId sit side by side on every slide; nothing here clears the one
             * that does not apply to the jumpType.
             */
            private String content = "";

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getSliderTitle() {
                return sliderTitle;
            }

            public void setSliderTitle(String sliderTitle) {
                this.sliderTitle = sliderTitle;
            }

            public String getSliderImg() {
                return sliderImg;
            }

            public void setSliderImg(String sliderImg) {
                this.sliderImg = sliderImg;
            }

            public String getJumpType() {
                return jumpType;
            }

            public void setJumpType(String jumpType) {
                this.jumpType = jumpType;
            }

            public String getModuleId() {
                return moduleId;
            }

            public void setModuleId(String moduleId) {
                this.moduleId = moduleId;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }
        }

        /**
         * A live entry for the home list; liveTime is kept as the raw string, so nothing here
         * parses it or checks its format.
         */
        public static class LivesBean implements Serializable {
            private String id = "";
            private String liveTitle = "";
            private String liveImage = "";
            private String liveTime = "";

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getLiveTitle() {
                return liveTitle;
            }

            public void setLiveTitle(String liveTitle) {
                this.liveTitle = liveTitle;
            }

            public String getLiveImage() {
                return liveImage;
            }

            public void setLiveImage(String liveImage) {
                this.liveImage = liveImage;
            }

            public String getLiveTime() {
                return liveTime;
            }

            public void setLiveTime(String liveTime) {
                this.liveTime = liveTime;
            }
        }

        /**
         * An e-book entry with only id, name and cover image; unlike lecturers and recommended
         * courses it carries no price or flags.
         */
        public static class FictionsBean implements Serializable {
            private String id = "";
            private String fictionName = "";
            private String fictionImg = "";

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getFictionName() {
                return fictionName;
            }

            public void setFictionName(String fictionName) {
                this.fictionName = fictionName;
            }

            public String getFictionImg() {
                return fictionImg;
            }

            public void setFictionImg(String fictionImg) {
                this.fictionImg = fictionImg;
            }
        }

        /**
         * A plain course card with id, title and image only; the price, count and lecturer fields
         * of a recommended course live in IndexShowBean instead.
         */
        public static class CoursesBean implements Serializable {
            private String id = "";
            private String courseTitle = "";
            private String courseImage = "";

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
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
        }

        /**
         * One recommended tab (tagName) with its courses.
         */
        public static class RecommendListBean implements Serializable {
            private String tagName = "";
            /**
             * The courses of this tab; it starts empty, so a tab with no courses still has a tag
             * name and an empty list.
             */
            private List<IndexShowBean> indexShow = new ArrayList<>();

            public String getTagName() {
                return tagName;
            }

            public void setTagName(String tagName) {
                this.tagName = tagName;
            }

            public List<IndexShowBean> getIndexShow() {
                return indexShow;
            }

            public void setIndexShow(List<IndexShowBean> indexShow) {
                this.indexShow = indexShow;
            }

            /**
             * A recommended course whose nine fields have the same names and String types as
             * IndexShowBeanM; a field added to one class is not present in the other.
             */
            public static class IndexShowBean implements Serializable {
                private String id = "";
                private String courseTitle = "";
                private String courseImage = "";
                /**
                 * courseCount, coursePrice and recordNum are kept as strings, so converting them
                 * to numbers is left to callers; their empty default makes Integer.parseInt("")
                 * throw NumberFormatException, so check for empty before parsing.
                 */
                private String courseCount = "";
                private String coursePrice = "";
                /**
                 * coursePrice and iosPrice are two separate price fields; nothing here picks
                 * between them, so the reader decides which one to use.
                 */
                private String iosPrice = "";
                /**
                 * isVipFree is a string, not a boolean, so checks must compare it against the
                 * expected text value.
                 */
                private String isVipFree = "";
                /**
                 * lecturerId is stored as given; nothing here checks it against the ids in the
                 * lecturers list.
                 */
                private String lecturerId = "";
                private String recordNum = "";

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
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

                public String getCoursePrice() {
                    return coursePrice;
                }

                public void setCoursePrice(String coursePrice) {
                    this.coursePrice = coursePrice;
                }

                public String getIosPrice() {
                    return iosPrice;
                }

                public void setIosPrice(String iosPrice) {
                    this.iosPrice = iosPrice;
                }

                public String getIsVipFree() {
                    return isVipFree;
                }

                public void setIsVipFree(String isVipFree) {
                    this.isVipFree = isVipFree;
                }

                public String getLecturerId() {
                    return lecturerId;
                }

                public void setLecturerId(String lecturerId) {
                    this.lecturerId = lecturerId;
                }

                public String getRecordNum() {
                    return recordNum;
                }

                public void setRecordNum(String recordNum) {
                    this.recordNum = recordNum;
                }
            }
        }

        /**
         * A lecturer card; contentText and content are stored independently, and nothing here
         * derives one from the other.
         */
        public static class LecturersBean implements Serializable {
            /**
             * Fields start empty, so an unset lecturer shows an empty name and image rather than
             * null.
             */
            private String id = "";
            private String lecturerName = "";
            private String lecturerImg = "";
            private String contentText = "";
            private String content = "";

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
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

            public String getContentText() {
                return contentText;
            }

            public void setContentText(String contentText) {
                this.contentText = contentText;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }
        }
    }
}
