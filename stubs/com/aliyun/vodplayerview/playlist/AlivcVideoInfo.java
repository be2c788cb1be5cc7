/** Stand-in for the Aliyun player view's AlivcVideoInfo (not served): a play-list entry. */
package com.aliyun.vodplayerview.playlist;

public class AlivcVideoInfo {

    public static class Video {
        private String videoId;
        private String title;
        private String coverURL;
        private String createTime;
        private String cateId;

        public String getVideoId() {
            return videoId;
        }

        public void setVideoId(String videoId) {
            this.videoId = videoId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCoverURL() {
            return coverURL;
        }

        public void setCoverURL(String coverURL) {
            this.coverURL = coverURL;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getCateId() {
            return cateId;
        }

        public void setCateId(String cateId) {
            this.cateId = cateId;
        }
    }
}
