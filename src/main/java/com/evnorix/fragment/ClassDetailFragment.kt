/*
 * Shows a course's introduction screen: a header, a grid of recommended courses, and a bottom bar
 * with the price and a sign-up button. The header holds the course name, the lecturer photo and
 * name, and HTML intros. The CourseDetailsM passed in the arguments is the single data source.
 * onCreateView reads it, then onViewCreated builds the adapter in init_title and fills it in
 * setData, in that order. The isCollect flag is shared by the header's collect icon, the collect
 * request, aboutCollect and inistance, and each change is followed by a redraw of the list.
 * Sharing is two steps: getShareData fetches and caches the link, title and subtitle, and share
 * sends them to the chosen platform.
 */
package com.evnorix.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.makeramen.roundedimageview.RoundedImageView
import com.evnorix.adapter.FullyGridLayoutManager
import com.evnorix.base.BaseFragment
import com.evnorix.education.ClassDetailActivity
import com.evnorix.education.R
import com.evnorix.education.LiveBuyActivity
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
import com.evnorix.utils.Tools
import com.evnorix.utils.ToolUtils
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import com.yolanda.nohttp.NoHttp
import net.idik.lib.slimadapter.SlimAdapter
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * 课程介绍
 */

class ClassDetailFragment : BaseFragment() {

    /**
     * Course details read from the "model" argument in onCreateView. Almost every other method
     * reads it, so none of them may run before onCreateView.
     */
    private lateinit var model: CourseDetailsM
    /**
     * Adapter rows: index 0 holds the Int 0 that selects the header layout. The recommended
     * courses follow it, and each one selects the card layout.
     */
    var datas: java.util.ArrayList<Any> = java.util.ArrayList<Any>()
    /**
     * "0" draws the empty collect icon and any other value draws the filled one. setData resets it
     * from the course data, and the collect request, aboutCollect and inistance overwrite it.
     */
    var isCollect: String = "0"



