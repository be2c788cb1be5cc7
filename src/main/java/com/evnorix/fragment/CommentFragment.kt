/*
 * Shows a paged list of comments for one course, with posting, replying, liking and deleting.
 * onCreateView reads the course id, purchase flag and order data from the arguments. onViewCreated
 * then calls init_title, which wires pull-to-refresh, load-more, the input dialog and the adapter,
 * and then calls getListData for the first page. Every list response rewrites datas, userId and
 * isBuy. Click handlers set targetId and pingType before opening the input dialog, and getPJData
 * reads both when the typed text comes back through onTextSend. The like and delete responses
 * change datas in place and redraw the list without reloading it.
 */
package com.evnorix.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.makeramen.roundedimageview.RoundedImageView
import com.evnorix.base.BaseFragment
import com.evnorix.education.LiveBuyActivity
import com.evnorix.education.R
import com.evnorix.model.CollectM
import com.evnorix.model.CommonM
import com.evnorix.model.CourseDetailsM
import com.evnorix.model.ReplayM
import com.evnorix.nohttp.CallServer
import com.evnorix.nohttp.CustomHttpListener
import com.evnorix.share.BaseHttpIP
import com.evnorix.share.Const
import com.evnorix.share.Params
import com.evnorix.utils.CommonUtil
import com.evnorix.utils.LoadUtils
import com.evnorix.utils.ObjectUtils
import com.evnorix.utils.PopupWindowCommentUtils
import com.evnorix.utils.PopupWindowNormalUtils
import com.evnorix.utils.SPutils
import com.evnorix.utils.ToolUtils
import com.evnorix.utils.Tools
import com.evnorix.view.InputTextMsgDialog
import com.sunfusheng.glideimageview.util.DisplayUtil
import com.yolanda.nohttp.NoHttp
import com.yolanda.nohttp.rest.CacheMode

import java.util.ArrayList

import net.idik.lib.slimadapter.SlimAdapter

import org.json.JSONObject

/**
 * Implements the input dialog's send callback, so text typed in mInputTextMsgDialog arrives in
 * onTextSend and becomes a comment or reply request.
 */
class CommentFragment : BaseFragment(), InputTextMsgDialog.OnTextSendListener {
    /**
     * Created once in init_title and reused for both top-level comments and replies; only the hint
     * text changes between the two uses.
     */
    internal var mInputTextMsgDialog: InputTextMsgDialog? = null
    /**
     * Backing list for the adapter. getListData clears it when pageNum is 1 and appends on later
     * pages; getZanData and getdelPJData change its items in place.
     */
    var datas = ArrayList<CourseDetailsM.DataBean.ReplysBean>()
    /**
     * Holds the course id for a top-level comment or the tapped comment's id for a reply; it is
     * set just before the dialog opens and read by getPJData when the text is sent.
     */
    var targetId = ""
    var cid = ""
    /**
     * A value above zero allows top-level commenting. It starts from the arguments and is
     * overwritten by every list response.
     */
    var isBuy = 0
    /**
     * Filled from the list response and compared with each row's replyUserId to hide the reply
     * button and show the delete button on the user's own comments.
     */
    var userId = ""
    /**
     * Forwarded to the purchase screen only when non-empty.
     */
    var orderId=""
    var applyType=""

