/*
 * Models one group of cached videos for display: a group title and cover with a list of
 * twoMuLuList entries, each holding one video's second-level title, id, size, quality, save
 * location and a checked flag. Only the list has a starting value; the strings start as null, size
 * as 0 and checked as false.
 */
package com.evnorix.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 已缓存视频按一级目录（标题中 ",,,," 之前的部分）分的组；twoMuLuList 是组里的一个视频。
 */
public class DownLoadMuLUM {
    private String onetitle;
    private String cover;
    /**
     * getList() hands out this same list, so adding entries through it fills the group in place;
     * setList swaps the reference without copying.
     */
    private List<twoMuLuList> list = new ArrayList<>();

    public String getOnetitle() {
        return onetitle;
    }

    public void setOnetitle(String onetitle) {
        this.onetitle = onetitle;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public List<twoMuLuList> getList() {
        return list;
    }

    public void setList(List<twoMuLuList> list) {
        this.list = list;
    }

    public static class twoMuLuList {
        private String seconedtitle;
        private String vid;
        private long size;
        private String quality;
        private String saveurl;
        /**
         * Plain per-entry state; nothing here keeps it in step with the other entries of the
         * group.
         */
        private boolean checked;

        public String getSeconedtitle() {
            return seconedtitle;
        }

        public void setSeconedtitle(String seconedtitle) {
            this.seconedtitle = seconedtitle;
        }

        public String getVid() {
            return vid;
        }

        public void setVid(String vid) {
            this.vid = vid;
        }

        public long getSize() {
            return size;
        }

        public void setSize(long size) {
            this.size = size;
        }

        public String getQuality() {
            return quality;
        }

        public void setQuality(String quality) {
            this.quality = quality;
        }

        public String getSaveurl() {
            return saveurl;
        }

        public void setSaveurl(String saveurl) {
            this.saveurl = saveurl;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
