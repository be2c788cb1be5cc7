/**
 * Stand-in for the Aliyun player view's PlayParameter (not served): the shared play settings
 * (source type "vidsts" or "localSource", vid, url, STS credentials) and download lists.
 */
package com.aliyun.vodplayerview.constants;

import com.aliyun.vodplayer.downloader.AliyunDownloadMediaInfo;

import java.util.ArrayList;

public class PlayParameter {
    public static String PLAY_PARAM_TYPE = "vidsts";
    public static String PLAY_PARAM_VID = "";
    public static String PLAY_PARAM_URL = "";
    public static String PLAY_PARAM_AK_ID = "";
    public static String PLAY_PARAM_AK_SECRE = "";
    public static String PLAY_PARAM_SCU_TOKEN = "";

    public static ArrayList<AliyunDownloadMediaInfo> aliyunDownloadMediaInfoList = new ArrayList<>();
    public static ArrayList<AliyunDownloadMediaInfo> downloadVideolist = new ArrayList<>();
    public static int downLoadIndex = 0;
}
