/*
 * Shows the signed-in user's ability radar page: one authorized POST fills a polygon chart,
 * per-ability grade badges, an education block and two lists of evaluations and work history. init
 * must run before getData, because the success callback mutates the lists the adapters were bound
 * to and then notifies those adapters. The detail button forwards the score strings collected
 * during that callback. Sharing renders the whole scroll view to a bitmap and hands it to the
 * Umeng ShareAction for the chosen platform, with shareListener reporting the outcome.
 */
package com.evnorix.education.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View
import android.widget.ScrollView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.evnorix.base.BaseActivity
import com.evnorix.base.showToast
import com.evnorix.bean.RadarPage
import com.evnorix.education.AbilityEvaluationDetailsActivity
import com.evnorix.education.R
import com.evnorix.model.ShareM
import com.evnorix.nohttp.CallServer
import com.evnorix.nohttp.CustomHttpListener
import com.evnorix.share.BaseHttpIP
import com.evnorix.share.Const
import com.evnorix.utils.CommonUtil
import com.evnorix.utils.PopupWindowShareUtils
import com.evnorix.utils.SPutils
import com.evnorix.utils.ToolUtils
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import com.yolanda.nohttp.NoHttp
import kotlinx.android.synthetic.main.activity_capability_radar_map.*
import net.idik.lib.slimadapter.SlimAdapter
import org.json.JSONObject

class CapabilityRadarMapActivity : BaseActivity() {


