/*
 * Orders download entries by size, ascending. Comparing sizes 5 and 3 returns 1, so the larger
 * entry sorts after the smaller one.
 */
package com.evnorix.education

import com.aliyun.vodplayer.downloader.AliyunDownloadMediaInfo

import java.util.Comparator

/**
 * 按照视频大小类别排序
 *
 */
object MediaInfoSizeComparator : Comparator<AliyunDownloadMediaInfo> {

    /**
     * 按照视频大小类别排序
     */
    override fun compare(lhs: AliyunDownloadMediaInfo, rhs: AliyunDownloadMediaInfo): Int {
        // The last branch is reached only when sizes are equal, so it returns 0.
        return if (lhs.size > rhs.size) {
            1
        } else if (lhs.size < rhs.size) {
            -1
        } else
            lhs.size.compareTo(rhs.size)
    }
}
