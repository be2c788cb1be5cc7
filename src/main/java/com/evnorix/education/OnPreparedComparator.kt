package com.evnorix.education

import com.aliyun.vodplayer.downloader.AliyunDownloadMediaInfo

import java.util.Comparator

/**
 * Orders the qualities prepared for a download by their size, smallest first.
 */
class OnPreparedComparator : Comparator<AliyunDownloadMediaInfo> {
    override fun compare(lhs: AliyunDownloadMediaInfo, rhs: AliyunDownloadMediaInfo): Int {
        return lhs.size.compareTo(rhs.size)
    }
}
