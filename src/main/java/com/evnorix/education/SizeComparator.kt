/*
 * Orders AliyunDownloadMediaInfo items by ascending size.
 */
package com.evnorix.education

import com.aliyun.vodplayer.downloader.AliyunDownloadMediaInfo

object SizeComparator : Comparator<AliyunDownloadMediaInfo> {

    override fun compare(mediaInfo1: AliyunDownloadMediaInfo?, mediaInfo2: AliyunDownloadMediaInfo?): Int {
        // !! throws NullPointerException if either item is null.
        if (mediaInfo1!!.size > mediaInfo2!!.size) {
            return 1;
        }

        return if (mediaInfo1.size < mediaInfo2.size) -1 else {
            mediaInfo1.size.compareTo(mediaInfo2.size);
        }

    }
}
