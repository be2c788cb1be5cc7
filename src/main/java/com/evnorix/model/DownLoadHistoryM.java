/*
 * Holds the download history as one list of ListBean records, each tying a downloaded video and
 * its quality to a course id. The list starts empty, and setList stores the caller's list itself,
 * so later changes to that list show through getList().
 */
package com.evnorix.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Stored download history: which course (cid) each downloaded video (vid, quality) belongs to.
 */
public class DownLoadHistoryM {
    private List<ListBean> list = new ArrayList<>();

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        /**
         * Each field starts as an empty string, never null.
         */
        private String cid = "";
        private String vid = "";
        private String quality = "";

        public String getCid() {
            return cid;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        public String getVid() {
            return vid;
        }

        public void setVid(String vid) {
            this.vid = vid;
        }

        public String getQuality() {
            return quality;
        }

        public void setQuality(String quality) {
            this.quality = quality;
        }
    }
}
