package com.evnorix.education.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.evnorix.base.BaseActivity
import com.evnorix.base.showToast
import com.evnorix.bean.User
import com.evnorix.education.R
import com.evnorix.even.OrderPay
import com.evnorix.model.ShareM
import com.evnorix.model.offLineCourseDetailM
import com.evnorix.nohttp.CallServer
import com.evnorix.nohttp.CustomHttpListener
import com.evnorix.share.BaseHttpIP
import com.evnorix.share.Const
import com.evnorix.utils.CommonUtil
import com.evnorix.utils.PopupWindowShareUtils
import com.evnorix.utils.SPutils
import com.evnorix.utils.ToolUtils
import com.evnorix.view.NoScrollWebView
import com.sunfusheng.glideimageview.util.DisplayUtil
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import com.yolanda.nohttp.NoHttp
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

//课程详情
class CourseDetailsActivity : BaseActivity() {
    /**
     * Number of people already signed up, parsed from the detail response, where an empty string
     * becomes 0. It is compared with enrollNum to decide whether the sign-up button stays usable.
     */
    var applyNum: Int = 0
    var enrollNum: Int = 0//招收报名人数
    /**
     * Course image path from the last detail response. It is passed to the pay screen as the "url"
     * extra and also becomes the share thumbnail.
     */
    var courseUrl: String = ""
    var coursePrice: Double = 0.0
    var courseId: String = ""//课程ID
    /**
     * Stays empty until getShareData succeeds. doClick checks whether it is empty to choose
     * between requesting share data and opening the share dialog directly.
     */
    var shareUrl = ""
    var shareTitle = ""
    var shareSTitle = ""
    var shareImg = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_course_details)
        // The "id" extra is the course identifier that both the detail request and the share
        // request send as courseId.
        courseId = intent.getStringExtra("id")
        init()
        // The first load passes true as the last argument of CallServer.add. The EventBus refresh
        // in ggg passes false.
        getData(true)
        // Registration happens after the first request is queued and is undone in onDestroy, so
        // ggg only receives events while the activity is alive.
        EventBus.getDefault().register(this)
    }

    private fun init() {
        findViewById<ImageView>(R.id.iv_nav_share).visibility = View.VISIBLE
        // The pay screen gets whatever getData cached last. If tapped before the first response
        // arrives, the price is 0.0 and the url is empty.
        findViewById<TextView>(R.id.bt_goumai).setOnClickListener {
            if (isLogin()) {
                val intent = Intent(baseContext, ImmediatePayActivity::class.java)
                intent.putExtra("title", findViewById<TextView>(R.id.tv_title).text.toString())
                intent.putExtra("price", coursePrice.toString())
                intent.putExtra("url", courseUrl)
                intent.putExtra("id", courseId)//商品id
                intent.putExtra("type", "OT_OFFCOURSE")//课程类别 线下课
                intent.putExtra("view", 1)
                // orderId and applyType are forwarded only when the launching intent carried them;
                // otherwise the pay screen gets neither extra.
                if (this.intent.getStringExtra("orderId") != null) {
                    intent.putExtra("orderid", this.intent.getStringExtra("orderId"))
                    Log.e("orderId", "CourseDetailsActivity" + this.intent.getStringExtra("orderId"))
                }
                if (this.intent.getStringExtra("applyType") != null) {
                    intent.putExtra("applyType", this.intent.getStringExtra("applyType"))
                    Log.e("applyType", "CourseDetailsActivity" + this.intent.getStringExtra("applyType"))
                }
                startActivity(intent)
            }
        }
        findViewById<LinearLayout>(R.id.tv_kefu).setOnClickListener {
            if (isLogin()) {
                startActivity(Intent(baseContext, LeaveWordActivity::class.java))
            }
        }
    }

    //课程详情
    fun getData(isBack: Boolean) {
        // Posts courseId to the offline course detail endpoint. The Authorization header is added
        // only when a stored user exists, so guests can still load the details.
        val request = NoHttp.createStringRequest(BaseHttpIP.offLineCourseDetails, Const.POST)
        request.add("courseId", courseId)
        if (SPutils.getCurrentUser(baseContext) != null) {
            val currentUser: User = SPutils.getCurrentUser(baseContext)
            request.addHeader("Authorization", currentUser.token)
        }
        CallServer.getRequestInstance().add(
                baseContext, 0, request,
                object : CustomHttpListener<Any>(baseContext, request, true, offLineCourseDetailM::class.java) {
                    override fun doWork(data: Any, isOne: Boolean) {
                        val m = data as offLineCourseDetailM
                        // Every field below is refreshed on each successful response, including
                        // the refresh triggered by an OrderPay event.
                        changeTitle(m.data.courseTitle)
                        findViewById<TextView>(R.id.tv_title).text = m.data.courseTitle
                        findViewById<TextView>(R.id.tv_time).text = m.data.deadline
                        findViewById<TextView>(R.id.tv_addr).text = m.data.courseAddress
                        // An empty enrollNum string is shown and stored as 0. A non-empty one is
                        // parsed with toInt, so it must hold an integer.
                        if (m.data.enrollNum.isEmpty()) {
                            findViewById<TextView>(R.id.tv_xueyuan).text = "招收学员：0人"
                            enrollNum = 0
                        } else {
                            findViewById<TextView>(R.id.tv_xueyuan).text = m.data.enrollNum + "人"
                            enrollNum = m.data.enrollNum.toInt()
                        }
                        // The label takes the raw string, so an empty applyNum displays only "人"
                        // while the field is set to 0.
                        findViewById<TextView>(R.id.tv_renshu).text = m.data.applyNum + "人"
                        if (m.data.applyNum.isEmpty()) {
                            applyNum = 0
                        } else {
                            applyNum = m.data.applyNum.toInt()
                        }
                        findViewById<TextView>(R.id.tv_money).text = "¥ " + m.data.coursePrice
                        coursePrice = m.data.coursePrice.toDouble()
                        courseUrl = m.data.courseImage
                        //图片自适应高度
                        val params = LinearLayout.LayoutParams(
                                DisplayUtil.getScreenWidth(baseContext), (DisplayUtil.getScreenWidth(baseContext) / 7f * 3).toInt()
                        )
                        findViewById<ImageView>(R.id.iv_img).layoutParams = params
                        ToolUtils.setImageViewPic(baseContext, findViewById<ImageView>(R.id.iv_img), R.mipmap.mo_750420, ToolUtils.getUrl(courseUrl))
                        //富文本
                        shareImg=courseUrl
                        // The server's HTML is wrapped in a page with zero margins and a rule
                        // limiting images to 100% width. It is loaded against the image base URL
                        // so relative image paths resolve.
                        val htmlText2 = "<!doctype html><html>\n" +
                                "<meta charset=\"utf-8\"><style type=\"text/css\">" +
                                "body{padding:0; margin:0;}\n" +
                                ".view_h1{ width:90%%;display:block; overflow:hidden; margin:0 auto; font-size:1.2em; color:#333; padding:1em 0; line-height:1.2em; text-align:center;}\n" +
                                ".view_time{ width:90%; display:block; text-align:center;overflow:hidden; margin:0 auto; font-size:1em; color:#999;}\n" +
                                ".con{width:90%; margin:0 auto; color:#fff; color:#333; padding:0.5em 0; overflow:hidden; display:block; font-size:0.92em; line-height:1.8em;}\n" +
                                ".con h1,h2,h3,h4,h5,h6{ font-size:1em;}\n " +
                                ".con img{width: auto; max-width: 100%;height: auto;margin:0 auto;}\n</style>\n" +
                                "<body style=\"padding:0; margin:0; \"><div class=\"con\">" +
                                m.data.courseContent + "</div></body></html>"
                        findViewById<NoScrollWebView>(R.id.web_coursedetail).loadDataWithBaseURL(BaseHttpIP.Base_IpIMage, htmlText2, "text/html", "UTF-8", null)
                        // First rule: isApply "1" greys out and disables the button and shows 已报名.
                        // Otherwise the text is 去报名, applyType "0" disables the button, and any
                        // other applyType enables it.
                        if (m.data.isApply == "1") {
                            findViewById<TextView>(R.id.bt_goumai).setBackgroundResource(R.drawable.bt_bg_graycolor)
                            findViewById<TextView>(R.id.bt_goumai).isClickable = false
                            findViewById<TextView>(R.id.bt_goumai).text = "已报名"
                        } else {
                            findViewById<TextView>(R.id.bt_goumai).text = "去报名"
                            if (m.data.applyType == "0") {
                                findViewById<TextView>(R.id.bt_goumai).setBackgroundResource(R.drawable.bt_bg_graycolor)
                                findViewById<TextView>(R.id.bt_goumai).isClickable = false
                            } else {
                                findViewById<TextView>(R.id.bt_goumai).setBackgroundResource(R.drawable.bt_bg_color)
                                findViewById<TextView>(R.id.bt_goumai).isClickable = true
                            }
                        }
                        //已报名人数大于等于招生人数
                        if (applyNum >= enrollNum) {
                            findViewById<TextView>(R.id.bt_goumai).setBackgroundResource(R.drawable.bt_bg_graycolor)
                            findViewById<TextView>(R.id.bt_goumai).isClickable = false
                        }
                    }

                    @Throws(JSONException::class)
                    override fun onFinally(obj: JSONObject) {
                        super.onFinally(obj)
                        // Any response whose code is not "200" shows the server's info text as a
                        // toast.
                        if ("200" != obj.getString("code")) {
                            CommonUtil.showToask(baseContext, obj.getString("info"))
                        }
                    }
                },
                true,
                isBack)
    }

    override fun doClick(v: View) {
        super.doClick(v)
        // Sharing needs a login. The first tap fetches share data and the dialog opens from that
        // callback. Later taps reuse the cached shareUrl and open the dialog at once.
        if (v.id == R.id.iv_nav_share) {
            if (isLogin()) {
                if (this.shareUrl.isEmpty()) {
                    getShareData(false)
                } else {
                    PopupWindowShareUtils.getInstance().getShareDialog(baseContext, object : PopupWindowShareUtils.PopupYearWindowCallBack {
                        override fun doBack() {
                        }

                        override fun doWork(shareType: Int) {
                            share(shareType)
                        }
                    })
                }
            }
        }
    }

    //获取分享信息
    private fun getShareData(isBack: Boolean) {
        // Sends courseId with type "5" and the stored user's token. The user is read without a
        // null check, and this is reached only after isLogin passed in doClick.
        val request = NoHttp.createStringRequest(BaseHttpIP.Share, Const.POST)
        val currentUser: User = SPutils.getCurrentUser(baseContext)
        request.addHeader("Authorization", currentUser.token)
        request.add("courseId", courseId)
        request.add("type", "5")
        Log.e("getShareData", ",," + intent.getStringExtra("id"))
        CallServer.getRequestInstance().add(
                baseContext, 0, request,
                object : CustomHttpListener<Any>(baseContext, request, true, ShareM::class.java) {
                    @SuppressLint("SetTextI18n")
                    override fun doWork(data: Any, isOne: Boolean) {
                        val m = data as ShareM
                        // Caching these three fields is what lets later share taps skip this
                        // request.
                        shareUrl = m.data.url
                        shareTitle = m.data.title
                        shareSTitle = m.data.subhead
                        // The dialog's chosen shareType goes straight to share, which reads the
                        // fields just set.
                        PopupWindowShareUtils.getInstance().getShareDialog(baseContext, object : PopupWindowShareUtils.PopupYearWindowCallBack {
                            override fun doBack() {
                            }

                            override fun doWork(shareType: Int) {
                                share(shareType)
                            }
                        })
                    }

                    @Throws(JSONException::class)
                    override fun onFinally(obj: JSONObject) {
                        super.onFinally(obj)
                        // Stops the swipe refresh indicator whether or not the request succeeded,
                        // before any error toast is shown.
                        val layout = findViewById<SwipeRefreshLayout>(R.id.swipe_refreslivedetail)
                        layout.isRefreshing = false
                        if ("200" != obj.getString("code")) {
                            CommonUtil.showToask(baseContext, obj.getString("info"))
                        }
                    }
                },
                true,
                isBack)
    }

    //开始分享
    fun share(shareType: Int) {
        // Builds a web link card from the cached share fields. Both the thumbnail image and the
        // link pass through ToolUtils.getUrl.
        val thumb = UMImage(this, ToolUtils.getUrl(shareImg))
        val web = UMWeb(ToolUtils.getUrl(shareUrl))
        web.setTitle(shareTitle)//标题
        web.setThumb(thumb)  //缩略图
        web.setDescription(shareSTitle)//描述
        // Dialog codes map to platforms as follows: 1 WEIXIN, 2 WEIXIN_CIRCLE, 3 QQ, 4 SINA, 6
        // QZONE. Any other code, such as 5, shares nothing.
        when (shareType) {
            3 -> {
                ShareAction(this).setPlatform(SHARE_MEDIA.QQ).setCallback(shareListener).withMedia(web).share()
            }
            1 -> {
                ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(shareListener).withMedia(web).share()//分享到微信好友
            }
            2 -> {
                ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(shareListener).withMedia(web).share()//分享到朋友圈
            }
            4 -> {
                ShareAction(this).setPlatform(SHARE_MEDIA.SINA).setCallback(shareListener).withMedia(web).share()
            }
            6 -> {
                ShareAction(this).setPlatform(SHARE_MEDIA.QZONE).setCallback(shareListener).withMedia(web).share()
            }
        }
    }

    //分享回调
    private val shareListener = object : UMShareListener {
        override fun onStart(platform: SHARE_MEDIA?) {
        }

        override fun onResult(platform: SHARE_MEDIA?) {
        }

        override fun onCancel(platform: SHARE_MEDIA?) {
            // The cancel toast appears only when the SDK reports which platform was cancelled.
            if (platform != null) {
                showToast("取消了分享")
            }
        }

        override fun onError(platform: SHARE_MEDIA?, t: Throwable?) {
        }
    }

    /**
     * Runs on the main thread. An OrderPay event whose even is "freshen" reloads the details with
     * isBack false, so the counts and button state reflect the new order. Other values are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun ggg(e: OrderPay) {
        //简写表达式
        when (e.even) {
            "freshen" -> {
                getData(false)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in onCreate, so events posted after destruction no longer
        // reach ggg.
        EventBus.getDefault().unregister(this)
    }
}