    /**
     * The share fields stay empty until getShareData succeeds. An empty ShareUrl tells the share
     * icon it must fetch first; after that the cached values are reused.
     */
    var ShareUrl: String = ""
    var ShareImg: String = ""
    var ShareSTitle: String = ""
    var ShareTitle: String = ""
    /**
     * Set from the arguments only when "orderId" is present. A non-empty orderId makes the sign-up
     * button forward it, with applyType, to the purchase screen.
     */
    var orderId: String = ""
    var applyType: String = ""
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The "model" argument is required, and a missing one throws here.
        model = arguments!!.getSerializable("model") as CourseDetailsM
        // applyType is read only when orderId is present, so both stay empty otherwise.
        if (arguments!!.getString("orderId") != null) {
            orderId = arguments!!.getString("orderId")
            applyType = arguments!!.getString("applyType")
        }
        return inflater.inflate(R.layout.fragment_class_detail, container, false)
    }

    /**
     * Stores the given collect flag and redraws the header's icon. The returned TeacherFragment is
     * a new instance that does not share this fragment's state.
     */
    fun inistance(isCollect: String): TeacherFragment {
        val fragment = TeacherFragment()
        this.isCollect = isCollect
       if (mAdapter != null)  mAdapter.notifyDataSetChanged()
        return fragment
    }
    /**
     * Hides the root view while the fragment is not the visible menu page and shows it again when
     * it becomes visible. Before the view exists, only the base class is told.
     */
    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        if (view != null ) {
            view!!.visibility = if (menuVisible) View.VISIBLE else View.GONE
        }
    }
    /**
     * init_title must come first, because it creates mAdapter and attaches it, and setData then
     * fills it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init_title()
        setData()
    }

    /**
     * Rebuilds the row list from scratch, so repeated calls never duplicate the header or the
     * recommendations.
     */
    private fun setData() {
        datas.clear()
        //简介
        datas.add(0)

        // Resets the collect flag to the course data's value on each call, dropping any local
        // toggle.
        isCollect = model.getData().isCollecon

        if (model.getData().isBuy <= 0) {
            if (model.getData().getCourseDetail().getCoursePrice().toDouble() != 0.0) {
                requireView().findViewById<LinearLayout>(R.id.lay_detailbottom).visibility=View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_fmoney).text = "¥ ${ model.getData().getCourseDetail().getCoursePrice()}"
            } else {
               requireView().findViewById<LinearLayout>(R.id.lay_detailbottom).visibility=View.GONE
            }
        } else {
            //已报名直播课

            requireView().findViewById<LinearLayout>(R.id.lay_detailbottom).visibility=View.GONE
        }
        datas.addAll(model.getData().getRecommends())
        // The adapter receives this same list, so any later change to datas must also be followed
        // by a notify.
        mAdapter.updateData(datas).notifyDataSetChanged()
    }


    /**
     * Lets the hosting screen push a collect state it got elsewhere. Only the header icon changes,
     * and no request is sent.
     */
    fun aboutCollect(collect: String) {
        isCollect = collect
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged()
        }
    }


    /**
     * Wires the sign-up and contact buttons to onClick and sets up a two-column grid. It registers
     * one layout for the header row and one for the recommendation cards.
     */
    override fun init_title() {
        super.init_title()
        requireView().findViewById<Button>(R.id.bt_fbaoming).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.lay_detailkefu).setOnClickListener(this)
        val manager = FullyGridLayoutManager(context, 2)
        // In the two-column grid, a recommendation takes one column so two sit side by side. Any
        // other row, here the header, takes the full width.
        manager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (mAdapter.getItem(position) is CourseDetailsM.DataBean.RecommendsBean) {
                    1 //标记为1表示占据一个位置
                } else {
                    2 // 标记为2表示占据2个位置
                }
            }
        })

        val recyclerView =requireView().findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.addItemDecoration(MultiGapDecoration(15)) // Dp为间隔的dp值
        recyclerView.layoutManager = manager
        // SlimAdapter picks a layout by the item's type: the Int header entry or a RecommendsBean.
        // The header binder ignores its item and draws everything from model and isCollect, so
        // notifyDataSetChanged is enough to refresh the collect icon.
        mAdapter = SlimAdapter.create()
                .register<Int>(R.layout.header_class_layout) { data, injector ->
                    injector.text(io.rong.imkit.R.id.tv_title, model.getData().getCourseDetail().getCourseName())
                            .with<ImageView>(R.id.iv_cellect) { view ->
                                if (isCollect == "0") {
                                    view.setBackgroundResource(R.mipmap.iv_collect)
                                } else {
                                    view.setBackgroundResource(R.mipmap.iv_collect_ok)
                                }
                            }
                            .with<WebView>(R.id.web_teature_intro) { view ->
                                var data =
                                        "<!doctype html><html>\n" +
                                                "<meta charset=\"utf-8\"><style type=\"text/css\">body{padding:0; margin:0;}\n" +
                                                ".view_h1{ width:90%%;display:block; overflow:hidden; margin:0 auto; font-size:1.2em; color:#333; padding:1em 0; line-height:1.2em; text-align:center;}\n" +
                                                ".view_time{ width:90%; display:block; text-align:center;overflow:hidden; margin:0 auto; font-size:1em; color:#999;}\n" +
                                                ".con{width:90%; margin:0 auto; color:#fff; color:#333; padding:0.5em 0; overflow:hidden; display:block; font-size:0.92em; line-height:1.8em;}\n" +
                                                ".con h1,h2,h3,h4,h5,h6{ font-size:1em;}\n" +
                                                " .con img{width: auto; max-width: 100%;height: auto;margin:0 auto;}\n" +
                                                "</style>\n" +
                                                "<body style=\"padding:0; margin:0; \"><div class=\"con\">" + model.getData().getCourseDetail().getLecturerContent() + "</div></body></html>"
                                // The loaded page wraps the lecturer HTML in a rule that stretches
                                // each img to full width. The base URL lets relative image paths
                                // in that HTML resolve against BaseHttpIP.Base_IpIMage.
                                data = "<html><head>" +
                                        "<style>img{width:100% !important;}</style></head>" +
                                        "<body style='margin:0;padding:0'>" + model.getData().getCourseDetail().getLecturerContent() + "</body></html>"
                                view.loadDataWithBaseURL(BaseHttpIP.Base_IpIMage, data, "text/html", "UTF-8", null)

                            }
                            .with<RoundedImageView>(R.id.iv_icon) { view ->

                                ToolUtils.setRoundedImageViewPic(recyclerView.context,
                                        view, R.mipmap.default_user, ToolUtils.getUrl(model.getData().getCourseDetail().getLecturerImg()))

                            }
                            .with<ImageView>(R.id.iv_share) { view ->
                                view.setOnClickListener {
                                    // A tap does nothing here unless isLogin passes. Without
                                    // cached share data the request is sent, and its success opens
                                    // the dialog. Otherwise the dialog opens at once with the
                                    // cached values.
                                    if (isLogin()) {
                                        if (ShareUrl.isEmpty()) {
                                            getShareData(false)
                                        } else {
                                            PopupWindowShareUtils.getInstance().getShareDialog(getActivity(), object : PopupWindowShareUtils.PopupYearWindowCallBack {
                                                override fun doWork(shareType: Int) {
                                                    share(shareType)

                                                }

                                                override fun doBack() {
                                                }
                                            })
                                        }
                                    }
                                }
                            }
                            .clicked(R.id.iv_cellect, View.OnClickListener {
                                // Each tap sends the same request, and the server's reply decides
                                // whether the course was collected or the collection was
                                // cancelled.
                                if (isLogin()) {
                                    getCollectData(true, model.data.courseDetail.courseId)
                                }
                            })
                            .text(R.id.tv_name, model.getData().getCourseDetail().getLecturerName())
                            .text(R.id.tv_teacher_intro, model.getData().getCourseDetail().getLecturerContent())
                            .text(R.id.tv_class_intro, model.getData().getCourseDetail().getDetail())
                            .with<WebView>(R.id.web_class_intro) { view ->
                                // 课程详情
                                var data =
                                        "<!doctype html><html>\n" +
                                                "<meta charset=\"utf-8\"><style type=\"text/css\">body{padding:0; margin:0;}\n" +
                                                ".view_h1{ width:90%%;display:block; overflow:hidden; margin:0 auto; font-size:1.2em; color:#333; padding:1em 0; line-height:1.2em; text-align:center;}\n" +
                                                ".view_time{ width:90%; display:block; text-align:center;overflow:hidden; margin:0 auto; font-size:1em; color:#999;}\n" +
                                                ".con{width:90%; margin:0 auto; color:#fff; color:#333; padding:0.5em 0; overflow:hidden; display:block; font-size:0.92em; line-height:1.8em;}\n" +
                                                ".con h1,h2,h3,h4,h5,h6{ font-size:1em;}\n" +
                                                " .con img{width: auto; max-width: 100%;height: auto;margin:0 auto;}\n" +
                                                "</style>\n" +
                                                "<body style=\"padding:0; margin:0; \"><div class=\"con\">" + model.getData().getCourseDetail().getDetail() + "</div></body></html>"
                                // Applies the same wrapping as the lecturer intro to the course
                                // detail HTML.
                                data = "<html><head>" +
                                        "<style>img{width:100% !important;}</style></head>" +
                                        "<body style='margin:0;padding:0'>" + model.getData().getCourseDetail().getDetail() + "</body></html>"

                                view.loadDataWithBaseURL(BaseHttpIP.Base_IpIMage, data, "text/html", "UTF-8", null)

                            }
                }
                .register<CourseDetailsM.DataBean.RecommendsBean>(R.layout.item_tuijian_class) { data, injector ->
                    injector.with<ImageView>(R.id.imv_head) { view ->
                        //设置条目布局大小
                        val               screenWidth = DisplayUtils.getScreenWidthPixels(activity)
                        // The card image width is half of the screen width minus 36dp of gaps, and
                        // its height is 5/9 of that width. For example, on a 1080px screen at
                        // density 3, 36dp is 108px. The width is (1080-108)/2 = 486 and the height
                        // is 486/9*5 = 270.
                        val rl_class_head       = RelativeLayout.LayoutParams((screenWidth - DisplayUtils.dp2px(recyclerView.context, 36f)) / 2, ((screenWidth - DisplayUtils.dp2px(recyclerView.context, 36f)) / 2f / 9f * 5).toInt())
                        view.layoutParams = rl_class_head
                        Glide.with(recyclerView.context)
                                .load(Tools.getUrl(data.courseImage))
                                .apply(RequestOptions()
                                        .placeholder(R.mipmap.mo_400220)
                                        .error(R.mipmap.mo_400220)
                                        .dontAnimate()
                                        .centerCrop())
                                .into(view)
                    }
                    // The badge shows only when isFree is "1" and isVipFree is "0". Every other
                    // combination hides it, which also clears a badge left on a recycled view.
                    if ("1" == data.isFree && "0" == data.isVipFree) {
                        injector.visible(R.id.iv_vip)
                        injector.image(R.id.iv_vip, R.mipmap.pic_vip)
                    } else {
                        injector.gone(R.id.iv_vip)
                    }
                    injector.text(R.id.tv_name, data.courseTitle)
                            .clicked(R.id.li_recommendcourse, View.OnClickListener {
                                // Calls popActivities for ClassDetailActivity, then opens a new
                                // detail screen with the recommendation's course id.
                                ActivityStack.screenManager.popActivities(ClassDetailActivity::class.java)
                                val intent = Intent(recyclerView.context, ClassDetailActivity::class.java)
                                intent.putExtra("id", data.courseId)
                                startActivity(intent)
                            })
                }
                .attachTo(recyclerView)


    }


    /**
     * 收藏或取消收藏课程
     */
    internal fun getCollectData(isshow: Boolean, id: String) {
        // Posts the course id with fixed type and optType values and the current user's token.
        // Callers check isLogin first.
        val request = NoHttp.createStringRequest(BaseHttpIP.AboutCollectAndZan, Const.POST)
        val user=SPutils.getCurrentUser(activity)
        request.addHeader("Authorization",user.token )
        request.add("targetId", id)
        request.add("type", "1")
        request.add("optType", "1")

        CallServer.getRequestInstance().add(context, 0, request, object : CustomHttpListener<Any>(context, request, true, CollectM::class.java) {
            @SuppressLint("SetTextI18n")
            override fun doWork(data: Any, isOne: Boolean) {
                val m = data as CollectM
                // A reply of "1" means collected and "3" means cancelled. Any other reply keeps
                // isCollect as it was, but the flag is still broadcast and the list redrawn.
                if (m.getData() == "1") {//1收藏 3取消收藏
                    Toast.makeText(activity, "收藏成功", Toast.LENGTH_SHORT).show()
                    isCollect = "1"
                } else if (m.getData() == "3") {
                    Toast.makeText(activity, "取消收藏", Toast.LENGTH_SHORT).show()
                    isCollect = "0"
                }
                // Broadcasts the flag on the default EventBus so that subscribers elsewhere can
                // update their collect buttons.
                EventBus.getDefault().post(LocationMessageEvent("刷新收藏按钮", isCollect))
                mAdapter.notifyDataSetChanged()

            }

            override fun onFinally(obj: JSONObject) {
                super.onFinally(obj)
                // onFinally runs whether the request succeeded or failed, so the refresh indicator
                // always stops. If the fragment's view is gone by the time the response arrives,
                // there is no indicator to stop.
                val swipeLayout = this@ClassDetailFragment.view?.findViewById<SwipeRefreshLayout>(R.id.swipe_refreslivedetail)
                swipeLayout?.isRefreshing = false
                // Any code other than "200" shows the server's info text.
                if ("200" != obj.getString("code")) {
                    CommonUtil.showToask(context, obj.getString("info"))
                }

            }
        }, true, isshow)

    }


    /**
     * Fetches the share link, title and subtitle for this course, caches them in the share fields
     * and opens the share dialog. The thumbnail comes from the course image in model, not from the
     * reply.
     */
    internal fun getShareData(isshow: Boolean ) {
        val request = NoHttp.createStringRequest(BaseHttpIP.Share, Const.POST)
        val user=SPutils.getCurrentUser(activity)
        request.addHeader("Authorization", user.token )
        request.add("courseId", model.getData().getCourseDetail().getCourseId())
        request.add("type", "1")
        CallServer.getRequestInstance().add(activity, 0, request, object : CustomHttpListener<Any>(activity, request, true, ShareM::class.java) {
            @SuppressLint("SetTextI18n")
            override fun doWork(data: Any, isOne: Boolean) {
                val m = data as ShareM
                ShareUrl=m.getData().url
                ShareTitle=m.getData().title
                ShareSTitle=m.getData().subhead
                ShareImg=model.getData().getCourseDetail().getCourseImage()
                PopupWindowShareUtils.getInstance().getShareDialog(getActivity(), object : PopupWindowShareUtils.PopupYearWindowCallBack {
                    override fun doWork(shareType: Int) {
                        share(shareType)

                    }

                    override fun doBack() {
                    }
                })
            }

            override fun onFinally(obj: JSONObject) {
                super.onFinally(obj)
                // Stops the refresh indicator the same way getCollectData does, and a non-"200"
                // code again shows the server's info text.
                val swipeLayout = this@ClassDetailFragment.view?.findViewById<SwipeRefreshLayout>(R.id.swipe_refreslivedetail)
                swipeLayout?.isRefreshing = false
                if ("200" != obj.getString("code")) {
                    CommonUtil.showToask(activity, obj.getString("info"))
                }

            }
        }, true, isshow)
    }

    /**
     * Both buttons act only for a logged-in user.
     */
    override fun onClick(view: View?) {
        super.onClick(view)

        when (view!!.id) {
            R.id.bt_fbaoming -> if (isLogin()) {
                val intent = Intent(activity, LiveBuyActivity::class.java)
                intent.putExtra("id", model.getData().getCourseDetail().getCourseId())
                // The purchase screen gets the course id with type "1" and order type "OT_COURSE".
                // The order id and applyType are added only when this fragment was opened with an
                // order id.
                intent.putExtra("type", "1")//课程
                intent.putExtra("Ordertype", "OT_COURSE")//课程
                if (orderId.isNotEmpty()) {
                    intent.putExtra("orderId", orderId)
                    intent.putExtra("applyType", applyType)
                    Log.e("orderId", "ClassDetailFragment" + orderId)
                }
                startActivity(intent)
            }
            R.id.lay_detailkefu -> if (isLogin()) {
                startActivity(Intent(activity, LeaveWordActivity::class.java))
            }

        }
    }


    /**
     * Passed to every ShareAction in share. Only a cancellation gives feedback: a short toast,
     * shown only when the platform is not null.
     */
    private var shareListener = object : UMShareListener {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        override fun onStart(platform: SHARE_MEDIA?) {

        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        override fun onResult(platform: SHARE_MEDIA?) {

        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        override fun onError(platform: SHARE_MEDIA?, t: Throwable?) {

        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        override fun onCancel(platform: SHARE_MEDIA?) {

            if (platform != null) {
                val toast = "取消了分享"
                if (!TextUtils.isEmpty(toast)) {
                    Toast.makeText(activity, toast, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * Builds the web card from the share fields, so it must run after getShareData has filled
     * them. Both URLs go through ToolUtils.getUrl.
     */
    fun share(type: Int) {
        val image = UMImage(activity, ToolUtils.getUrl(ShareImg))
        val web = UMWeb(ToolUtils.getUrl(ShareUrl))
        web.title = ShareTitle//标题
        web.setThumb(image)  //缩略图
        web.description = ShareSTitle//描述


        // Dialog codes map to platforms: 1 WEIXIN, 2 WEIXIN_CIRCLE, 3 QQ, 4 SINA, 6 QZONE. Any
        // other code, 5 included, shares nothing.
        when (type) {
            6 -> ShareAction(activity).setPlatform(SHARE_MEDIA.QZONE)
                    .setCallback(shareListener).withMedia(web)
                    .share()
            1 -> ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN)
                    .setCallback(shareListener).withMedia(web)
                    .share()
            2 -> ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                    .setCallback(shareListener).withMedia(web)
                    .share()
            3 -> ShareAction(activity).setPlatform(SHARE_MEDIA.QQ)
                    .setCallback(shareListener).withMedia(web)
                    .share()
            4 -> ShareAction(activity).setPlatform(SHARE_MEDIA.SINA)
                    .setCallback(shareListener).withMedia(web)
                    .share()

            else -> {
            }
        }

    }


}
