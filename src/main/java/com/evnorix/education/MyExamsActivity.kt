/*
 * Shows the signed-in user's exams in a paged, pull-to-refresh list fetched from the server with
 * the user's token, and lets each row copy an address, open payment, show a remark popup or share
 * a guide page to WeChat. onCreate registers for EventBus, sets the title and requests page 1,
 * while init_title wires the load-more and refresh callbacks and builds the row adapter on
 * recycle_list. Those callbacks and getListData share page and isLoadingMore: the flag is set
 * before a request and cleared only in onFinally, so at most one paging request is in flight. Each
 * response replaces or extends List_data according to page, then showViews switches between the
 * list and the empty view.
 */
package com.evnorix.education

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import com.aliyun.video.common.utils.ToastUtils
import com.evnorix.base.BaseActivity
import com.evnorix.base.showToast
import com.evnorix.bean.MyExamsListBean
import com.evnorix.bean.User
import com.evnorix.model.LocationMessageEvent
import com.evnorix.nohttp.CallServer
import com.evnorix.nohttp.CustomHttpListener
import com.evnorix.share.BaseHttpIP
import com.evnorix.share.Const
import com.evnorix.utils.CommonUtil
import com.evnorix.utils.LoadUtils
import com.evnorix.utils.PopupWindowExamShareUtils
import com.evnorix.utils.PopupWindowWithTimeUtils
import com.evnorix.utils.SPutils
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import com.yolanda.nohttp.NoHttp

import kotlinx.android.synthetic.main.activity_my_exams.*

import net.idik.lib.slimadapter.SlimAdapter
import net.idik.lib.slimadapter.viewinjector.IViewInjector

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject

/**
 * description:我的考试界面
 */
