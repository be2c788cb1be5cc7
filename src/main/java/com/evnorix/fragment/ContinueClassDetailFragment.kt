/*
 * Shows one course's details as a RecyclerView list. A single header row shows the course name,
 * the lecturer photo, name and text, and HTML lecturer and course content in WebViews; a
 * two-column grid is set up for recommended-course cards. onCreateView reads the CourseDetailsM
 * and an optional order id from the arguments. onViewCreated then builds the adapter in init_title
 * before setData fills it, an order that matters because setData calls mAdapter. The collection
 * flag isCollect is written by setData, aboutCollect and the collect request, and read by the
 * header binder, and each change is followed by a list refresh. Sharing goes through getShareData,
 * which caches the share fields and opens a picker whose choice is passed to share.
 */
package com.evnorix.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.GridLayoutManager
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.makeramen.roundedimageview.RoundedImageView
import com.evnorix.adapter.FullyGridLayoutManager
import com.evnorix.base.BaseFragment
import com.evnorix.education.ClassDetailActivity
import com.evnorix.education.LiveBuyActivity
import com.evnorix.education.R
import com.evnorix.education.activity.LeaveWordActivity
import com.evnorix.model.CollectM
import com.evnorix.model.CourseDetailsM
import com.evnorix.model.LocationMessageEvent
import com.evnorix.model.ShareM
import com.evnorix.nohttp.CallServer
import com.evnorix.nohttp.CustomHttpListener
import com.evnorix.share.BaseHttpIP
import com.evnorix.share.Const
import com.evnorix.utils.ActivityStack
import com.evnorix.utils.CommonUtil
import com.evnorix.utils.DisplayUtils
import com.evnorix.utils.MultiGapDecoration
import com.evnorix.utils.PopupWindowShareUtils
import com.evnorix.utils.SPutils
import com.evnorix.utils.ToolUtils
import com.evnorix.utils.Tools
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import com.yolanda.nohttp.NoHttp
import kotlinx.android.synthetic.main.fragment_class_detail.*
import net.idik.lib.slimadapter.SlimAdapter
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import java.util.ArrayList

class ContinueClassDetailFragment : BaseFragment() {
    /**
     * Set from the "model" argument in onCreateView; every header binding and request reads it, so
     * it must be set before the view is built.
     */
    private lateinit var model: CourseDetailsM
    /**
     * Backing list for the adapter: setData puts the Int 0 in it, which the adapter binds with the
     * header layout registered for Int.
     */
    var datas = ArrayList<Any>()
    /**
     * "0" makes the header show the plain collect icon; any other value shows the collected icon.
     */
    var isCollect: String = "0"

    /**
     * Empty until getShareData succeeds; the share button checks its length to decide whether to
     * fetch first or open the picker directly.
     */
    var ShareUrl: String = ""
    var ShareImg: String = ""
    var ShareSTitle: String = ""
    var ShareTitle: String = ""
    /**
     * Stores the flag and refreshes the list if the adapter already exists, so the header icon
     * follows the new value.
     */
    fun inistance(isCollect: String): TeacherFragment {
        val fragment = TeacherFragment()
        this.isCollect = isCollect
        if (mAdapter != null) {
            mAdapter!!.notifyDataSetChanged()
        }
        return fragment
    }


