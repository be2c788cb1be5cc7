/** Stand-in for the Aliyun SDK's IAliyunVodPlayer (not served): the player and its listeners. */
package com.aliyun.vodplayer.media;

public interface IAliyunVodPlayer {

    void changeQuality(String quality);

    interface OnCompletionListener {
        void onCompletion();
    }

    interface OnTimeExpiredErrorListener {
        void onTimeExpiredError();
    }
}
