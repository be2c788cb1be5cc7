/**
 * Stand-in for NiceVideoPlayer's NiceVideoPlayerManager (not served): tracks the player that is
 * playing; as the stand-in player never plays, there is none until one is set.
 */
package com.xiao.nicevideoplayer;

public class NiceVideoPlayerManager {
    private static NiceVideoPlayerManager instance;
    private NiceVideoPlayer current;

    private NiceVideoPlayerManager() {
    }

    public static synchronized NiceVideoPlayerManager instance() {
        if (instance == null) {
            instance = new NiceVideoPlayerManager();
        }
        return instance;
    }

    public NiceVideoPlayer getCurrentNiceVideoPlayer() {
        return current;
    }

    public void releaseNiceVideoPlayer() {
        current = null;
    }
}
