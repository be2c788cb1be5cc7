/*
 * Carries the response to a request for fresh video playback credentials: code and info sit beside
 * a DataBean holding akid, akSecret, token and the nested course. Every field starts as an empty
 * string or a new bean, so a chain like getData().getCourse().getId() returns an empty string
 * rather than failing, unless a setter was given null.
 */
package com.evnorix.model;

/**
 * Fresh playback credentials (STS) for a video, and the course the video belongs to.
 */
public class FindCourseIdM {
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
        private String akid = "";
        private String akSecret = "";
        private String token = "";
        private CourseBean course = new CourseBean();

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

        public CourseBean getCourse() {
            return course;
        }

        public void setCourse(CourseBean course) {
            this.course = course;
        }

        /**
         * Holds only the course id; an unset course reads as an empty id, the same as one that was
         * set to an empty string.
         */
        public static class CourseBean {
            private String id = "";

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }
        }
    }
}