    /**
     * Adapter for the work-history list, created in init and only notified after the data request
     * succeeds.
     */
    var mAdapter2: SlimAdapter? = null
    /**
     * Copy of the server ability list, refilled on each successful load and used only to drive the
     * badge loop.
     */
    var list: ArrayList<RadarPage.DataBean.AbilityListBean> = arrayListOf()
    /**
     * Backing lists for the two adapters; they are cleared and refilled in place because the
     * adapters keep these exact instances.
     */
    var list1: ArrayList<RadarPage.DataBean.EvaListBean> = arrayListOf()
    var list2: ArrayList<RadarPage.DataBean.WorksBean> = arrayListOf()
    /**
     * Share link, title and subtitle, filled only by getShareData; they stay empty strings until
     * that request succeeds.
     */
    var ShareUrl: String = ""
    var ShareTitle: String = ""
    var ShareSTitle: String = ""
    var ShareImg: String = ""
    /**
     * Score strings in chart-label order, rebuilt on each load; the detail screen receives an
     * empty list if opened before data arrives.
     */
    val valuesStr = ArrayList<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_capability_radar_map)
        changeTitle("能力雷达图")
        init()
        getData(true)
    }

    private fun init() {
        iv_nav_share.visibility = View.GONE
        // The chart is drawn with five edges while getData supplies up to six labels and values.
        polygonview.setEdgeNumber(5)
        polygonview.setLineColor(resources.getColor(R.color.bluelinecolor))
        polygonview.setInnerColor(resources.getColor(R.color.white))

        // Nested scrolling is turned off so both lists scroll with the surrounding scroll view
        // rather than on their own.
        recyclerView1.isNestedScrollingEnabled = false
        recyclerView2.isNestedScrollingEnabled = false
        recyclerView1.layoutManager = LinearLayoutManager(baseContext)
        recyclerView2.layoutManager = LinearLayoutManager(baseContext)

        mAdapter = SlimAdapter.create().register(R.layout.item_qiyepingjia, EvaluationInjector).attachTo(recyclerView1).updateData(list1)
        mAdapter2 = SlimAdapter.create().register(R.layout.item_gongzuojingli, WorksInjector).attachTo(recyclerView2).updateData(list2)
    }

    override fun doClick(v: View) {
        super.doClick(v)
        when (v.id) {
            // Only logged-in users get the share dialog; the chosen platform code goes straight to
            // share.
            R.id.iv_nav_share -> { //分享
                if (isLogin()) {
                    PopupWindowShareUtils.getInstance().getShareDialog(baseContext, object : PopupWindowShareUtils.PopupYearWindowCallBack {
                        override fun doWork(shareType: Int) {
                            share(shareType)
                        }
                        override fun doBack() {}
                    })
                }
            }
            R.id.tv_seedetail -> { //查看详细评测结果
                val intent = Intent(baseContext, AbilityEvaluationDetailsActivity::class.java)
                intent.putStringArrayListExtra("list", valuesStr)
                startActivity(intent)
            }
        }
    }

    /**
     * The token is sent as an Authorization header; showDialog is passed through to the request
     * queue.
     */
    private fun getData(showDialog: Boolean) {
        val request = NoHttp.createStringRequest(BaseHttpIP.radarPage, Const.POST)
        request.addHeader("Authorization", SPutils.getCurrentUser(baseContext).token)
        CallServer.getRequestInstance().add(baseContext, 0, request, object : CustomHttpListener<Any>(baseContext, request, true, RadarPage::class.java) {
            override fun doWork(data: Any?, isOne: Boolean) {
                val data1 = data as RadarPage
                // The label list fixes the chart order; each label is matched against abilityitem
                // plus the suffix, so a server item "管理" lands at the second position, and an item
                // matching no label gets no point.
                val rates = ArrayList<Float>()
                val strArr = ArrayList<String>()
                strArr.add("服务能力")
                strArr.add("管理能力")
                strArr.add("营销能力")
                strArr.add("发展能力")
                strArr.add("维护能力")
                strArr.add("财务能力")
                valuesStr.clear()
                // The outer loop runs over the labels, not the server items, so rates and
                // valuesStr follow the label order whatever order the server uses; an item that
                // appears twice adds two values.
                for (item in strArr) {
                    for (bean in data1.data.abilityList) {
                        if (item == bean.abilityitem + "能力") {
                            bean.rait
                            rates.add(bean.rait.toFloat())
                            valuesStr.add(bean.rait.toString())
                        }
                    }
                }
                polygonview.setTextLabels(strArr)
                polygonview.polygonValues = rates
                list.clear()
                list.addAll(data1.data.abilityList)
                // Each known ability item sets its own icon and grade text, with mo_340190 as the
                // fallback image; unknown items are skipped, and a repeated item overwrites the
                // earlier one.
                for (bean in list) {
                    if (bean.abilityitem == "服务") {
                        ToolUtils.setImageViewPic(this@CapabilityRadarMapActivity.baseContext, imv_service, R.mipmap.mo_340190, bean.duanIcon)
                        tv_service.text = bean.gradeName
                    } else if (bean.abilityitem == "财务") {
                        ToolUtils.setImageViewPic(this@CapabilityRadarMapActivity.baseContext, imv_caiwu, R.mipmap.mo_340190, bean.duanIcon)
                        tv_caiwu.text = bean.gradeName
                    } else if (bean.abilityitem == "管理") {
                        ToolUtils.setImageViewPic(this@CapabilityRadarMapActivity.baseContext, imv_manager, R.mipmap.mo_340190, bean.duanIcon)
                        tv_manager.text = bean.gradeName
                    } else if (bean.abilityitem == "营销") {
                        ToolUtils.setImageViewPic(this@CapabilityRadarMapActivity.baseContext, imv_yingxiao, R.mipmap.mo_340190, bean.duanIcon)
                        tv_yingxiao.text = bean.gradeName
                    } else if (bean.abilityitem == "维护") {
                        ToolUtils.setImageViewPic(this@CapabilityRadarMapActivity.baseContext, imv_weihu, R.mipmap.mo_340190, bean.duanIcon)
                        tv_weihu.text = bean.gradeName
                    } else if (bean.abilityitem == "发展") {
                        ToolUtils.setImageViewPic(this@CapabilityRadarMapActivity.baseContext, imv_fazhan, R.mipmap.mo_340190, bean.duanIcon)
                        tv_fazhan.text = bean.gradeName
                    }
                }

                /*教育经历开始*/
                tv_xuexiaoName.text = data1.data.education.schoolName
                // The date range is written only when a start time exists; otherwise the view
                // keeps whatever text it already had.
                if (!TextUtils.isEmpty(data1.data.education.studyStartTime)){
                    tv_jiudutime.text = data1.data.education.studyStartTime + "至" + (data1.data.education.studyEndTime ?: "")
                }
                education.text = data1.data.education.education
                tv_zhuanye.text = data1.data.education.major
                // Only the exact string "1" counts as yes; null or any other value shows 否.
                if (data1.data.education.unified == "1") {
                    tv_tong.text = "是"
                } else {
                    tv_tong.text = "否"
                }
                // The same "1" rule picks the certified icon; any other value shows the
                // alternative icon.
                if (data1.data.education.isEducation == "1") {
                    iv_renzheng.setBackgroundResource(R.mipmap.pic_ico108)
                } else {
                    iv_renzheng.setBackgroundResource(R.mipmap.ico_qb_09x)
                }
                tv_bianhao.text = data1.data.education.certificateNo
                // The placeholder and error image are both mo_340190, so a missing or failed
                // diploma URL still shows the default picture.
                Glide.with(this@CapabilityRadarMapActivity.baseContext).load(ToolUtils.getUrl(data1.data.education.diploma)).apply(RequestOptions().placeholder(R.mipmap.mo_340190).error(R.mipmap.mo_340190)).into(iv_zhengshu)
                /*教育经历结束*/

                /*企业评价开始*/
                list1.clear()
                list2.clear()
                list1.addAll(data1.data.evaList)
                list2.addAll(data1.data.works)
                mAdapter.notifyDataSetChanged()
                mAdapter2!!.notifyDataSetChanged()

                // The empty-state label for work history is shown only when the works list is
                // empty.
                tv_gongzhuojinglistatue.visibility = if (list2.size == 0) View.VISIBLE else View.GONE

                // This only hides the evaluation header; nothing here makes it visible again after
                // a later load with data.
                if (mAdapter.itemCount == 0) {
                    tv_qypj.visibility = View.GONE
                }
            }

            override fun onFinally(obj: JSONObject) {
                super.onFinally(obj)
                // Any response code other than "200" shows the server's info message as a toast.
                if ("200" != obj.getString("code")) {
                    CommonUtil.showToask(this@CapabilityRadarMapActivity.baseContext, obj.getString("info"))
                }
            }

        }, true, showDialog)
    }

    //获取分享文件
    private fun getShareData(showDialog: Boolean) {
        // Requests the share content for the catalog id passed in the launching intent, with type
        // "1". It sends the token under a "token" header rather than Authorization, and it opens
        // the share dialog only after the data arrives.
        val request = NoHttp.createStringRequest(BaseHttpIP.Share, Const.POST)
        request.addHeader("token", SPutils.getCurrentUser(baseContext).token)
        request.add("catalogId",intent.getStringExtra("id"))
        request.add("type","1")
        CallServer.getRequestInstance().add(baseContext, 0, request, object : CustomHttpListener<Any>(baseContext, request, true, ShareM::class.java) {
            @SuppressLint("SetTextI18n")
            override fun doWork(data: Any, isOne: Boolean) {
                val data1 = data as ShareM
                ShareUrl = data1.data.url
                ShareTitle = data1.data.title
                ShareSTitle = data1.data.subhead
                PopupWindowShareUtils.getInstance().getShareDialog(this@CapabilityRadarMapActivity.baseContext, object : PopupWindowShareUtils.PopupYearWindowCallBack {
                    override fun doWork(shareType: Int) {
                        share(shareType)
                    }
                    override fun doBack() {}
                })
            }
            override fun onFinally(obj: JSONObject) {
                super.onFinally(obj)
                // Stops the pull-to-refresh spinner on every completion, success or failure.
                findViewById<SwipeRefreshLayout>(R.id.swipe_refreslivedetail).isRefreshing = false
                if ("200" != obj.getString("code")) {
                    CommonUtil.showToask(this@CapabilityRadarMapActivity.baseContext, obj.getString("info"))
                }
            }
        }, true, showDialog)
    }

    //获取scrollview内容的bitmap
    fun getBitmapByView(scrollView: ScrollView): Bitmap {
        // The bitmap height is the sum of the child heights, not the visible height. For example,
        // children 800 and 1200 pixels tall give a 2000-pixel bitmap at the scroll view's width.
        var h: Int = 0
        val bitmap: Bitmap
        // 获取scrollview实际高度
        for (i in 0 until scrollView.childCount) {
            h += scrollView.getChildAt(i).height
            // Each child is painted white before drawing. This change stays on the live views
            // after the capture.
            scrollView.getChildAt(i).setBackgroundColor(
                    Color.parseColor("#ffffff"))
        }
        // 创建对应大小的bitmap
        bitmap = Bitmap.createBitmap(scrollView.width, h, Bitmap.Config.RGB_565)
        val canvas = Canvas(bitmap)
        scrollView.draw(canvas)
        return bitmap
    }

    //分享方法
    fun share(type: Int) {
        // The bitmap is captured from the current layout at share time, so it reflects whatever
        // data has loaded by then.
        var map = getBitmapByView(scrollview)
        var image = UMImage(this, map)
        var loadurl = ToolUtils.getUrl(ShareUrl)
        var web = UMWeb(loadurl)
        web.setThumb(image)
        // Codes 1, 2, 3, 6 and 4 map to WeChat, Moments, QQ, Qzone and Weibo, and each shares only
        // the captured image. Any other code does nothing.
        when (type) {
            1 -> //微信
                ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(
                        shareListener).withMedia(image).share()


            2 -> //朋友圈
                ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(
                        shareListener).withMedia(image).share()


            3 -> //qq
                ShareAction(this).setPlatform(SHARE_MEDIA.QQ).setCallback(
                        shareListener).withMedia(image).share()


            6 -> { //qq空间
                ShareAction(this).setPlatform(SHARE_MEDIA.QZONE).setCallback(
                        shareListener).withMedia(image).share()
            }

            4 -> //新浪微博
                ShareAction(this).setPlatform(SHARE_MEDIA.SINA).setCallback(
                        shareListener).withMedia(image).share()


            else -> {
            }
        }

    }

    /**
     * Reacts only to cancellation, showing a toast when the platform is known; results, starts and
     * errors are ignored.
     */
    private var shareListener = object : UMShareListener {
        override fun onResult(p0: SHARE_MEDIA?) {}
        override fun onStart(p0: SHARE_MEDIA?) {
        }

        override fun onCancel(p0: SHARE_MEDIA?) {
            if (p0 != null) {
                showToast("取消了分享")
            }
        }

        override fun onError(p0: SHARE_MEDIA?, p1: Throwable?) {
        }
    }

}
