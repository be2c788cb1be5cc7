/**
 * Stand-in for the Aliyun player view (not served): a black surface with an empty control layer.
 * There is no video service or decoder, so it accepts sources, settings and listeners and never
 * starts playing: no completion, network or expiry event is reported, the position stays 0 and
 * the speed is the last one chosen (1.0 at first).
 */
package com.aliyun.vodplayerview.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.aliyun.vodplayer.media.AliyunLocalSource;
import com.aliyun.vodplayer.media.AliyunVidSts;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.aliyun.vodplayerview.view.control.ControlView;
import com.aliyun.vodplayerview.view.more.SpeedValue;

public class AliyunVodPlayerView extends FrameLayout {

    public enum Theme {
        Blue
    }

    public interface NetConnectedListener {
        void onReNetConnected(boolean isReconnect);

        void onNetUnConnected();
    }

    /** The control layer over the surface. */
    public ControlView mControlView;
    /** The player; it plays nothing, so a quality change only keeps the quality. */
    public IAliyunVodPlayer mAliyunVodPlayer;

    private float currentSpeed = 1.0f;
    private boolean autoPlay;
    private AliyunVidSts vidSts;
    private AliyunLocalSource localSource;
    private ControlView.OnShowMoreClickListener showMoreClickListener;
    private ControlView.OnShowSmallQualitySpeedClickListener showSmallQualitySpeedClickListener;
    private ControlView.OnShowShareClickListener showShareClickListener;
    private ControlView.OnShowCollectClickListener showCollectClickListener;
    private ControlView.OnShowSpeedClickListener showSpeedClickListener;
    private IAliyunVodPlayer.OnCompletionListener completionListener;
    private NetConnectedListener netConnectedListener;
    private IAliyunVodPlayer.OnTimeExpiredErrorListener timeExpiredErrorListener;

    public AliyunVodPlayerView(Context context) {
        this(context, null);
    }

    public AliyunVodPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AliyunVodPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
        mControlView = new ControlView(context);
        addView(mControlView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mAliyunVodPlayer = new IdlePlayer();
    }

    /** A player with nothing to play. */
    private static final class IdlePlayer implements IAliyunVodPlayer {
        private String quality;

        @Override
        public void changeQuality(String quality) {
            this.quality = quality;
        }
    }

    public void setPlayingCache(boolean enable, String saveDir, int maxDuration, long maxSize) {
    }

    public void setTheme(Theme theme) {
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setIsShowShareCollect(boolean show) {
    }

    public void setOnShowMoreClickListener(ControlView.OnShowMoreClickListener l) {
        showMoreClickListener = l;
    }

    public void setOnShowSmallQualitySpeedClickListener(ControlView.OnShowSmallQualitySpeedClickListener l) {
        showSmallQualitySpeedClickListener = l;
    }

    public void setOnShowShareClickListener(ControlView.OnShowShareClickListener l) {
        showShareClickListener = l;
    }

    public void setOnShowCollectClickListener(ControlView.OnShowCollectClickListener l) {
        showCollectClickListener = l;
    }

    public void setOnShowSpeedClickListener(ControlView.OnShowSpeedClickListener l) {
        showSpeedClickListener = l;
    }

    public void setVideoForceQuality(boolean force) {
    }

    public void setOnCompletionListener(IAliyunVodPlayer.OnCompletionListener l) {
        completionListener = l;
    }

    public void setNetConnectedListener(NetConnectedListener l) {
        netConnectedListener = l;
    }

    public void setOnTimeExpiredErrorListener(IAliyunVodPlayer.OnTimeExpiredErrorListener l) {
        timeExpiredErrorListener = l;
    }

    public void enableNativeLog() {
    }

    public void setVidSts(AliyunVidSts vidSts) {
        this.vidSts = vidSts;
        this.localSource = null;
    }

    public void setLocalSource(AliyunLocalSource localSource) {
        this.localSource = localSource;
        this.vidSts = null;
    }

    /** Nothing is loaded, so there is nothing to seek in. */
    public void seekTo(int position) {
    }

    public float getCurrentSpeed() {
        return currentSpeed;
    }

    public void changeSpeed(SpeedValue speed) {
        if (speed != null) {
            currentSpeed = speed.getSpeed();
        }
    }

    public void stopProgressUpdateTimer() {
    }

    public void showErrorTipView(int errorCode, int errorEvent, String errorMsg) {
    }

    public void pause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
        completionListener = null;
        netConnectedListener = null;
        timeExpiredErrorListener = null;
    }

    /** Always in the small screen mode, so keys are left to the activity (true). */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return true;
    }
}