    /**
     * Sent as the request's "type" field: the comment button sets 1 together with targetId = cid,
     * and the reply button sets 2 together with the comment's id.
     */
    internal var pingType = 1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The arguments must be present, or the !! throws; "id" is the course id used by every
        // list request.
        cid = arguments!!.getString("id")
        if (arguments!!.getString("isBuy") != null) {
            var isBuys = arguments!!.getString("isBuy")
            // An empty string leaves isBuy at 0; a non-numeric value would make parseInt throw.
            if (isBuys.length>0){
                isBuy =  Integer.parseInt(arguments!!.getString("isBuy"))
            }
        }
        // applyType is read only when orderId is present, so the two always arrive together.
        if (arguments!!.getString("orderId")!=null){
            orderId= arguments!!.getString("orderId")
             applyType= arguments!!.getString("applyType")
        }
        return inflater.inflate(R.layout.fragment_comment, container, false)
    }

    /**
     * Ties the root view's visibility to menu visibility, so the content is GONE while the host
     * marks this fragment not visible.
     */
    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        if (view != null) {
            view!!.visibility = if (menuVisible) View.VISIBLE else View.GONE
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // init_title must run first because it builds mAdapter, which the getListData callback
        // updates.
        init_title()
        getListData(false)
    }

    override fun init_title() {
        super.init_title()
        // The load-more callback skips the request while isLoadingMore is set, so repeated scroll
        // events cannot queue the same page twice; getListData's onFinally clears the flag.
        LoadUtils.loading(context, view!!.findViewById<SwipeRefreshLayout>(R.id.swipe_prefresh), view!!.findViewById<RecyclerView>(R.id.recycle_plist), false, object : LoadUtils.WindowCallBack {
            override fun doWork() {
                if (!isLoadingMore) {
                    isLoadingMore = true
                    pageNum++
                    getListData(false)
                }
            }
        })
        LoadUtils.refresh(context, view!!.findViewById<SwipeRefreshLayout>(R.id.swipe_prefresh), object : LoadUtils.WindowCallBack {
            override fun doWork() {
                // Resetting to page 1 makes the response handler clear datas before appending, so
                // a refresh replaces the list instead of extending it.
                pageNum = 1
                getListData(true)
            }

        })
        mInputTextMsgDialog = InputTextMsgDialog(context)
        mInputTextMsgDialog!!.setmOnTextSendListener(this)
        // Logged-out users get nothing beyond what isLogin does; logged-in users who have not
        // bought the course get a purchase prompt instead of the input dialog.
        view!!.findViewById<LinearLayout>(R.id.lay_comment).setOnClickListener {
            var login = isLogin()
            if (login){
                if (isBuy > 0) {
                    pingType = 1
                    targetId = cid
                    showInputMsgDialog()
                    mInputTextMsgDialog!!.setHint("请输入内容")
                } else {
                    PopupWindowNormalUtils.getInstance().getShareDialog(activity, "您还未购买该课程，是否前去购买？", "取消", "去购买", object : PopupWindowNormalUtils.PopupYearWindowCallBack {
                        override fun doWork() {
                            // Opens the purchase screen for this course; order extras are added
                            // only when this fragment received an order id.
                            val intent = Intent(activity, LiveBuyActivity::class.java)
                            intent.putExtra("id", cid)
                            intent.putExtra("type", "1")
                            intent.putExtra("Ordertype", "OT_COURSE")
                            if (orderId.length > 0) {
                                intent.putExtra("orderId", orderId)
                                intent.putExtra("applyType", applyType)
                                Log.e("orderId", "CatalogFragment" + orderId)
                            }
                            startActivity(intent)
                        }
                    })
                }
            }
        }
        var recycle_plist = view!!.findViewById<RecyclerView>(R.id.recycle_plist)
        // Registers a layout for comment rows and one for Int rows. getListData only supplies
        // comment beans, so the empty state is handled there by switching empty_view on and the
        // list off.
        mAdapter = SlimAdapter.create()
                .register<CourseDetailsM.DataBean.ReplysBean>(R.layout.item_comment) { data, injector ->
                    injector.visibility(R.id.lay_more, View.VISIBLE)
                    injector.with(R.id.imv_head) {
                        val view = it as RoundedImageView
                        Glide.with(recycle_plist.context).load(Tools.getUrl(data.avatar))
                                .apply(RequestOptions().placeholder(R.mipmap.default_user).error(R.mipmap.default_user).dontAnimate()).into(view)
                    }
                    injector.with(R.id.iv_zan) {
                        val view = it as ImageView
                        // Only the string "0" counts as not liked; any other value, including
                        // null, shows the liked icon.
                        if ("0" == data.isThumbs) {
                            view.setBackgroundResource(R.mipmap.zan_no)
                        } else {
                            view.setBackgroundResource(R.mipmap.zan)
                        }
                    }
                    injector.text(R.id.tv_name, Tools.decode(data.nickName))
                    injector.text(R.id.tv_mess, ObjectUtils.revert(data.commentContent))
                    injector.text(R.id.tv_date, ToolUtils.LongToString(ToolUtils.getDataToLong(data.createTime)))
                    injector.text(R.id.tv_zan_num, data.thumbs.toString())
                    // The reply button is hidden on the user's own comments.
                    if (userId == data.replyUserId){
                        injector.gone(R.id.tv_huifu)
                    }else{
                        injector.visible(R.id.tv_huifu)

                    }
                    injector.clicked(R.id.tv_huifu, View.OnClickListener {
                        var login = isLogin()
                        if (login){
                            targetId = data.id
                            pingType = 2
                            showInputMsgDialog()
                            mInputTextMsgDialog!!.setHint("回复：" + Tools.decode(data.nickName))
                        }
                    })

                    injector.clicked(R.id.li_zan) {
                        var login = isLogin()
                        if (login){
                            // Passes the like count shown at bind time; getZanData finds the row
                            // again by id, so the index argument does not pick the row.
                            getZanData(true, data.id, datas.indexOf(data), data.thumbs)
                        }

                    }
                    injector.with(R.id.tv_delete) {
                        var view = it as TextView
                        // Delete is shown only when a user is stored and the row's replyUserId
                        // matches userId.
                        if (SPutils.getCurrentUser(activity) != null) {
                            if (userId == data.replyUserId) {
                                view.visibility = View.VISIBLE
                            } else {
                                view.visibility = View.GONE
                            }
                        } else {
                            view.visibility = View.GONE
                        }
                        view.setOnClickListener {
                            PopupWindowNormalUtils.getInstance().getShareDialog(activity, "是否要删除该条评论？", "取消", "确定", object : PopupWindowNormalUtils.PopupYearWindowCallBack {
                                override fun doWork() {
                                    // The position is taken with indexOf when the user confirms,
                                    // not when the row was bound.
                                    getdelPJData(data.id, datas.indexOf(data))
                                }
                            })
                        }

                    }
                    // Rows are recycled, so removeAllViews stops reply views from piling up on
                    // rebinding. At most two replies are drawn inline; with five replies, two are
                    // drawn and lay_more shows a "view all 5" label.
                    injector.with(R.id.lay_second_reply) {
                        var view = it as LinearLayout
                        view.removeAllViews()
                        if (data.replysTwo.size > 0) {
                            injector.visible(R.id.lay_second_reply)
                            //超过2条
                            if (data.replysTwo.size > 2) {
                                injector.visible(R.id.lay_more)
                                injector.text(R.id.tv_rong, "查看全部" + data.replysTwo.size + "条回复")
                            } else {
                                injector.gone(R.id.lay_more)
                            }
                        } else {
                            injector.gone(R.id.lay_second_reply)
                            injector.gone(R.id.lay_more)
                        }
                        var size = data.replysTwo.size
                        for (i in 0 until Math.min(size, 2)) {
                            var text = LayoutInflater.from(recycle_plist.context).inflate(R.layout.view_comment_reply, null) as TextView
                            var before = Tools.decode(data.replysTwo[i].nickName)
                            var after = Tools.decode(data.replysTwo[i].commentContent.trim())
                            var beflen = before.length
                            var strs1 = before + "：" + after
                            val ss = SpannableString(strs1)
                            // Colors the name plus the colon after it: for a name of length 3,
                            // indices 0 to 3 get Black, and the content from the colon's index
                            // plus one to the end gets name_black.
                            ss.setSpan(ForegroundColorSpan(recycle_plist.resources.getColor(R.color.Black)), 0, beflen + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                            ss.setSpan(ForegroundColorSpan(recycle_plist.resources.getColor(R.color.name_black)), strs1.indexOf("：") + 1, ss.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                            // A ClickableSpan over the name only; LinkMovementMethod below is
                            // needed for spans in a TextView to receive touches.
                            ss.setSpan(Clickable(View.OnClickListener {

                            }), 0, beflen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

                            text.text = ss
                            val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                            // Every reply after the first gets a 10dp top margin converted to
                            // pixels for this screen.
                            if (i != 0) {
                                lp.setMargins(0, DisplayUtil.dip2px(recycle_plist.context, 10f), 0, 0)
                            }
                            text.layoutParams = lp
                            text.movementMethod = LinkMovementMethod.getInstance()
                            view.addView(text)
                            // Tapping an inline reply opens the full reply popup for this comment;
                            // its callback redraws the list because the popup receives datas and
                            // can change it.
                            text.setOnClickListener {
                                var login = isLogin()
                                if (login){
                                    PopupWindowCommentUtils.getInstance().getShareDialog(recycle_plist.context, datas, userId, datas.indexOf(data), object : PopupWindowCommentUtils.PopupYearWindowCallBack {
                                        override fun doWork() {
                                            mAdapter.notifyDataSetChanged()
                                        }
                                    })
                                }
                            }
                        }
                    }


                    // "View all" opens the same reply popup as tapping a single reply.
                    injector.with(R.id.lay_more) {
                        var view = it as LinearLayout
                        view.setOnClickListener {
                            var login = isLogin()
                            if (login){
                                PopupWindowCommentUtils.getInstance().getShareDialog(recycle_plist.context, datas, userId, datas.indexOf(data), object : PopupWindowCommentUtils.PopupYearWindowCallBack {
                                    override fun doWork() {
                                        mAdapter.notifyDataSetChanged()
                                    }
                                })
                            }

                        }
                    }
                    // A second binder on the same container; this one only adds the click
                    // listener, so tapping anywhere in the reply block also opens the popup.
                    injector.with(R.id.lay_second_reply) {
                        var view = it as LinearLayout
                        view.setOnClickListener {
                            var login = isLogin()
                            if (login){
                                PopupWindowCommentUtils.getInstance().getShareDialog(recycle_plist.context, datas, userId, datas.indexOf(data), object : PopupWindowCommentUtils.PopupYearWindowCallBack {
                                    override fun doWork() {
                                        mAdapter.notifyDataSetChanged()
                                    }
                                })
                            }

                        }
                    }


                }.register<Int>(R.layout.layout_empty) { data, injector ->
                    injector.visible(R.id.lay_empty)
                    // Text for the Int empty-row layout.
                    injector.text(R.id.tv_empty, "暂无评论")
                }
                .attachTo<RecyclerView>(view!!.findViewById<RecyclerView>(R.id.recycle_plist))

    }

    /**
     * SOFT_INPUT_STATE_VISIBLE makes the keyboard open together with the dialog; the window is
     * fetched before show().
     */
    internal fun showInputMsgDialog() {

        mInputTextMsgDialog!!.setCancelable(true)


        val window = mInputTextMsgDialog!!.window
        window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)

        mInputTextMsgDialog!!.show()

    }


    /**
     * Relies on targetId and pingType having been set by the click that opened the dialog.
     */
    override fun onTextSend(msg: String) {
        getPJData(true,msg)
    }
    fun getListData(isshow: Boolean){
        // Adds the auth header only when a user is stored, so logged-out users can still read
        // comments.
        val requestListHttp = NoHttp.createStringRequest(BaseHttpIP.CourseDetails, Const.POST)
        if (SPutils.getCurrentUser(context)!=null){
            var users = SPutils.getCurrentUser(context)
            requestListHttp.addHeader("Authorization",users!!.token)
        }
        requestListHttp.add("courseId",cid)
        requestListHttp.add(Params.page,pageNum)
        // The cache key joins the endpoint, course id and page number, so each page of each course
        // is cached separately. REQUEST_NETWORK_FAILED_READ_CACHE tries the network first and
        // falls back to that page's cache.
        requestListHttp.setCacheKey(BaseHttpIP.CourseDetails+cid+pageNum)
        requestListHttp.setCacheMode(CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE)

        CallServer.getRequestInstance().add(activity, 0, requestListHttp, object : CustomHttpListener<CourseDetailsM>(activity, requestListHttp, true, CourseDetailsM::class.java) {
            // Set only when doWork runs; onFinally uses it to tell a failed page load from a
            // successful one.
            var loaded = false
            override fun doWork(courseDetailsM: CourseDetailsM, isNetLoading: Boolean) {
                loaded = true

                if (pageNum == 1) {
                    datas.clear()
                }
                // A null userId in the response leaves the previous value in place.
                if (courseDetailsM.data.userId!=null){
                    userId =courseDetailsM.data.userId
                }
                isBuy = courseDetailsM.data.isBuy
                var dada=  courseDetailsM.data.replys
                datas.addAll(dada)
                // When there are no comments at all, the list is hidden and the fragment's own
                // empty_view is shown with its icon and text.
                if (datas.size == 0) {
                    view!!.findViewById<LinearLayout>(R.id.empty_view).visibility = View.VISIBLE
                    view!!.findViewById<RecyclerView>(R.id.recycle_plist).visibility = View.GONE
                    val textView = view!!.findViewById<TextView>(R.id.empty_hint)
                    textView.text = "暂无评论"
                    view!!.findViewById<ImageView>(R.id.empty_img).setBackgroundResource(R.mipmap.ico_qb_01pj)
                } else {
                    view!!.findViewById<LinearLayout>(R.id.empty_view).visibility = View.GONE
                    view!!.findViewById<RecyclerView>(R.id.recycle_plist).visibility = View.VISIBLE
                }
                // Rebinds the adapter to the same datas list on every page.
                mAdapter.updateData(datas).notifyDataSetChanged()
            }

            override fun onFinally(jsonObject: JSONObject) {
                super.onFinally(jsonObject)
                // The safe-call chain skips the spinner reset if the view is already gone when the
                // response arrives.
                this@CommentFragment.view?.findViewById<SwipeRefreshLayout>(R.id.swipe_prefresh)?.isRefreshing = false
                isLoadingMore = false
                // Rolls back a failed load-more: if page 3 fails, pageNum returns to 2, so the
                // next scroll asks for page 3 again. Refreshes pass isshow true and are not rolled
                // back.
                if (!isshow && !loaded && pageNum > 1) {
                    pageNum--
                }
                // Any response code other than "200" shows the server's info text as a toast.
                if ("200" != jsonObject.getString("code")) {
                    CommonUtil.showToask(activity, jsonObject.getString("info"))
                }
            }
        }, true, isshow)
    }
    /**
     * Requires a stored user because of the !!; the callers check isLogin first. On success it
     * resets to page 1 and reloads, so the new comment or reply shows up from the server's list.
     */
    fun getPJData(isShow: Boolean,message :String) {

        val requestListHttp = NoHttp.createStringRequest(BaseHttpIP.Replay, Const.POST)
        var users = SPutils.getCurrentUser(activity)
        requestListHttp.addHeader("Authorization", users!!.token)
        requestListHttp.add("targetId", targetId)
        requestListHttp.add("content", message)
        requestListHttp.add("type", pingType)
        CallServer.getRequestInstance().add(activity, 0, requestListHttp, object : CustomHttpListener<ReplayM>(activity, requestListHttp, true, ReplayM::class.java) {
            override fun doWork(ss: ReplayM, isNetLoading: Boolean) {
                pageNum = 1
                CommonUtil.showToask(activity, "评价成功")
                getListData(false)
            }

            override fun onFinally(jsonObject: JSONObject) {
                super.onFinally(jsonObject)
                if ("200" != jsonObject.getString("code")) {
                    CommonUtil.showToask(activity, jsonObject.getString("info"))
                }
            }
        }, true, isShow)
    }

    /**
     * Sends a like toggle with fixed type "3" and optType "2". A response of "2" marks the row
     * liked and "4" marks it unliked; any other value changes nothing but still redraws.
     */
    internal fun getZanData(isShow: Boolean, targetId: String, poi: Int, tnum: Int) {
        val scoreListHttp = NoHttp.createStringRequest(BaseHttpIP.AboutCollectAndZan, Const.POST)
        var users = SPutils.getCurrentUser(activity)
        scoreListHttp.addHeader("Authorization", users!!.token)
        scoreListHttp.add("targetId", targetId)
        scoreListHttp.add("type", "3")
        scoreListHttp.add("optType", "2")
        CallServer.getRequestInstance().add(context, 0, scoreListHttp, object : CustomHttpListener<CollectM>(context, scoreListHttp, true, CollectM::class.java) {
            @SuppressLint("SetTextI18n")
            override fun doWork(ss: CollectM, isNetLoading: Boolean) {
                // Finds the row by id rather than by position, so the update lands on the right
                // item even if datas changed after binding.
                val item = datas.firstOrNull { it.id == targetId }
                if (item != null && ss.data == "2") {
                    item.isThumbs = "1"
                    // Counts from the bound value tnum: a row showing 7 likes becomes 8 on "2", or
                    // 6 on "4".
                    item.thumbs = tnum + 1
                } else if (item != null && ss.data == "4") {
                    item.isThumbs = "0"
                    item.thumbs = tnum - 1
                }

                mAdapter.notifyDataSetChanged()

            }

            override fun onFinally(jsonObject: JSONObject) {
                super.onFinally(jsonObject)
                this@CommentFragment.view?.findViewById<SwipeRefreshLayout>(R.id.swipe_refreslivedetail)?.isRefreshing = false
                if ("200" != jsonObject.getString("code")) {
                    CommonUtil.showToask(context, jsonObject.getString("info"))
                }
            }
        }, true, isShow)
    }

    /**
     * Forwards span clicks to the given listener.
     */
    inner class Clickable(private val mListener: View.OnClickListener) : ClickableSpan() {
        override fun onClick(v: View) {
            mListener.onClick(v)
        }

        /**
         * Left empty so the span keeps the colors set by the ForegroundColorSpans, instead of
         * ClickableSpan's default link color and underline.
         */
        override fun updateDrawState(ds: TextPaint) {
        }
    }

    //评论删除
    internal fun getdelPJData(pid: String, poi: Int) {
        // Deletes one comment by id with the stored user's token; callers reach it only through
        // the delete button, which is shown to logged-in owners.
        val scoreListHttp = NoHttp.createStringRequest(BaseHttpIP.delReplay, Const.POST)
        var users = SPutils.getCurrentUser(activity)
        scoreListHttp.addHeader("Authorization", users!!.token)
        scoreListHttp.add("commentId", pid)
        CallServer.getRequestInstance().add(activity, 0, scoreListHttp, object : CustomHttpListener<CommonM>(activity, scoreListHttp, true, CommonM::class.java) {
            override fun doWork(ss: CommonM, isNetLoading: Boolean) {
                // Removes the comment whose id matches pid. Success updates the
                // list locally without reloading from the server.
                datas.firstOrNull { it.id == pid }?.let { datas.remove(it) }
                // Redraws after the local removal; when no row matched pid, it only redraws.
                mAdapter.notifyDataSetChanged()
            }

            override fun onFinally(jsonObject: JSONObject) {
                super.onFinally(jsonObject)
                // A failed delete leaves datas unchanged and shows the server's info text.
                if ("200" != jsonObject.getString("code")) {
                    CommonUtil.showToask(activity, jsonObject.getString("info"))
                }
            }
        }, true, false)
    }
}
