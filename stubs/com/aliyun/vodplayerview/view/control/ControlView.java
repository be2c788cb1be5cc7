/**
 * Stand-in for the Aliyun player view's ControlView (not served): the control layer over the
 * player. Nothing plays, so it shows no controls; it keeps the speed, quality and collect labels
 * it is given and reports position 0.
 */
package com.aliyun.vodplayerview.view.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.List;

public class ControlView extends FrameLayout {
    private String speedShow = "1.0";
    private String currentQuality;
    private String collection;

    public interface OnQualityBtnClickListener {
        void onQualityBtnClick(View v, List<String> qualities, String currentQuality);

        void onHideQualityView();
    }

    public interface OnShowMoreClickListener {
        void showMore();
    }

    public interface OnShowSmallQualitySpeedClickListener {
        void showMore(List<String> qualities, String currentQuality);
    }

    public interface OnShowSpeedClickListener {
        void showMore();
    }

    public interface OnShowShareClickListener {
        void showMore();
    }

    public interface OnShowCollectClickListener {
        void showMore();
    }

    public ControlView(Context context) {
        this(context, null);
    }

    public ControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSpeedShow(String speed) {
        this.speedShow = speed;
    }

    public void setCurrentQuality(String quality) {
        this.currentQuality = quality;
    }

    /** "1" shows the video as collected, "0" as not collected. */
    public void seCollectionShow(String collection) {
        this.collection = collection;
    }

    /** The play position in milliseconds: always 0, as nothing plays. */
    public int getVideoPosition() {
        return 0;
    }
}
