/*
 * Shows a full-screen splash advert whose image URL comes from the "Splash_Img" extra, then opens
 * the main screen if a current user is stored and the login screen otherwise. A one-second
 * countdown runnable on handler_time reposts itself and updates the skip label. JumpLoginA is
 * reached either when the count hits zero or when the skip area is tapped, and the ISjump flag
 * lets only the first of these navigate. Each display also advances the "AdIndex" preference,
 * which QiDongActivity reads to rotate adverts.
 */
package com.evnorix.education;

import android.animation.AnimatorSet;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evnorix.base.BaseActivity;
import com.evnorix.utils.PreferencesUtils;
import com.evnorix.utils.SPutils;
import com.evnorix.utils.ToolUtils;

/**
 * 闪屏广告页
 */

public class ADFlash_A extends BaseActivity {
    private ImageView img_flash;
    private FrameLayout lay_time_flash;
    private TextView tv_time_flash;
    private boolean ISjump = true;
    private boolean ISClicked = false;
    private String Splash_img = "";
    /**
     * Seconds left before navigating on its own. The first tick comes one second after onCreate,
     * so labels run "跳过4S" down to "跳过1S", and the fifth tick reaches 0 and jumps.
     */
    private int timer = 5;
    private Handler handler_time = new Handler();
    private Runnable runnable = new Runnable() {
        // 倒计时，每秒钟调用一次run方法
        @Override
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        public void run() {
            // Decrement before the check, so with timer at 1 this tick gives 0, stops reposting
            // and navigates.
            timer--;
            if (timer == 0) {
                tv_time_flash.setText("跳过");
                JumpLoginA();
            } else {
                // handler自带方法实现定时器
                handler_time.postDelayed(this, 1000);
                tv_time_flash.setText("跳过" + timer + "S");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature and fullscreen flags are set before setContentView, because
        // requestWindowFeature has no effect once content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adverse);
        Intent intent = getIntent();//获取
        if (intent != null) {
            Splash_img = intent.getExtras().getString("Splash_Img");
        }
        initView();
        initData();
        getData();
        // Starts the countdown one second from now, and the runnable keeps itself going from
        // there.
        handler_time.postDelayed(runnable, 1000);//每个1s执行一次
    }

    private void initData() {
        initSSX();
    }

    private void initView() {
        setToolbarVisibility(false);
        img_flash = (ImageView) this.findViewById(R.id.img_flash);
        lay_time_flash = (FrameLayout) this.findViewById(R.id.lay_time_flash);
        tv_time_flash = (TextView) this.findViewById(R.id.tv_time_flash);
        img_flash.setOnClickListener(this::onViewClicked); // @OnClick has no binder in this build
        lay_time_flash.setOnClickListener(this::onViewClicked);
        Glide.with(baseContext)
                .load(ToolUtils.getUrl(Splash_img))
                .apply(new RequestOptions().centerCrop().dontAnimate())
                .into(img_flash);

        // The stored index goes up by one on each display, so the next launch picks the following
        // advert. QiDongActivity resets it to 0 once it passes the last list position.
        int index = PreferencesUtils.getInt(baseContext, "AdIndex", 0) + 1;
        PreferencesUtils.putInt(baseContext, "AdIndex", index);
    }

    @OnClick({
            R.id.img_flash, R.id.lay_time_flash
    })
    public void onViewClicked(View view) {
        if (ISClicked)
            return;
        ISClicked = false;
        switch (view.getId()) {
            case R.id.img_flash:
                break;
            case R.id.lay_time_flash:
                // Hides the skip area so it cannot be tapped again while the screen changes.
                lay_time_flash.setVisibility(View.GONE);
                JumpLoginA();
                break;
        }
    }

    private void initSSX() {
    }

    private void JumpLoginA() {
        // Guard so the countdown reaching zero and a skip tap do not both send the navigation
        // message.
        if (ISjump == true) {
            ISjump = false;
            Message msg = Message.obtain();
            msg.what = 0;
            // Zero delay still queues the message, so the user check and startActivity run on a
            // later message-loop pass, not inside the click or timer callback.
            mHandler.sendMessageDelayed(msg, 0);
            initAnimanl(0);
        }
    }

    private AnimatorSet animatorSet;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending tick and any queued navigation message, so a destroyed screen
        // neither updates its label nor starts another activity.
        handler_time.removeCallbacks(runnable);
        mHandler.removeCallbacksAndMessages(null);
        if (animatorSet != null) {
            animatorSet.cancel();
        }
    }

    private void initAnimanl(int mode) {

    }

    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (SPutils.getCurrentUser(baseContext) != null) {
                        Intent intent = new Intent(ADFlash_A.this, MainActivity.class);
                        ADFlash_A.this.startActivity(intent);
                    } else {
                        Intent intent = new Intent(ADFlash_A.this, LoginActivity.class);
                        ADFlash_A.this.startActivity(intent);
                    }
                    break;
            }
            // Finishing after starting the next screen keeps the splash out of the back stack.
            if (!baseContext.isFinishing()) {
                finish();
            }
        }
    };
}
