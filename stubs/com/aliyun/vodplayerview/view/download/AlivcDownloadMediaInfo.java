/** Stand-in for the Aliyun player view's AlivcDownloadMediaInfo (not served): a download row, with its check mark. */
package com.aliyun.vodplayerview.view.download;

import com.aliyun.vodplayer.downloader.AliyunDownloadMediaInfo;

public class AlivcDownloadMediaInfo {
    private final AliyunDownloadMediaInfo aliyunDownloadMediaInfo;
    private boolean checked;

    public AlivcDownloadMediaInfo(AliyunDownloadMediaInfo info) {
        this.aliyunDownloadMediaInfo = info;
    }

    public AliyunDownloadMediaInfo getAliyunDownloadMediaInfo() {
        return aliyunDownloadMediaInfo;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
