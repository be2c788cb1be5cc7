/*
 * Shows an invite screen with three tabs: two show a card image that the server builds for a fixed
 * per-user link, and the third pages through a course list whose rows can each be shared.
 * getShareData posts the link chosen by its type argument and stores the returned card string. For
 * types 0 and 1 it shows the card; for any other type it calls share, which sends bitmapShare as
 * an image to WeChat chat or Moments through the Umeng share SDK. The bottom button opens a share
 * popup that either shares the current card or renders the popup's ScrollView to a bitmap and
 * saves it on a worker thread. The page field, list_Product and the isLoadingMore flag work
 * together to drive refresh and load-more paging.
 */
package com.evnorix.education

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Message
import android.support.design.widget.TabLayout
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import com.aliyun.video.common.utils.ToastUtils
import com.makeramen.roundedimageview.RoundedImageView
import com.evnorix.base.BaseActivity
import com.evnorix.base.showToast
import com.evnorix.bean.CommonWithDataBean
import com.evnorix.bean.CourseListBean
import com.evnorix.downloadpic.DownLoadImageService
import com.evnorix.education.activity.CourseDetailsActivity
import com.evnorix.model.ShareM
import com.evnorix.nohttp.CallServer
import com.evnorix.nohttp.CustomHttpListener
import com.evnorix.share.BaseHttpIP
import com.evnorix.share.Const
import com.evnorix.utils.CommonUtil
import com.evnorix.utils.LoadUtils
import com.evnorix.utils.PopupWindowExamShareUtils
import com.evnorix.utils.SPutils
import com.evnorix.utils.ToolUtils
import com.evnorix.utils.Tools
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import com.yolanda.nohttp.NoHttp

import java.io.File

import net.idik.lib.slimadapter.SlimAdapter
import net.idik.lib.slimadapter.SlimInjector
import net.idik.lib.slimadapter.viewinjector.IViewInjector

import org.json.JSONObject

/**
 * The activity is its own click listener, and only the bottom button is routed to onClick here;
 * mAdapter and isLoadingMore are not declared in this class but carry the list adapter and the
 * paging guard.
 */