    /**
     * Only filled when the arguments carry an orderId; onClick forwards both values to the
     * purchase screen only when this is non-empty.
     */
    var orderId = ""
    var applyType = ""
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // arguments must be present and "model" must hold a CourseDetailsM; otherwise the !! or
        // the cast throws here.
        val bundle: Bundle = arguments!!
        model = bundle.getSerializable("model") as CourseDetailsM
        // applyType is read only inside this check, so without an orderId both fields stay empty
        // strings.
        if (bundle.getString("orderId") != null) {
            orderId = bundle.getString("orderId")
            applyType = bundle.getString("applyType")
        }
        return inflater.inflate(R.layout.fragment_class_detail, container, false)
    }

    /**
     * When the fragment is not the visible page its root view is set to GONE, and back to VISIBLE
     * when it is.
     */
    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        if (view != null) {
            view!!.visibility = if (menuVisible!!) View.VISIBLE else View.GONE
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // init_title creates mAdapter, so it has to run before setData, which calls updateData on
        // it.
        init_title()
        setData()
    }

    /**
     * Rebuilds the list with only the header entry, takes the starting collect flag from the
     * model, and hides the bottom bar before rebinding.
     */
    private fun setData() {
        datas?.clear()
        datas?.add(0)
        val data = model.data
        isCollect = data.isCollecon
        lay_detailbottom.visibility = View.GONE
        mAdapter.updateData(datas).notifyDataSetChanged()
    }


    /**
     * Lets the host update the collect flag; notifyDataSetChanged rebinds the header so the icon
     * switches.
     */
    fun aboutCollect(collect: String) {
        isCollect = collect
        if (mAdapter != null) {
            mAdapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Wires the two bottom buttons to onClick, sets up the two-column grid and registers one
     * binder per row type.
     */
    override fun init_title() {
        super.init_title()
        bt_fbaoming.setOnClickListener(this)
        lay_detailkefu.setOnClickListener(this)

        val gridLayoutManager = FullyGridLayoutManager(context, 2)
        // Recommended courses take one of the two spans and every other item, including the Int
        // header, takes both. For example, a list [0, rec, rec, rec] gives the header its own row,
        // then two cards, then one card.
        gridLayoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                if (mAdapter!!.getItem(position) is CourseDetailsM.DataBean.RecommendsBean) {
                    return 1
                } else {
                    return 2
                }

            }

        })
        // The decoration is added before the layout manager; both are needed before attachTo so
        // the first layout uses the grid.
        recyclerView.addItemDecoration(MultiGapDecoration(15))

        recyclerView.layoutManager = gridLayoutManager
        mAdapter = SlimAdapter.create()
                .register<Int>(R.layout.header_class_layout) { data, injector ->
                    val courseDetail = model.data.courseDetail
                    injector.text(R.id.tv_title, courseDetail.courseName)
                    injector.with(R.id.iv_cellect, { target ->
                        val target = target as ImageView
                        if (isCollect.equals("0")) {
                            target.setBackgroundResource(R.mipmap.iv_collect)
                        } else {
                            target.setBackgroundResource((R.mipmap.iv_collect_ok))
                        }
                    })
                    // The lecturer HTML is wrapped in a page that forces images to full width, and
                    // loaded with Base_IpIMage as the base URL so relative image paths resolve
                    // against it.
                    injector.with(R.id.web_teature_intro, { target ->
                        val webView = target as WebView

                        val bodyContent = "<!doctype html><html>\n" +
                                "<meta charset=\"utf-8\">" +
                                "<style type=\"text/css\">body{padding:0; margin:0;}\n" +
                                ".view_h1{ width:90%%;display:block; overflow:hidden; margin:0 auto; font-size:1.2em; color:#333; padding:1em 0; line-height:1.2em; text-align:center;}\n" +
                                ".view_time{ width:90%; display:block; text-align:center;overflow:hidden; margin:0 auto; font-size:1em; color:#999;}\n" +
                                ".con{width:90%; margin:0 auto; color:#fff; color:#333; padding:0.5em 0; overflow:hidden; display:block; font-size:0.92em; line-height:1.8em;}\n" +
                                ".con h1,h2,h3,h4,h5,h6{ font-size:1em;}\n" +
                                " .con img{width: auto; max-width: 100%;height: auto;margin:0 auto;}\n" +
                                "</style>\n" +
                                "<body style=\"padding:0; margin:0; \"><div class=\"con\">" + model.data.courseDetail.lecturerContent + "</div></body></html>";
                        val bodyContent1 = "<html><head><style>img{width:100% !important;}</style></head><body style='margin:0;padding:0'>" + model.data.courseDetail.lecturerContent + "</body></html>"

                        webView.loadDataWithBaseURL(BaseHttpIP.Base_IpIMage, bodyContent1, "text/html", "UTF-8", null);

                    })
                    injector.with(R.id.iv_head, { target ->
                        val target = target as RoundedImageView
                        ToolUtils.setRoundedImageViewPic(recyclerView.context, target, R.mipmap.default_user, ToolUtils.getUrl(model.data.courseDetail.lecturerImg));
                    })
                    // The share icon, collect icon and record area are hidden in this header,
                    // though their listeners are still bound below.
                    injector.gone(R.id.iv_share)
                    injector.gone(R.id.iv_cellect)
                    injector.gone(R.id.li_record)
                    injector.with(R.id.iv_share, {
                        val target = it as ImageView
                        target.setOnClickListener({
                            // Shares only for logged-in users. With no cached ShareUrl the data is
                            // fetched first, and that request opens the picker itself on success.
                            var loginFlag = isLogin()
                            if (loginFlag) {
                                if (ShareUrl!!.length == 0) {
                                    getShareData(false)
                                } else {
                                    PopupWindowShareUtils.getInstance().getShareDialog(activity, object : PopupWindowShareUtils.PopupYearWindowCallBack {
                                        override fun doWork(position: Int) {
                                            share(position)
                                        }

                                        override fun doBack() {
                                        }
                                    })
                                }

                            }
                        })
                    })
                    // Logged-in users send the course id to getCollectData, which flips isCollect
                    // from the server reply and refreshes this row.
                    injector.clicked(R.id.iv_cellect, {
                        var loginFlag = isLogin()
                        if (loginFlag) {
                            val courseDetail = model.data.courseDetail
                            var courseId = courseDetail.courseId
                            getCollectData(true, courseId)
                        }

                    })

                    val courseDetail1 = model.data.courseDetail
                    injector.text(R.id.tv_lecturerName, courseDetail1.lecturerName)
                    val courseDetail2 = model.data.courseDetail
                    // tv_lecturerInfo receives the same lecturerContent as the lecturer WebView
                    // above, but as plain text.
                    injector.text(R.id.tv_lecturerInfo, courseDetail2.lecturerContent)

                    val courseDetail3 = model.data.courseDetail
                    injector.text(R.id.tv_class_intro, courseDetail3.detail)
                    // Same wrapping as the lecturer WebView, applied to the course detail HTML.
                    injector.with(R.id.web_class_intro, { target ->
                        val webView = target as WebView
                        val bodyContent = "<!doctype html><html>\n" +
                                "<meta charset=\"utf-8\">" +
                                "<style type=\"text/css\">body{padding:0; margin:0;}\n" +
                                ".view_h1{ width:90%%;display:block; overflow:hidden; margin:0 auto; font-size:1.2em; color:#333; padding:1em 0; line-height:1.2em; text-align:center;}\n" +
                                ".view_time{ width:90%; display:block; text-align:center;overflow:hidden; margin:0 auto; font-size:1em; color:#999;}\n" +
                                ".con{width:90%; margin:0 auto; color:#fff; color:#333; padding:0.5em 0; overflow:hidden; display:block; font-size:0.92em; line-height:1.8em;}\n" +
                                ".con h1,h2,h3,h4,h5,h6{ font-size:1em;}\n" +
                                " .con img{width: auto; max-width: 100%;height: auto;margin:0 auto;}\n" +
                                "</style>\n" +
                                "<body style=\"padding:0; margin:0; \"><div class=\"con\">" + model.data.courseDetail.detail + "</div></body></html>";
                        val bodyContent1 = "<html><head><style>img{width:100% !important;}</style></head><body style='margin:0;padding:0'>" + model.data.courseDetail.detail + "</body></html>"

                        webView.loadDataWithBaseURL(BaseHttpIP.Base_IpIMage, bodyContent1, "text/html", "UTF-8", null);

                    })
                }.register<CourseDetailsM.DataBean.RecommendsBean>(R.layout.item_tuijian_class) { data, injector ->
                    injector.with(R.id.imv_head, {
                        var target = it as ImageView
                        // Card width is half of the screen minus 36dp and height is width×5/9.
                        // With a 1080px screen and 36dp = 108px, the width is (1080−108)/2 = 486
                        // and the height is 486/9×5 = 270.
                        val screenWidthPixels = DisplayUtils.getScreenWidthPixels(activity)
                        val layoutParams = RelativeLayout.LayoutParams((screenWidthPixels - DisplayUtils.dp2px(recyclerView.context, 36f)) / 2, ((screenWidthPixels - DisplayUtils.dp2px(recyclerView.context, 36f)) / 2f / 9f * 5f).toInt())
                        target.layoutParams = layoutParams
                        val options = RequestOptions().placeholder(R.mipmap.mo_400220).error(R.mipmap.mo_400220).dontAnimate().centerCrop()
                        Glide.with(recyclerView.context).load(Tools.getUrl(data.courseImage)).apply(options).into(target)
                    })
                    // The VIP badge appears only when isFree is "1" and isVipFree is "0"; every
                    // other pair hides it.
                    if ("1" == data.isFree && "0" == data.isVipFree) {
                        injector.visible(R.id.iv_vip)
                        injector.image(R.id.iv_vip, R.mipmap.pic_vip)
                    } else {
                        injector.gone(R.id.iv_vip)
                    }
                    injector.text(R.id.tv_recommendcourse, data.courseTitle)
                    injector.clicked(R.id.li_recommendcourse, {

                        // Calls popActivities for ClassDetailActivity, then opens a new one with
                        // the recommended course id under the "id" extra.
                        ActivityStack.getScreenManager().popActivities(ClassDetailActivity::class.java)
                        val intent = Intent(recyclerView.context, ClassDetailActivity::class.java)
                        intent.putExtra("id", data.courseId)
                        startActivity(intent)
                    })
                }
                .attachTo(recyclerView)

    }

    /**
     * Posts targetId with type "1" and optType "1" and the user's token as Authorization. The
     * reply's data field decides the new flag.
     */
    fun getCollectData(b: Boolean, targetId: String) {
        val request = NoHttp.createStringRequest(BaseHttpIP.AboutCollectAndZan, Const.POST)
        val currentUser = SPutils.getCurrentUser(activity)
        request.addHeader("Authorization", currentUser.token)
        request.add("targetId", targetId)
        request.add("type", "1")
        request.add("optType", "1")
        CallServer.getRequestInstance().add(context, 0, request, object : CustomHttpListener<CollectM>(context, request, true, CollectM::class.java) {
            @SuppressLint("SetTextI18n")
            override fun doWork(data: CollectM?, isOne: Boolean) {
                // A data value of "1" sets isCollect to "1" and "3" sets it to "0"; any other
                // value leaves the flag unchanged but is still broadcast.
                if (data!!.data.equals("1")) {
                    isCollect = "1"
                    Toast.makeText(activity, "收藏成功", Toast.LENGTH_SHORT).show()
                } else if (data!!.data.equals("3")) {
                    isCollect = "0"
                    Toast.makeText(activity, "取消收藏", Toast.LENGTH_SHORT).show()
                }
                // Other screens hear the current flag through this EventBus event, so their
                // collect buttons can match this one.
                EventBus.getDefault().post(LocationMessageEvent("刷新收藏按钮", isCollect))

                mAdapter.notifyDataSetChanged()
            }

            override fun onFinally(obj: JSONObject) {
                super.onFinally(obj)
                // The SwipeRefreshLayout is looked up through the view at call time, so the
                // null-safe calls skip it once the view is gone.
                val swipe_refreslivedetail = this@ContinueClassDetailFragment.view?.findViewById<SwipeRefreshLayout>(R.id.swipe_refreslivedetail)
                swipe_refreslivedetail?.isRefreshing = false
                // Any code other than "200" shows the server's info text as a toast.
                if ("200" != obj.getString("code")) {

                    CommonUtil.showToask(context, obj.getString("info"))
                }
            }
        }, true, b)

    }

    /**
     * Requests share data for this course and caches url, title and subhead in the Share fields.
     * The thumbnail comes from the course image, and the platform picker opens once the fields are
     * filled.
     */
    fun getShareData(b: Boolean) {
        val request = NoHttp.createStringRequest(BaseHttpIP.Share, Const.POST)
        val currentUser = SPutils.getCurrentUser(activity)
        request.addHeader("Authorization", currentUser.token)
        request.add("courseId", model.data.courseDetail.courseId)
        request.add("type", "1")
        CallServer.getRequestInstance().add(activity, 0, request, object : CustomHttpListener<ShareM>(activity, request, true, ShareM::class.java) {
            @SuppressLint("SetTextI18n")
            override fun doWork(data: ShareM?, isOne: Boolean) {
                // Fields are set before the dialog opens, because share reads them when a platform
                // is chosen.
                ShareUrl = data!!.data.url
                ShareTitle = data!!.data.title
                ShareSTitle = data!!.data.subhead
                ShareImg = model.data.courseDetail.courseImage
                PopupWindowShareUtils.getInstance().getShareDialog(activity, object : PopupWindowShareUtils.PopupYearWindowCallBack {
                    override fun doWork(position: Int) {
                        share(position)
                    }

                    override fun doBack() {
                    }
                })
            }

            override fun onFinally(obj: JSONObject) {
                super.onFinally(obj)
                val swipe_refreslivedetail = this@ContinueClassDetailFragment.view?.findViewById<SwipeRefreshLayout>(R.id.swipe_refreslivedetail)
                swipe_refreslivedetail?.isRefreshing = false
                if ("200" != obj.getString("code")) {

                    CommonUtil.showToask(activity, obj.getString("info"))
                }
            }
        }, true, b)

    }


    /**
     * Both buttons act only when isLogin() returns true.
     */
    override fun onClick(v: View?) {
        super.onClick(v)
        when (v!!.id) {
            R.id.bt_fbaoming -> {
                //直播报名
                val loginFlag = isLogin()
                if (loginFlag) {
                    // The purchase screen gets the course id, type "1" and order type "OT_COURSE";
                    // orderId and applyType are added only when this fragment was opened with an
                    // orderId.
                    val intent = Intent(activity, LiveBuyActivity::class.java)

                    val courseDetail = model.data.courseDetail
                    intent.putExtra("id", courseDetail.courseId)
                    intent.putExtra("type", "1")
                    intent.putExtra("Ordertype", "OT_COURSE")

                    if (orderId.length > 0) {
                        intent.putExtra("orderId", orderId)
                        intent.putExtra("applyType", applyType)
                        Log.e("orderId", "ClassDetailFragment" + orderId)
                    }
                    startActivity(intent)
                }

            }
            R.id.lay_detailkefu -> {
                val loginFlag = isLogin()
                if (loginFlag) {
                    // Opens LeaveWordActivity without extras.
                    startActivity(Intent(activity, LeaveWordActivity::class.java))
                }
            }
        }
    }

    /**
     * Only onCancel does anything: it shows a cancel toast when a platform is given. Start, result
     * and error are ignored.
     */
    private val shareListener = object : UMShareListener {

        override fun onStart(platform: SHARE_MEDIA?) {

        }

        override fun onResult(platform: SHARE_MEDIA?) {

        }

        override fun onError(platform: SHARE_MEDIA?, t: Throwable?) {

        }

        override fun onCancel(platform: SHARE_MEDIA?) {
            if (platform != null) {
                if (!TextUtils.isEmpty("取消了分享")) {
                    Toast.makeText(activity, "取消了分享", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * Builds one web share from the cached Share fields. The picker position picks the platform: 1
     * WeChat, 2 WeChat Moments, 3 QQ, 4 Sina, 6 QZone. Any other position, such as 5, shares
     * nothing.
     */
    fun share(position: Int) {
        // Both URLs pass through ToolUtils.getUrl, the same helper the header uses for the
        // lecturer image.
        val image = UMImage(activity, ToolUtils.getUrl(ShareImg))
        val web = UMWeb(ToolUtils.getUrl(ShareUrl))
        web.title = ShareTitle//标题
        web.setThumb(image) //缩略图
        web.description = ShareSTitle //描述
        when (position) {
            1 -> {
                // Each branch casts the fragment's activity to Activity; it must be attached when
                // the picker callback runs.
                ShareAction(activity as Activity)
                        .setPlatform(SHARE_MEDIA.WEIXIN)
                        .setCallback(shareListener)
                        .withMedia(web)
                        .share()
            }
            2 -> {
                ShareAction(activity as Activity)
                        .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(shareListener)
                        .withMedia(web)
                        .share()
            }
            3 -> {
                ShareAction(activity as Activity)
                        .setPlatform(SHARE_MEDIA.QQ)
                        .setCallback(shareListener)
                        .withMedia(web)
                        .share()
            }
            6 -> {
                ShareAction(activity as Activity)
                        .setPlatform(SHARE_MEDIA.QZONE)
                        .setCallback(shareListener)
                        .withMedia(web)
                        .share()
            }
            4 -> {
                ShareAction(activity as Activity)
                        .setPlatform(SHARE_MEDIA.SINA)
                        .setCallback(shareListener)
                        .withMedia(web)
                        .share()
            }
        }
    }


}
