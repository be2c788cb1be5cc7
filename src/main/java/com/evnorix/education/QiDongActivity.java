/*
 * Launch screen that sends a request for the advert list and asks for runtime permissions at the
 * same time. Granted or denied, a message is queued for two seconds later. Its handler picks the
 * next screen: ADFlash_A with the advert chosen from the fresh response if one arrived, else an
 * advert from the list cached under "AdData", else the main or login screen depending on a stored
 * user. The "AdIndex" preference chooses the advert: ADFlash_A raises it by one on each display,
 * and it is reset to 0 here once it passes the list's last position.
 */
package com.evnorix.education;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.Window;

import com.evnorix.base.BaseActivity;
import com.evnorix.model.GetAdvert;
import com.evnorix.nohttp.CallServer;
import com.evnorix.nohttp.CustomHttpListener;
import com.evnorix.share.BaseHttpIP;
import com.evnorix.share.Const;
import com.evnorix.utils.PreferencesUtils;
import com.evnorix.utils.SPutils;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.rest.Request;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class QiDongActivity extends BaseActivity {
    Boolean isReady = false;
    private int first;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qidong);
        setToolbarVisibility(false);
        first = PreferencesUtils.getInt(this, "first_come");
        Hide_title();
        // The network result lands in dataBean, Splash_id and Splash_Img, which the delayed
        // handler reads later.
        getAdverseData(false);
        AndPermission.with(this)
                .permission(android.Manifest.permission.CAMERA,android.Manifest.permission.READ_PHONE_STATE,
                        android.Manifest.permission.ACCESS_FINE_LOCATION,android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        android.Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS,android.Manifest.permission.READ_EXTERNAL_STORAGE)
                .onGranted(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        // The two-second delay gives the advert request time to fill dataBean
                        // before the handler decides which screen follows.
                        handler.sendEmptyMessageDelayed(0,2000);
                    }
                })
                .onDenied(new Action() {
                    @Override
                    public void onAction(@NonNull List<String> permissions) {
                        handler.sendEmptyMessageDelayed(0,2000);
                    }
                })
                .start();
        //执行一个Runnable,Runnable会被添加到消息队列里
        getWindow().getDecorView().postDelayed(
             new Runnable() {
                 @Override
                 public void run() {
                 }
             },2000);
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // A null dataBean means no response was handled before the delayed message ran, so the
            // cached list from an earlier launch is used.
            if (dataBean==null){

                List<GetAdvert.DataBean.ListBean> oldData   = PreferencesUtils.getList2(baseContext, "AdData");
                // With no cached adverts the advert screen is skipped entirely.
                if (oldData==null || oldData.size()==0){
                    if (SPutils.getCurrentUser(baseContext) != null) {
                        Intent intent = new Intent(QiDongActivity.this, MainActivity.class);
                        QiDongActivity.this.startActivity(intent);
                    } else {
                        Intent intent = new Intent(QiDongActivity.this, LoginActivity.class);
                        QiDongActivity.this.startActivity(intent);
                    }
                }else {
                    int index = PreferencesUtils.getInt(baseContext, "AdIndex");
                    // An index past the end wraps to 0 and is stored. For example, with 3 cached
                    // adverts an index of 3 gives advert 0, while an index of 2 gives 2 % 3 = 2.
                    if (index > oldData.size()-1){
                        index=0;
                        PreferencesUtils.putInt(baseContext,"AdIndex",0);
                    }else {
                        index = index % oldData.size();
                    }
                    GetAdvert.DataBean.ListBean datan = oldData.get(index);
                    Splash_id = datan.getId()+"";
                    Splash_Img  = datan.getOriginalImg();
                    Intent intent = new Intent(baseContext, ADFlash_A.class);
                    intent.putExtra("Splash_id", Splash_id);
                    intent.putExtra("Splash_Img", Splash_Img);
                    startActivity(intent);
                }
            }else {
                // A fresh response was handled. Its advert was already picked in doWork, and if
                // the list was empty both extras stay "".
                Intent intent = new Intent(baseContext, ADFlash_A.class);
                intent.putExtra("Splash_id", Splash_id);
                intent.putExtra("Splash_Img", Splash_Img);
                startActivity(intent);
            }

            // Finishing here keeps the launch screen out of the back stack, whichever screen was
            // started.
            QiDongActivity.this.finish();
        }
    };

    @Override
    protected void onDestroy() {
        // Drops the pending delayed message so the handler cannot start an activity after this
        // screen is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private String Splash_id="";
    private String Splash_Img ="";
    /**
     * Null until doWork runs. The handler uses it to tell a fresh response from the cached
     * fallback.
     */
    GetAdvert dataBean ;
    public void getAdverseData(boolean isCache) {

        Request<String> request = NoHttp.createStringRequest(BaseHttpIP.GetAdvert, Const.POST);
        CallServer.getRequestInstance().add(baseContext, 0, request, new CustomHttpListener(baseContext, request, true, GetAdvert.class) {
            @Override
            public void doWork(Object baseBean, boolean isCache) {
                dataBean = (GetAdvert) baseBean;

                int index = PreferencesUtils.getInt(baseContext, "AdIndex");
                // An empty list leaves Splash_id and Splash_Img at their previous values.
                if (dataBean.getData().getList().size()>0){
                    if (index > dataBean.getData().getList().size()-1){
                        index=0;
                        PreferencesUtils.putInt(baseContext,"AdIndex",0);
                    }else {
                        index = index % dataBean.getData().getList().size();
                    }
                    Splash_id = dataBean.getData().getList().get(index).getId()+"";
                    Splash_Img  = dataBean.getData().getList().get(index).getOriginalImg();
                }
                // The list is cached even when empty, and it replaces the previous cache that the
                // handler falls back to on a later launch.
                PreferencesUtils.putList2(baseContext,"AdData",dataBean.getData().getList());

            }

            @Override
            public void onFinally(JSONObject jsonObject) throws JSONException {
                super.onFinally(jsonObject);
            }
        }, true, isCache);
    }
}
