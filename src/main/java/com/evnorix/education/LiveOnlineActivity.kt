/*
 * Shows a paged list of live sessions loaded from the server, with pull-to-refresh and
 * scroll-to-load-more. init_title wires both gestures to getListData: refresh resets the inherited
 * pageNum to 1, and load-more increments it behind the inherited isLoadingMore flag. getListData
 * posts the page number, then replaces or extends datas and pushes it into the inherited mAdapter.
 * onFinally re-enables both gestures and switches between the list and the empty view.
 */
package com.evnorix.education

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.makeramen.roundedimageview.RoundedImageView
import com.evnorix.base.BaseActivity
import com.evnorix.model.LivesListM
import com.evnorix.nohttp.CallServer
import com.evnorix.nohttp.CustomHttpListener
import com.evnorix.share.BaseHttpIP
import com.evnorix.share.Const
import com.evnorix.share.Params
import com.evnorix.utils.CommonUtil
import com.evnorix.utils.LoadUtils
import com.evnorix.utils.Tools
import com.sunfusheng.glideimageview.util.DisplayUtil
import com.yolanda.nohttp.NoHttp
import kotlinx.android.synthetic.main.activity_live_online.*
import net.idik.lib.slimadapter.SlimAdapter
import net.idik.lib.slimadapter.viewinjector.IViewInjector
import org.json.JSONObject

class LiveOnlineActivity : BaseActivity() {
    /**
     * Holds rows from every page loaded so far and is cleared only when a page-1 response arrives,
     * so the adapter always receives the whole list.
     */
    var datas = ArrayList<LivesListM.DataBean.ListBean.RowsBean>()

    /**
     * Holds the isVip value from the most recent response.
     */
    var misVip = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_live_online)
        changeTitle("直播列表")
        init_title()
        getListData(true)
    }

    override fun init_title() {
        super.init_title()


        LoadUtils.refresh(baseContext, swipe_refresh, object : LoadUtils.WindowCallBack {
            override fun doWork() {
                // Setting the page back to 1 makes the response handler clear datas, so a refresh
                // replaces the list instead of appending to it.
                pageNum = 1
                getListData(true)
            }
        })
        LoadUtils.loading(baseContext, swipe_refresh, recycle_list, false, object : LoadUtils.WindowCallBack {
            override fun doWork() {
                // Blocks a second load-more request while one is in flight. onFinally clears the
                // flag, so pages are requested one at a time.
                if (!isLoadingMore) {
                    isLoadingMore = true
                    getListData(false)
                }
            }
        })
        mAdapter = SlimAdapter.create().register<LivesListM.DataBean.ListBean.RowsBean>(R.layout.item_live_search) { data, injector ->

            injector.with(R.id.imv_head, object : IViewInjector.Action<View> {
                override fun action(view: View) {
                    var imv: RoundedImageView = view as RoundedImageView

                    // image is full screen width minus margins, with a 7:4 aspect ratio
                    val layoutParams = FrameLayout.LayoutParams(DisplayUtil.getScreenWidth(recycle_list.context) - DisplayUtil.dip2px(recycle_list.context, 26f), ((DisplayUtil.getScreenWidth(recycle_list.context) - DisplayUtil.dip2px(recycle_list.context, 26f)) / 7.0f * 4).toInt())
                    // For example, a 1080 px screen at density 3 gives 1080 - 78 = 1002 px of
                    // width and 1002 / 7 * 4 = 572.57, so the image is 572 px high.
                    imv.layoutParams = layoutParams

                    // The same image serves as placeholder and error fallback, so a row never
                    // shows an empty slot.
                    Glide.with(baseContext).load(Tools.getUrl(data!!.liveImage))
                            .apply(RequestOptions().placeholder(R.mipmap.mo_400220)
                                    .error(R.mipmap.mo_400220)
                                    .dontAnimate()
                            )
                            .into(imv)
                }
            })
            injector.text(R.id.tv_title, data.liveTitle)
            injector.text(R.id.tv_date, data.liveTime)
            injector.clicked(R.id.lay_top, View.OnClickListener {
                // The detail screen receives the row's id under the "id" extra.
                startActivity(Intent(baseContext, LiveDetailActivity::class.java)
                        .putExtra("id", data!!.id))
            })


        }.attachTo(recycle_list)

    }

    fun getListData(b: Boolean) {
        val request = NoHttp.createStringRequest(BaseHttpIP.LiveList, Const.POST)

        request.add(Params.page, if (b) pageNum else pageNum + 1)

        CallServer.getRequestInstance().add(baseContext, 0, request,
                object : CustomHttpListener<Any>(baseContext, request, true, LivesListM::class.java) {
                    override fun doWork(data: Any, isOne: Boolean) {
                        var m = data as LivesListM
                        if (!b) {
                            pageNum++
                        }
                        if (pageNum == 1) {
                            datas.clear()
                        }
                        // Later pages are appended after the existing rows.
                        datas.addAll(m.data.list.rows)
                        misVip = m.data.isVip
                        mAdapter.updateData(datas).notifyDataSetChanged()

                    }

                    override fun onFinally(obj: JSONObject) {
                        super.onFinally(obj)
                        // Stopping the spinner and releasing the guard here lets both gestures
                        // fire again after this request.
                        swipe_refresh.isRefreshing = false
                        isLoadingMore = false
                        // The empty view replaces the list whenever no rows are held, including
                        // after a refresh that returns none.
                        if (datas.size == 0) {
                            recycle_list.visibility = View.GONE
                            empty_view.visibility = View.VISIBLE
                        } else {
                            recycle_list.visibility = View.VISIBLE
                            empty_view.visibility = View.GONE
                        }
                        // The code is compared as a string. Any value other than "200" shows the
                        // server's info text as a toast.
                        if ("200" != obj.getString("code")) {
                            CommonUtil.showToask(baseContext, obj.getString("info"))
                        }
                    }
                }, true, b)

    }

}