class MyExamsActivity : BaseActivity() {
    /**
     * Rows gathered across all loaded pages; cleared only when a response arrives while page is 1,
     * otherwise new rows are appended.
     */
    var List_data = arrayListOf<MyExamsListBean.DataBean.RowsBean>()
    /**
     * Share outcomes are ignored except a cancel that names a platform, which shows a toast.
     */
    private val shareListener = object : UMShareListener {
        override fun onResult(p0: SHARE_MEDIA?) {

        }
        override fun onStart(p0: SHARE_MEDIA?) {

        }


        override fun onCancel(p0: SHARE_MEDIA?) {
            if(p0 != null){
                showToast("取消了分享")
            }

        }

        override fun onError(p0: SHARE_MEDIA?, p1: Throwable?) {

        }
    }
    /**
     * One-based page to request next; load-more sets it to one past the last loaded page before
     * fetching and refresh resets it, so after two load-mores the request sends page 3.
     */
    var page = 1
    private var loadedPage = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_exams)
        // Registration lets onMessageEvent receive refresh events posted from elsewhere.
        EventBus.getDefault().register(this)
        init_title("我的考试")
        getListData(true)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun init_title() {
        super.init_title()
        LoadUtils.loading(this@MyExamsActivity, swipe_refresh, recycle_list, false, object : LoadUtils.WindowCallBack {
            override fun doWork() {
                // isLoadingMore stays true until onFinally, so repeated scroll callbacks during a
                // request are dropped instead of advancing page twice.
                if (!isLoadingMore) {
                    isLoadingMore = true
                    page = loadedPage + 1
                    getListData(false)
                }
            }
        })

        LoadUtils.refresh(this@MyExamsActivity, swipe_refresh, object : LoadUtils.WindowCallBack {
            override fun doWork() {
                if (!isLoadingMore) {
                    isLoadingMore = true
                    // Resetting to 1 makes the response handler clear List_data, so the list is
                    // replaced rather than extended.
                    page = 1
                    getListData(true)
                }
            }
        })
        // Each row binds one RowsBean: examStatus "0" reads unpaid and shows the pay button, "1"
        // reads paid, and any other value reads ended; the pay button is hidden in both of those
        // cases.
        mAdapter = SlimAdapter.create()
                .register<MyExamsListBean.DataBean.RowsBean>(R.layout.item_myexam) { item, injector ->
                    injector.text(R.id.tv_myexam_name, item.examName)
                    injector.with(R.id.tv_myexam_statues, IViewInjector.Action<TextView> { view ->
                        if (item.examStatus == "0") {
                            view.text = "未交费"
                            injector.visible(R.id.tv_myexam_pay)
                        } else if (item.examStatus == "1") {
                            injector.gone(R.id.tv_myexam_pay)
                            view.text = "已缴费"
                        } else {
                            injector.gone(R.id.tv_myexam_pay)
                            view.text = "已结束"
                        }
                    })
                    // The pass or fail badge appears only for examStatus "2"; qualified "1" picks
                    // the passed image and any other value the failed one.
                    injector.with(R.id.imv_myexam,
                            IViewInjector.Action<ImageView> { view ->
                                if (item.examStatus == "2") {
                                    view.visibility = View.VISIBLE
                                    if (item.qualified == "1") {
                                        view.setBackgroundResource(R.mipmap.yitongguo)
                                    } else {
                                        view.setBackgroundResource(R.mipmap.weitongguo)
                                    }
                                } else {
                                    view.visibility = View.GONE
                                }
                            })
                    // Every bind builds a fresh nested adapter for the row's seasonList; its
                    // load-more callback does nothing.
                    injector.with(R.id.recycle_examtimes, IViewInjector.Action<RecyclerView> { view ->
                        LoadUtils.loading(baseContext, null, view, false, object : LoadUtils.WindowCallBack {
                            override fun doWork() {

                            }
                        })
                        // Each session line is name, date, then start and end cut to their first
                        // five characters, so "09:00:00" becomes "09:00"; both times must have at
                        // least five characters.
                        var madapter = SlimAdapter.create()
                                .register<MyExamsListBean.DataBean.RowsBean.SeasonListBean>(R.layout.item_myexamtimes) { it2, injector ->
                                    injector.text(R.id.tv_myexam_place, it2.childexamName + "   " + it2.examTime + " " + it2.examStartTime.substring(0, 5) + " - " + it2.examEndTime.substring(0, 5))
                                }
                                .attachTo(view)
                        madapter.updateData(item.seasonList)
                                .notifyDataSetChanged()
                    })


                    // Only exanMode "1" counts as an online exam; any other value, null included,
                    // shows the offline label.
                    if (item.exanMode == "1") {
                        injector.text(R.id.tv_myexam_type, "网络考试")
                    } else {
                        injector.text(R.id.tv_myexam_type, "线下考试")
                    }
                    // The same examinationHtml fills both text fields and is what the copy button
                    // puts on the clipboard.
                    injector.text(R.id.tv_myexam_address, item.examinationHtml)
                    injector.text(R.id.tv_http, item.examinationHtml)
                    injector.clicked(R.id.tv_myexam_copy, View.OnClickListener {
                        copy(item.examinationHtml)
                    })
                    injector.clicked(R.id.tv_myexam_pay, View.OnClickListener {
                        // ExamPayActivity receives the row's order through the "orderId" extra.
                        startActivity(Intent(this@MyExamsActivity, ExamPayActivity::class.java).putExtra("orderId", item.orderId))
                    })

                    injector.clicked(R.id.tv_myexam_intro, View.OnClickListener {
                        // The popup shows the row's remark; its callback is empty, so closing it
                        // has no further effect.
                        PopupWindowWithTimeUtils.getInstance()!!.getCommonDialog(this@MyExamsActivity, 2, item.remark, 10, object : PopupWindowWithTimeUtils.PopupYearWindowCallBack {
                        })
                    })

                    injector.clicked(R.id.tv_myexam_share, View.OnClickListener {
                        // The dialog passes the chosen share type on to share, where only 1 and 2
                        // act.
                        PopupWindowExamShareUtils.getInstance().getShareDialog(this@MyExamsActivity, 0, object : PopupWindowExamShareUtils.PopupYearWindowCallBack {
                            override fun doWork(shareType: Int, view: ScrollView) {
                                share(shareType)
                            }
                        })
                    })


                }.attachTo(recycle_list)
    }

    fun getListData(isLoading: Boolean) {

        // POST request carrying the user's token as Authorization, the current page and a fixed
        // page size of 15.
        var request = NoHttp.createStringRequest(BaseHttpIP.MyExamination, Const.POST)
        var user: User = SPutils.getCurrentUser(baseContext)
        request.addHeader("Authorization", user.getToken())
        val requestPage = page
        request.add("page", page)
        request.add("limit", "15")
        CallServer.getRequestInstance()
                .add(baseContext, 0, request, object : CustomHttpListener<Any>(baseContext, request, true, MyExamsListBean::class.java) {
                    override fun doWork(data: Any, isOne: Boolean) {
                        val model = data as MyExamsListBean
                        // A response for a page other than the current one is out of date and
                        // ignored.
                        if (requestPage != page) return
                        loadedPage = requestPage
                        if (page == 1) {
                            List_data.clear()
                        }
                        // The adapter is given the whole accumulated list each time, not only the
                        // new rows.
                        List_data.addAll(model.data.rows)
                        mAdapter.updateData(List_data).notifyDataSetChanged()
                        showViews()
                    }

                    // A code other than "200" shows the server's info text; the spinner is stopped
                    // and isLoadingMore cleared here so later scroll callbacks can fetch again.
                    override fun onFinally(result: JSONObject) {
                        super.onFinally(result)
                        if ("200" != result.getString("code")) {
                            CommonUtil.showToask(baseContext, result.getString("info"))
                        }
                        swipe_refresh.setRefreshing(false)
                        isLoadingMore = false
                    }

                }, true, isLoading)
    }

    fun copy(text: String) {
        // Puts the text on the system clipboard as plain text and confirms with a toast.
        val clipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboardManager.setText(text)
        ToastUtils.show(this, "内容已复制至剪切板")
    }

    fun showViews() {
        // With no rows, the list is hidden and the empty view shows only the hint text, with its
        // image hidden.
        if (List_data.isEmpty()) {
            recycle_list.visibility = View.GONE
            empty_view.visibility = View.VISIBLE
            empty_img.visibility = View.GONE
            empty_hint.text = "暂无考试信息"
        } else {
            recycle_list.visibility = View.VISIBLE
            empty_view.visibility = View.GONE
        }
    }

    fun share( shareType: Int) {
        // Builds a web share card with a title, thumbnail and description; shareType 1 sends it to
        // a WeChat chat, 2 to WeChat Moments, and any other value shares nothing.
        val image = UMImage(this, R.mipmap.sahrepic)
        val web = UMWeb("http://test.edu-site.example/base/common/getHtml?type=kszn")
        web.title = "示例学堂" //标题
        web.setThumb(image) //缩略图
        web.description = "考试指南" //描述
 when(shareType){
     1->    ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN)
             .setCallback(shareListener).withMedia(web).share()
     2->ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
             .setCallback(shareListener).withMedia(web).share();
 }


    }

    @Subscribe
    fun onMessageEvent(locationMessageEvent: LocationMessageEvent) {
        // Restarts from page 1 without checking or setting isLoadingMore, so it can overlap a
        // scroll-triggered request.
        if ("刷新考试数据" === locationMessageEvent.type) {
            page = 1
            getListData(false)
        }
    }


}
