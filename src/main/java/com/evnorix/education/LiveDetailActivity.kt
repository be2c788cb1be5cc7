/*
 * Shows the details of one live broadcast whose id comes from the launching intent's "id" extra,
 * and lets the user sign up, enter playback, collect it, share it or open the message screen.
 * getDetailData fetches the details on every resume, on pull-to-refresh and on a payment-success
 * EventBus event. It fills the cover, title, time, collect icon, lecturer block, two WebViews and
 * the sign-up button, whose text later decides what a tap does. Share data is fetched on the first
 * share tap and kept in the Share* fields, while ShareImg comes from the detail response. All
 * responses are handled in CustomHttpListener callbacks, whose onFinally stops the refresh spinner
 * and shows the server's "info" text when "code" is not "200".
 */
package com.evnorix.education

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast

import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.evnorix.base.BaseActivity
import com.evnorix.base.showToast
import com.evnorix.education.activity.LeaveWordActivity
import com.evnorix.model.CollectM
import com.evnorix.model.LiveDetailsXQM
import com.evnorix.model.LocationMessageEvent
import com.evnorix.model.ShareM
import com.evnorix.nohttp.CallServer
import com.evnorix.nohttp.CustomHttpListener
import com.evnorix.share.BaseHttpIP
import com.evnorix.share.Const
import com.evnorix.utils.CommonUtil
import com.evnorix.utils.LoadUtils
import com.evnorix.utils.PopupWindowShareUtils
import com.evnorix.utils.SPutils
import com.evnorix.utils.ToolUtils
import com.sunfusheng.glideimageview.progress.GlideApp
import com.sunfusheng.glideimageview.util.DisplayUtil
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import com.yolanda.nohttp.NoHttp

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_live_detail.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject

class LiveDetailActivity :BaseActivity(){
    /**
     * Collect state as a server string: "0" from the details means not collected, and after a
     * collect tap it holds whatever value the collect endpoint returned.
     */
    var isCollect="0"
    /**
     * Playback address from the last detail response, passed to LivePlayActivity when the button
     * reads "进入直播".
     */
    var liveUrl=""
    private val datas = ArrayList<Any>()
    /**
     * Cover height in pixels, starting at 180 and recomputed from the image's aspect ratio each
     * time a cover bitmap arrives.
     */
    var deHeight = 180f
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_live_detail)
        // Registering here pairs with the unregister in onDestroy, so onMessageEvent is only
        // delivered while the activity exists.
        EventBus.getDefault().register(this)
        init_title()
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume refreshes the button and collect state when the user returns,
        // for example from LiveBuyActivity.
        getDetailData(false)
    }

    override fun init_title() {
        super.init_title()
        // Ties the swipe layout to a reload; the pull path passes true as the flag forwarded to
        // CallServer, while onResume and the event path pass false.
        LoadUtils.refresh(baseContext, swipe_refreslivedetail,
                object: LoadUtils.WindowCallBack {
                    override fun doWork() {
                        getDetailData(true)
                    }
                })
    }

    private fun getDetailData(b:Boolean){
        val request = NoHttp.createStringRequest(BaseHttpIP.LiveDetails, Const.POST)
        // The same intent "id" is also sent as courseId for sharing and targetId for collecting.
        request.add("liveId",intent.getStringExtra("id"))
        // The token header is added only when a user is stored, so the details can also load
        // without a login.
        if (SPutils.getCurrentUser(baseContext)!=null){
            val currentUser = SPutils.getCurrentUser(baseContext)
            request.addHeader("Authorization",currentUser.getToken())
        }
        CallServer.getRequestInstance().add(baseContext, 0, request, object : CustomHttpListener<Any>(baseContext, request,true,LiveDetailsXQM::class.java){
            @SuppressLint("SetTextI18n")
            override fun doWork(data: Any, isOne: Boolean) {
                val xqm = data as LiveDetailsXQM
                // Keeping the cover path here is what gives share() a thumbnail, since the share
                // endpoint's response sets only the url, title and subhead.
                ShareImg=xqm.data.list.liveImage
                init_title(xqm.data.list.liveTitle)
                GlideApp.with(baseContext).asBitmap()
                        .load(ToolUtils.getUrl(xqm.data.list.liveImage))
                        .into(object:SimpleTarget<Bitmap>(){
                            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                val bWidth = resource.width
                                val bHeight = resource.height
                                // Height-to-width ratio, e.g. a 1200x800 bitmap gives 0.667, so on
                                // a 1080 px wide screen deHeight becomes about 720.
                                val f = bHeight.toFloat() / bWidth.toFloat()
                                deHeight = DisplayUtil.getScreenWidth(this@LiveDetailActivity) * f

                                // cap the cover height at two thirds of the screen width
                                val dp2px = DisplayUtil.getScreenWidth(this@LiveDetailActivity) / 3f * 2

                                // When the proportional height exceeds the dp2px limit, the limit
                                // replaces it.
                                if (deHeight>dp2px){
                                    deHeight =dp2px.toFloat()
                                }
                                iv_cover.setImageBitmap(resource)

                            }

                            override fun onLoadFailed(errorDrawable: Drawable?) {

                            }
                        })
                tv_dtitle.text=xqm.data.list.liveTitle
                tv_ddate.text="直播时间："+xqm.data.list.liveTime
                isCollect=xqm.data.isCollecon
                // Only the exact string "0" shows the empty icon; any other value, including an
                // unexpected one, shows the collected icon.
                if(xqm.data.isCollecon=="0"  ){
                    iv_collect.setBackgroundResource(R.mipmap.iv_collect)
                }else{
                    iv_collect.setBackgroundResource(R.mipmap.iv_collect_ok)
                }
                // Without a lecturer image URL the avatar view keeps its current picture.
                if (xqm.data.lecturer.lecturerImg!=null){
                    ToolUtils.setRoundedImageViewPic(baseContext, imv_dpersonal, R.mipmap.mo_190250, ToolUtils.getUrl(xqm.data.lecturer.lecturerImg));
                }
                tv_name.text=xqm.data.lecturer.lecturerName

                tv_intro.text=xqm.data.lecturer.content


                        var html = "<!doctype html><html>\n" +
                                "<meta charset=\"utf-8\"><style type=\"text/css\">body{padding:0; margin:0;}\n" +
                                ".view_h1{ width:90%%;display:block; overflow:hidden; margin:0 auto; font-size:1.2em; color:#333; padding:1em 0; line-height:1.2em; text-align:center;}\n" +
                                ".view_time{ width:90%; display:block; text-align:center;overflow:hidden; margin:0 auto; font-size:1em; color:#999;}\n" +
                                ".con{width:90%; margin:0 auto; color:#fff; color:#333; padding:0.5em 0; overflow:hidden; display:block; font-size:0.92em; line-height:1.8em;}\n" +
                                ".con h1,h2,h3,h4,h5,h6{ font-size:1em;}\n" +
                                " .con img{width: auto; max-width: 100%;height: auto;margin:0 auto;}\n" +
                                "</style>\n" +
                                "<body style=\"padding:0; margin:0; \"><div class=\"con\">" +
                                "" +xqm.data.lecturer.content+
                                "</div></body></html>"


                    // The lecturer WebView is loaded only when there is content to show.
                    if (null!= xqm.data.lecturer.content) {
                        // 介绍
                        var html= "<html><head>" +
                                "<style>img{width:100% !important;}</style></head>" +
                                "<body style='margin:0;padding:0'>"+xqm.data.lecturer.content+"</body></html>"
                        // The base URL lets relative image paths inside the HTML resolve against
                        // the image host, and the inline style forces every image to full width.
                        web_intro.loadDataWithBaseURL(BaseHttpIP.Base_IpIMage, html, "text/html", "UTF-8", null);
                    }


                        var html2= "<!doctype html><html>\n" +
                                "<meta charset=\"utf-8\"><style type=\"text/css\">body{padding:0; margin:0;}\n" +
                                ".view_h1{ width:90%%;display:block; overflow:hidden; margin:0 auto; font-size:1.2em; color:#333; padding:1em 0; line-height:1.2em; text-align:center;}\n" +
                                ".view_time{ width:90%; display:block; text-align:center;overflow:hidden; margin:0 auto; font-size:1em; color:#999;}\n" +
                                ".con{width:90%; margin:0 auto; color:#fff; color:#333; padding:0.5em 0; overflow:hidden; display:block; font-size:0.92em; line-height:1.8em;}\n" +
                                ".con h1,h2,h3,h4,h5,h6{ font-size:1em;}\n" +
                                " .con img{width: auto; max-width: 100%;height: auto;margin:0 auto;}\n" +
                                "</style>\n" +
                                "<body style=\"padding:0; margin:0; \"><div class=\"con\">" +
                                "" +xqm.data.list.liveContent+
                                "</div></body></html>"
                        // The live description uses the same minimal wrapper as the lecturer
                        // intro, stretching images to the WebView width.
                        var html33= "<html><head>" +
                                "<style>img{width:100% !important;}</style></head>" +
                                "<body style='margin:0;padding:0'>"+xqm.data.list.liveContent+"</body></html>"
                        web_livedetail.loadDataWithBaseURL(BaseHttpIP.Base_IpIMage, html33, "text/html", "UTF-8", null);


                tv_dmoney.text="¥ "+xqm.data.list.regFee

                // isApply "0" means not yet signed up: the fee is shown and the button reads "报名".
                // Otherwise the fee is hidden with INVISIBLE, which keeps its space, and the
                // button reads "进入直播". doClick branches on exactly these strings.
                if (xqm.data.isApply=="0"){
                    tv_dmoney.visibility=View.VISIBLE
                    bt_baoming.setText("报名")
                }else{
                    tv_dmoney.visibility=View.INVISIBLE
                    bt_baoming.setText("进入直播")
                }
                liveUrl=xqm.data.list.liveUrl

            }

            override fun onFinally(obj: JSONObject) {
                super.onFinally(obj)
                swipe_refreslivedetail.setRefreshing(false)
                // onFinally runs for both success and failure, so the spinner always stops, and
                // any non-"200" code surfaces the server's "info" message.
                if ("200" != obj.getString("code")) {
                    CommonUtil.showToask(baseContext,obj.getString("info"))
                }
            }
        },true,b)
    }

    /**
     * Share fields filled by getShareData; an empty ShareUrl is what tells the share click that
     * nothing has been fetched yet.
     */
    var ShareUrl=""
    var ShareTitle=""
    var ShareSTitle=""
    var ShareImg=""
    /**
     * Only reached from the share click after isLogin() passes, which is why the current user is
     * read here without a null check.
     */
    private fun getShareData(isShow:Boolean){
        var request = NoHttp.createStringRequest(BaseHttpIP.Share, Const.POST)
        val currentUser = SPutils.getCurrentUser(baseContext)
        request.addHeader("Authorization",currentUser.getToken())
        request.add("courseId", intent.getStringExtra("id"))
        // Request fields: the live id goes in as courseId with the fixed type "4".
        request.add("type", "4")
        Log.e("getShareData",",,"+intent.getStringExtra("id"))

        CallServer.getRequestInstance().add(baseContext, 0, request, object : CustomHttpListener<Any>(baseContext, request,true, ShareM::class.java) {
            @SuppressLint("SetTextI18n")
            override fun doWork(data: Any, isOne: Boolean) {
                var m=data as ShareM
                // The response is cached in the fields, then the platform dialog opens at once, so
                // the first tap fetches the data and shows the dialog in one step.
                ShareUrl=m.data.url
                ShareTitle=m.data.title
                ShareSTitle=m.data.subhead
                PopupWindowShareUtils.getInstance().getShareDialog(baseContext,
                        object :PopupWindowShareUtils.PopupYearWindowCallBack{
                            override fun doWork(shareType: Int) {
                                share(shareType)
                            }
                            override fun doBack() {
                            }
                        })
            }

            // Same completion handling as the detail request: stop the spinner and show "info" on
            // a non-"200" code.
            override fun onFinally(obj: JSONObject) {
                super.onFinally(obj)
                swipe_refreslivedetail.setRefreshing(false)
                if ("200" != obj.getString("code")) {
                    CommonUtil.showToask(baseContext, obj.getString("info"))
                }
            }
        }, true, isShow)
    }


    /**
     * Sends a toggle request for this live (type "2", optType "1"); the server replies with the
     * resulting state, so nothing is changed locally before the response.
     */
    private fun getCollectData(isShow:Boolean){
        var request = NoHttp.createStringRequest(BaseHttpIP.AboutCollectAndZan, Const.POST)
        val currentUser = SPutils.getCurrentUser(baseContext)
        request.addHeader("Authorization",currentUser.getToken())
        request.add("targetId", intent.getStringExtra("id"))
        request.add("type", "2")
        request.add("optType", "1")
        CallServer.getRequestInstance().add(baseContext, 0, request, object : CustomHttpListener<Any>(baseContext, request,true, CollectM::class.java) {
            @SuppressLint("SetTextI18n")
            override fun doWork(data: Any, isOne: Boolean) {
                var m=data as CollectM
                // The raw reply becomes the new isCollect; "3" switches to the empty icon and "1"
                // to the collected icon, each with a toast, while any other value changes neither
                // the icon nor shows a toast.
                isCollect=m.data
                Log.i("tisi",isCollect)
                if (m.data == "3"){
                    iv_collect.setBackgroundResource(R.mipmap.iv_collect)
                    Toast.makeText(baseContext,"取消收藏", Toast.LENGTH_SHORT).show()
                } else if (m.data == "1"){
                        iv_collect.setBackgroundResource(R.mipmap.iv_collect_ok)
                        Toast.makeText(baseContext, "收藏成功", Toast.LENGTH_SHORT).show()
                }

            }
            override fun onFinally(obj: JSONObject){
                super.onFinally(obj)
                swipe_refreslivedetail.setRefreshing(false)
                if ("200" != obj.getString("code")) {
                    CommonUtil.showToask(baseContext, obj.getString("info"))
                }
            }
        }, true, isShow)
    }

    /**
     * Every action except back is gated by isLogin(), so the network calls below always find a
     * stored user.
     */
    override fun doClick(v: View) {
        super.doClick(v)
        when(v.id) {
            R.id.detail_left -> onBackPressed()
            R.id.iv_share -> {
                if(isLogin()){
                    // Later taps reuse the cached share data and open the dialog without another
                    // request.
                    if (ShareUrl.length == 0) {
                        getShareData(false)
                    } else {
                        PopupWindowShareUtils.getInstance().getShareDialog(baseContext,
                                object : PopupWindowShareUtils.PopupYearWindowCallBack {
                                    override fun doWork(shareType: Int) {
                                        share(shareType)
                                    }

                                    override fun doBack() {
                                    }
                                })
                    }
                }
            }

            R.id.lay_kefu ->{
                if(isLogin()){
                    startActivity(Intent(baseContext, LeaveWordActivity::class.java))
                }
            }
        R.id.iv_collect->{
            if(isLogin()) {
                getCollectData(true)
            }

        }
            R.id.bt_baoming -> {
                if(isLogin()) {
                    // The branch follows the button text set by the detail response; before that
                    // response arrives the text is the layout's, and if it matches neither string
                    // a tap does nothing.
                    if ("进入直播" == bt_baoming.text.toString()) {
                        val intent = Intent(baseContext, LivePlayActivity::class.java)
                        intent.putExtra("url", liveUrl)
                        startActivity(intent)
                    } else if ("报名" == bt_baoming.text.toString()) {
                        val intent = Intent(baseContext, LiveBuyActivity::class.java)
                        // The live id is forwarded with fixed type "3" and order type "OT_LIVE";
                        // orderId and applyType are copied only when the launching intent carried
                        // them.
                        intent.putExtra("id", getIntent().getStringExtra("id"))
                        intent.putExtra("type", "3")
                        intent.putExtra("Ordertype","OT_LIVE")
                        if (null != getIntent().getStringExtra("orderId")) {
                            intent.putExtra("orderId", getIntent().getStringExtra("orderId"))
                            Log.e("orderId","LiveDetailActivity"+getIntent().getStringExtra("orderId"))
                        }

                        if (null != getIntent().getStringExtra("applyType")) {
                            intent.putExtra("applyType", getIntent().getStringExtra("applyType"))
                            Log.e("applyType","LiveDetailActivity"+getIntent().getStringExtra("applyType"))

                        }
                        startActivity(intent)

                    }
                }
            }
            // This second entry point opens the same LeaveWordActivity as lay_kefu.
            R.id.lay_kefu2 -> {
                if(isLogin()){
                    startActivity(Intent(baseContext, LeaveWordActivity::class.java))
                }
            }
        }

    }
    /**
     * Only a cancel with a known platform gives feedback; start, result and error are ignored.
     */
    private val shareListener = object : UMShareListener {
        override fun onStart(p0: SHARE_MEDIA?) {

        }
        override fun onResult(p0: SHARE_MEDIA?) {

        }
        override fun onCancel(p0: SHARE_MEDIA?) {
            if(p0!=null){
                showToast("取消了分享")
            }
        }
        override fun onError(p0: SHARE_MEDIA?, p1: Throwable?) {


        }
    }
    /**
     * Builds a web card from the cached url, title, subhead and cover image, then sends it to the
     * platform picked in the dialog. Codes: 1 WeChat, 2 WeChat Moments, 3 QQ, 6 Qzone, 4 Sina. Any
     * other code builds the card but shares nothing.
     */
    fun share(type: Int) {
        val image = UMImage(this, ToolUtils.getUrl(ShareImg))
        val umWeb = UMWeb(ToolUtils.getUrl(ShareUrl))
        umWeb.setTitle(ShareTitle)
        umWeb.setThumb(image)
        umWeb.setDescription(ShareSTitle)

        when (type) {
            1 -> ShareAction(this)
                    .setPlatform(SHARE_MEDIA.WEIXIN)
                    .setCallback(shareListener) //回调监听器
                    .withMedia(umWeb)//分享内容
                    .share();
            2 -> ShareAction(this)
                    .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                    .setCallback(shareListener) //回调监听器
                    .withMedia(umWeb)//分享内容
                    .share();
            3 -> ShareAction(this)
                    .setPlatform(SHARE_MEDIA.QQ)
                    .setCallback(shareListener) //回调监听器
                    .withMedia(umWeb)//分享内容
                    .share();
            6 -> ShareAction(this)
                    .setPlatform(SHARE_MEDIA.QZONE)
                    .setCallback(shareListener) //回调监听器
                    .withMedia(umWeb)//分享内容
                    .share();
            4 -> ShareAction(this)
                    .setPlatform(SHARE_MEDIA.SINA)
                    .setCallback(shareListener) //回调监听器
                    .withMedia(umWeb)//分享内容
                    .share();
        }

    }
    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here stops events from being delivered after the activity is destroyed.
        EventBus.getDefault().unregister(this)

    }
    @Subscribe
    fun onMessageEvent(event: LocationMessageEvent) {
        // Only an event with this exact type string triggers a reload, so the page shows the new
        // sign-up state after payment; other LocationMessageEvent types are ignored.
        if ("支付成功刷新页面信息" == event.type) {
            getDetailData(false)
        }
    }
}