class InviteActivity : BaseActivity() {
    /**
     * Message codes for handler; each leads to its own toast.
     */
    var MSG_ERROR = 0
    /**
     * Rows gathered across pages; a page-1 response clears it before appending, so later pages
     * accumulate on top of it.
     */
    var list_Product = ArrayList<CourseListBean.DataBean.RowsBean>()
    var MSG_VISIBLE = 1
    /**
     * Per-user link posted by getShareData for type 1, built once when the activity is
     * constructed.
     */
    var applayShareUrl = "https://test.share.example/ioscheck/exam/" + SPutils.getCurrentUser(this).getUserId()
    var vipShareUrl = "https://test.share.example/ioscheck/vip/" + SPutils.getCurrentUser(this).getUserId()
    /**
     * Cached card strings per tab; an empty string means not fetched yet, so selecting that tab
     * triggers a request instead of reusing the cache.
     */
    var bitmapShareVip: String = ""
    var bitmapShareApplay: String = ""
    var bitmapShareUrl: String = ""
    /**
     * Card string from the most recent getShareData response of any type, or the cached card of a
     * card tab when that tab is selected again; this is what share() sends.
     */
    var bitmapShare: String = ""
    /**
     * 1-based page number sent as pageNumber; refresh and tab selection reset it to 1, and
     * load-more increments it before requesting.
     */
    var page = 1
    /**
     * Link posted for type 3 requests; a course row's share click sets it, and shareCourse also
     * reads it.
     */
    var ShareUrl: String = ""
    var ShareTitle: String = ""
    var ShareSTitle: String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_invite)
        init_title("邀请好友")
        // Loads the member card (type 0) for the tab that is shown first.
        getShareData(true, 0, 0)
    }

    /**
     * Fills the header from the nickname and avatar extras, builds the three tabs, wires paging
     * callbacks and binds the course adapter.
     */
    override fun init_title() {
        super.init_title()
        findViewById<TextView>(R.id.tv_invite_uname).setText(intent.getStringExtra("nickname"))

        ToolUtils.setRoundedImageViewPic(this, findViewById<RoundedImageView>(R.id.iv_invite_img), R.mipmap.pic_ico084, ToolUtils.getUrl(intent.getStringExtra("avatar")));

        findViewById<Button>(R.id.bt_skillexam_permess).setOnClickListener(this)
        findViewById<TabLayout>(R.id.tab_invite).setTabTextColors(resources.getColor(R.color.record_quanxuantv), resources.getColor(R.color.GoldBuLingBuLingNew))
        findViewById<TabLayout>(R.id.tab_invite).setSelectedTabIndicatorColor(resources.getColor(R.color.GoldBuLingBuLingNew));
        findViewById<TabLayout>(R.id.tab_invite).setSelectedTabIndicatorHeight(CommonUtil.dip2px(this, 2.0));
        findViewById<TabLayout>(R.id.tab_invite).setTabMode(TabLayout.MODE_SCROLLABLE)
        findViewById<TabLayout>(R.id.tab_invite).addTab(findViewById<TabLayout>(R.id.tab_invite).newTab().setText("会员"))
        findViewById<TabLayout>(R.id.tab_invite).addTab(findViewById<TabLayout>(R.id.tab_invite).newTab().setText("报名"))
        findViewById<TabLayout>(R.id.tab_invite).addTab(findViewById<TabLayout>(R.id.tab_invite).newTab().setText("产品"))
        // Deferred with post so the indicator is adjusted after the TabLayout has been laid out.
        findViewById<TabLayout>(R.id.tab_invite).post(object : Runnable {
            override fun run() {
                Tools.setIndicator(findViewById<TabLayout>(R.id.tab_invite), 10, 10)
            }

        })
        // The listener is attached after the tabs exist, so the automatic selection of the first
        // tab fires no callback. Tabs are matched by their label text, so any change to a label
        // must be mirrored in these comparisons.
        findViewById<TabLayout>(R.id.tab_invite).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(p0: TabLayout.Tab?) {
            }

            override fun onTabUnselected(p0: TabLayout.Tab?) {
            }

            override fun onTabSelected(p0: TabLayout.Tab?) {
                if (p0?.text == "会员") {
                    findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.li_invite_card).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_invite_mark).text = "示例学堂会员"
                    findViewById<Button>(R.id.bt_skillexam_permess).text = "邀请好友开通会员"
                    // Fetches the member card and shows it in the response callback only when
                    // nothing is cached; otherwise it redraws the cached string without a request.
                    if (bitmapShareVip.length == 0)
                        getShareData(true, 0, 0)
                    else {
                        bitmapShare = bitmapShareVip
                        ToolUtils.setRoundedImageViewBitmap(this@InviteActivity, findViewById<ImageView>(R.id.imv_invite_card), R.mipmap.mo_750420, Tools.strToBitmap(bitmapShareVip));
                    }

                } else if (p0?.text == "报名") {
                    findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.li_invite_card).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_invite_mark).text = "行业证书考试报名"
                    findViewById<Button>(R.id.bt_skillexam_permess).text = "邀请好友报名"
                    if (bitmapShareApplay.length == 0)
                        getShareData(true, 1, 0)
                    else {
                        bitmapShare = bitmapShareApplay
                        ToolUtils.setRoundedImageViewBitmap(this@InviteActivity, findViewById<ImageView>(R.id.imv_invite_card), R.mipmap.mo_750420, Tools.strToBitmap(bitmapShareApplay));
                    }
                } else {
                    // Product tab: swaps the card for the list and reloads from page 1.
                    findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.li_invite_card).visibility = View.GONE
                    page = 1
                    getCourseListData(true)
                }
            }

        })
        // Load-more guard: isLoadingMore stays true until getCourseListData's onFinally clears it,
        // so further scroll-end events are ignored meanwhile. For example, with page 2 shown,
        // reaching the end requests page 3 once.
        LoadUtils.loading(this, findViewById<SwipeRefreshLayout>(R.id.swipe_refresh), findViewById<RecyclerView>(R.id.recycle_list), false, object : LoadUtils.WindowCallBack {
            override fun doWork() {
                if (!isLoadingMore) {
                    isLoadingMore = true
                    page++
                    getCourseListData(false)
                }
            }

        })
        // Pull-to-refresh restarts at page 1, which makes the response replace list_Product
        // instead of appending to it.
        LoadUtils.refresh(this, findViewById<SwipeRefreshLayout>(R.id.swipe_refresh), object : LoadUtils.WindowCallBack {
            override fun doWork() {
                page = 1
                getCourseListData(true)
            }

        })
        // Binds each row's image, title and price, and gives each row a share action and an
        // open-details action.
        mAdapter = SlimAdapter.create().register(R.layout.item_invite, object : SlimInjector<CourseListBean.DataBean.RowsBean> {
            override fun onInject(data: CourseListBean.DataBean.RowsBean, injector: IViewInjector<*>) {
                injector.with<RoundedImageView>(R.id.iv_imagefast, object : IViewInjector.Action<RoundedImageView> {
                    override fun action(view: RoundedImageView?) {
                        ToolUtils.setRoundedImageViewPic(this@InviteActivity, view, R.mipmap.mo_400220, ToolUtils.getUrl(data.courseImage));
                    }

                })
                        .text(R.id.tv_continue_name, data.courseTitle)
                        .text(R.id.tv_continue_money, data.coursePrice)
                        .clicked(R.id.tv_share, object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                // Builds the course link from the course id and user id. The
                                // popup's choice becomes the postion argument of getShareData type
                                // 3, which fetches a card for ShareUrl and calls share with that
                                // choice; choice 1 goes to WeChat chat.
                                ShareUrl = "https://test.share.example/ioscheck/course/" + data.id + "/" + SPutils.getCurrentUser(this@InviteActivity).getUserId()
                                PopupWindowExamShareUtils.getInstance().getShareDialog(baseContext, 0, object : PopupWindowExamShareUtils.PopupYearWindowCallBack {
                                    override fun doWork(tpye: Int, mScrollView: ScrollView?) {
                                        getShareData(true, 3, tpye)
                                    }

                                })
                            }
                        })
                        .clicked(R.id.li_chanpin, object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                startActivity(Intent(this@InviteActivity, CourseDetailsActivity::class.java)
                                        .putExtra("id", data.id))
                            }

                        })
            }
        })
                .attachTo(findViewById<RecyclerView>(R.id.recycle_list));
    }

    /**
     * Posts courseId with type "5" and keeps the returned url, title and subtitle for shareCourse
     * before opening the share popup.
     */
    private fun getShareCourseData(isFrist: Boolean, courseId: String, isVP: String) {
        val request = NoHttp.createStringRequest(BaseHttpIP.Share, Const.POST);
        request.addHeader("Authorization", SPutils.getCurrentUser(baseContext).getToken());
        request.add("courseId", courseId);
        request.add("type", "5");
        Log.e("getShareData", ",," + intent.getStringExtra("id"));
        CallServer.getRequestInstance().add(baseContext, 0, request, object : CustomHttpListener<ShareM>(baseContext, request, true, ShareM::class.java) {
            @SuppressLint("SetTextI18n")
            override fun doWork(m: ShareM, isOne: Boolean) {
                ShareUrl = m.getData().getUrl()
                ShareTitle = m.getData().getTitle()
                ShareSTitle = m.getData().getSubhead()
                PopupWindowExamShareUtils.getInstance().getShareDialog(baseContext, 0, object : PopupWindowExamShareUtils.PopupYearWindowCallBack {
                    override fun doWork(tpye: Int, mScrollView: ScrollView?) {
                        getShareData(true, 3, tpye)
                    }

                })
            }

            override fun onFinally(obj: JSONObject) {
                super.onFinally(obj)
                findViewById<SwipeRefreshLayout>(R.id.swipe_refreslivedetail).setRefreshing(false)
                // Any response code other than "200" shows the server's info text as a toast.
                if ("200" != obj.getString("code"))
                    CommonUtil.showToask(baseContext, obj.getString("info"))
            }
        }, true, isFrist)
    }

    /**
     * Shares ShareUrl as a web link with title, subtitle and a thumbnail taken from word. Type 1
     * targets chat, type 2 targets Moments, and any other value does nothing.
     */
    fun shareCourse(type: Int, word: String) {
        var image = UMImage(this, ToolUtils.getUrl(word))
        val web = UMWeb(ToolUtils.getUrl(ShareUrl))
        web.setTitle(ShareTitle) //标题
        web.setThumb(image) //缩略图
        web.setDescription(ShareSTitle) //描述
        when (type) {
            1 -> ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN)
                    .setCallback(shareListener).withMedia(web)
                    .share()
            2 -> ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                    .setCallback(shareListener).withMedia(web)
                    .share()
        }
    }

    /**
     * Popup mode 1: choices 1 and 2 share the current card, and any other choice saves the popup's
     * ScrollView as an image, so the popup must supply a non-null view for that branch.
     */
    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.bt_skillexam_permess -> {
                PopupWindowExamShareUtils.getInstance().getShareDialog(this, 1, object : PopupWindowExamShareUtils.PopupYearWindowCallBack {
                    override fun doWork(tpye: Int, mScrollView: ScrollView?) {
                        when (tpye) {
                            1 -> share(tpye)
                            2 -> share(tpye)
                            else -> {
                                getBitmapByViewAddDownload(mScrollView!!)
                            }
                        }
                    }
                })
            }
        }

    }

    /**
     * Requests the current page. In onFinally, the empty view is chosen from the whole accumulated
     * list, so an empty later page keeps the existing rows visible.
     */
    private fun getCourseListData(isFrist: Boolean) {
        val request = NoHttp.createStringRequest(BaseHttpIP.offCourselist, Const.POST);
        request.add("pageNumber", page);
        var loaded = false
        CallServer.getRequestInstance().add(this, 0, request, object : CustomHttpListener<CourseListBean>(this, request, true, CourseListBean::class.java) {
            override fun doWork(bean: CourseListBean, isOne: Boolean) {
                loaded = true
                if (page == 1) {
                    list_Product.clear()
                }
                list_Product.addAll(bean.data.rows)
                mAdapter.updateData(list_Product).notifyDataSetChanged()
            }

            override fun onFinally(obj: JSONObject?) {
                super.onFinally(obj)
                findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).setRefreshing(false)
                isLoadingMore = false
                if (!loaded && !isFrist) page--
                if (list_Product.size == 0) {
                    findViewById<RecyclerView>(R.id.recycle_list).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.empty_view).visibility = View.VISIBLE
                } else {
                    findViewById<RecyclerView>(R.id.recycle_list).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.empty_view).visibility = View.GONE
                }
            }
        }, true, isFrist)
    }

    /**
     * Type 0 posts vipShareUrl, type 1 posts applayShareUrl, and any other value posts ShareUrl.
     * postion is only read in the last branch.
     */
    fun getShareData(isFrist: Boolean, type: Int, postion: Int) {
        val request = NoHttp.createStringRequest(BaseHttpIP.ShareUsermsg, Const.POST);
        request.addHeader("Authorization", SPutils.getCurrentUser(this).getToken());
        if (type == 0) {
            request.add("url", vipShareUrl)
        } else if (type == 1) {
            request.add("url", applayShareUrl)
        } else {
            request.add("url", ShareUrl)
        }
        CallServer.getRequestInstance().add(this, 0, request, object : CustomHttpListener<CommonWithDataBean>(this, request, true, CommonWithDataBean::class.java) {
            override fun doWork(bean: CommonWithDataBean, isOne: Boolean) {
                // Overwritten for every type; selecting a card tab again restores that tab's
                // cached card.
                bitmapShare = bean.data
                if (type == 0) {
                    bitmapShareVip = bean.data
                    ToolUtils.setRoundedImageViewBitmap(this@InviteActivity, findViewById<ImageView>(R.id.imv_invite_card), R.mipmap.mo_750420, Tools.strToBitmap(bean.data));
                } else if (type == 1) {
                    bitmapShareApplay = bean.data
                    ToolUtils.setRoundedImageViewBitmap(this@InviteActivity, findViewById<ImageView>(R.id.imv_invite_card), R.mipmap.mo_750420, Tools.strToBitmap(bean.data));
                } else {
                    bitmapShareUrl = bean.data
                    // For example, type 3 with postion 2 leads to share(2), which posts the card
                    // to Moments.
                    share(postion)

                }
            }
        }, true, isFrist)
    }

    /**
     * Only cancellation gives feedback; the toast appears when a platform is reported.
     */
    private val shareListener = object : UMShareListener {
        // 分享开始的回调
        override fun onStart(p0: SHARE_MEDIA?) {}

        // 分享成功的回调
        override fun onResult(p0: SHARE_MEDIA?) {
        }

        // 分享失败的回调
        override fun onError(p0: SHARE_MEDIA?, p1: Throwable?) {
        }

        // 分享取消的回调
        override fun onCancel(p0: SHARE_MEDIA?) {
            p0?.let { showToast("取消了分享") }
        }
    }

    /**
     * Wraps bitmapShare as a UMImage. Type 1 sends it to chat and type 2 to Moments; other values
     * send nothing.
     */
    fun share(type: Int) {
        var image = UMImage(this, Tools.strToBitmap(bitmapShare))
        when (type) {
            1 -> ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN)
                    .setCallback(shareListener).withMedia(image)
                    .share()
            2 -> ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                    .setCallback(shareListener).withMedia(image)
                    .share()
        }

    }

    /**
     * Sums the children's heights to get the full scrolled content height, because the
     * ScrollView's own height covers only its visible part. Both width and h must be above zero,
     * since createBitmap rejects zero sizes.
     */
    fun getBitmapByViewAddDownload(scrollView: ScrollView): Bitmap? {
        var h = 0
        var bitmap: Bitmap? = null
        // 获取ScrollView实际高度
        for (i in 0 until scrollView.getChildCount()) {
            h += scrollView.getChildAt(i).getHeight()
            // RGB_565 has no alpha channel, so painting the children white keeps transparent areas
            // from showing the bitmap's initial fill.
            scrollView.getChildAt(i).setBackgroundColor(Color.parseColor("#ffffff"))
        }
        bitmap = Bitmap.createBitmap(scrollView.getWidth(), h, Bitmap.Config.RGB_565)
        val canvas = Canvas(bitmap)
        scrollView.draw(canvas)
        // Hands off an empty url and the name "/invite.png" together with the rendered bitmap.
        onDownLoad("", "/invite.png", bitmap)
        return bitmap
    }
    /**
     * Built with no Looper argument while the activity is constructed on the main thread, so
     * messages sent from the download thread are handled on the UI thread.
     */
    var handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == MSG_VISIBLE) {
                ToastUtils.show(this@InviteActivity, "保存成功")
            } else if (msg.what == MSG_ERROR) {
                ToastUtils.show(this@InviteActivity, "保存失败")
            }
        }
    }

    /**
     * Runs DownLoadImageService on a new thread. Both of its result callbacks post a message to
     * handler with a one-second delay, and each produces its own toast.
     */
    private fun onDownLoad(avaterUrl: String, fileName: String, bitmap: Bitmap?) {
        val file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        val path = file.getAbsoluteFile().toString() + "/新建文件夹/" + fileName + ".jpg"
        val img = File(path)
        //下载图片
        val thread:Runnable=DownLoadImageService(avaterUrl,fileName,applicationContext,bitmap,object : DownLoadImageService.ImageDownLoadCallBack {
            override fun onDownLoadSuccess(bitmap: Bitmap?) {
                val message = Message()
                message.what = MSG_VISIBLE;
                handler.sendMessageDelayed(message, 1000)
            }
            override fun onDownLoadSuccess(file: File?) {
            }

            override fun onDownLoadFailed() {
                val message = Message()
                //下载失败
                message.what = MSG_ERROR;
                handler.sendMessageDelayed(message, 1000)
            }
        })
        Thread(thread).start()
    }

}
