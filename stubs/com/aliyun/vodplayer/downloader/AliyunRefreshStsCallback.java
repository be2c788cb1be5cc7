/** Stand-in for the Aliyun SDK's AliyunRefreshStsCallback (not served): supplies fresh STS credentials. */
package com.aliyun.vodplayer.downloader;

import com.aliyun.vodplayer.media.AliyunVidSts;

public interface AliyunRefreshStsCallback {
    AliyunVidSts refreshSts(String vid, String quality, String format, String title, boolean encript);
}
