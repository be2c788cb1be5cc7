/*
 * Shows a paged list of offline courses loaded from the server and opens a course's details when
 * its item is tapped. onCreate sets the layout and title, then init_title wires pull-to-refresh
 * and load-more through LoadUtils and builds the adapter, and only then is page one requested.
 * Every request posts the current pageNum. The success callback appends rows to the shared datas
 * list, clearing it first on page one, and pushes it to the adapter. onFinally stops the spinner,
 * releases the load-more guard and switches between the list and the empty view.
 */
package com.evnorix.education

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.makeramen.roundedimageview.RoundedImageView
import com.evnorix.base.BaseActivity
import com.evnorix.education.activity.CourseDetailsActivity
import com.evnorix.model.offCourseListM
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
import kotlinx.android.synthetic.main.activity_courseoff_line.*
import net.idik.lib.slimadapter.SlimAdapter
import net.idik.lib.slimadapter.SlimInjector
import net.idik.lib.slimadapter.viewinjector.IViewInjector
import org.json.JSONObject

/**
 * 线下课程
 *
 */
class CourseoffLineActivity : BaseActivity() {
    /**
     * Rows from every page loaded so far. It is the single list given to the adapter: page 1
     * replaces its contents and later pages append to it.
     */
    var datas = ArrayList<offCourseListM.DataBean.RowsBean>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_courseoff_line)
        changeTitle("线下课程")
        // mAdapter is assigned inside init_title, so this call must come before getListData, whose
        // success callback calls mAdapter.updateData.
        init_title()
        getListData(true)
    }

    override fun init_title() {
        super.init_title()
        LoadUtils.refresh(baseContext, swipe_refresh, object : LoadUtils.WindowCallBack {
            override fun doWork() {
                // With pageNum back at 1, doWork clears datas before adding rows, so a refresh
                // replaces the list instead of appending duplicates.
                pageNum = 1
                getListData(true)
            }

        })
        LoadUtils.loading(baseContext, swipe_refresh, recycle_list, false, object : LoadUtils.WindowCallBack {
            override fun doWork() {
                // The isLoadingMore flag stops a second page request while one is in flight.
                // onFinally clears it, so repeated scroll triggers during page 2 do not skip ahead
                // to page 4.
                if (!isLoadingMore) {
                    isLoadingMore = true
                    pageNum++
                    getListData(false)
                }
            }

        })
        mAdapter = SlimAdapter.create()
                .register<offCourseListM.DataBean.RowsBean>(R.layout.item_index_class, object : SlimInjector<offCourseListM.DataBean.RowsBean> {
                    override fun onInject(data: offCourseListM.DataBean.RowsBean, injector: IViewInjector<out IViewInjector<*>>) {
                        injector.with(R.id.imv_type, object : IViewInjector.Action<View> {
                            override fun action(view: View?) {
                                val view = view as RoundedImageView
                                // Width is screen width minus 26dp of margins; height keeps a 7:3 ratio
                                val params = LinearLayout.LayoutParams(
                                        DisplayUtil.getScreenWidth(recycle_list.context) - DisplayUtil.dip2px(recycle_list.context, 26f),
                                        ((DisplayUtil.getScreenWidth(recycle_list.context) - DisplayUtil.dip2px(recycle_list.context, 26f)) / 7f * 3f).toInt()
                                )
                                // For example, on a 1080px-wide screen at density 3, 26dp is about
                                // 78px, giving a width of 1002 and a height of (int)(1002 / 7 * 3)
                                // = 429.
                                view.layoutParams = params
                                // The placeholder and the error image are the same, so a slow or
                                // failed courseImage load shows the default picture. dontAnimate
                                // turns off Glide's transition.
                                Glide.with(baseContext).load(Tools.getUrl(data.courseImage)).apply(
                                        RequestOptions().placeholder(R.mipmap.mo_700310).error(R.mipmap.mo_700310).dontAnimate()).into(view)
                            }

                        })
                        injector.text(R.id.tv_title, data.courseTitle)
                        injector.clicked(R.id.li_offcourse, object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                // Passes the tapped row's id under the "id" extra.
                                startActivity(Intent(baseContext, CourseDetailsActivity::class.java).
                                        putExtra("id", data.id))
                            }

                        })
                    }

                })
                .attachTo(recycle_list)
    }

    fun getListData(b: Boolean) {
        // Posts only the page number; the response is parsed into offCourseListM before doWork
        // receives it.
        val request = NoHttp.createStringRequest(BaseHttpIP.offCourseList, Const.POST)
        request.add(Params.page, pageNum)
        val requestedPage = pageNum
        var loaded = false
        CallServer.getRequestInstance().add(baseContext, 0, request, object : CustomHttpListener<Any>(baseContext,
                request, true, offCourseListM::class.java) {
            override fun doWork(data: Any, oneData: Boolean) {
                var m = data as offCourseListM
                loaded = true
                // On page one the old rows are dropped, so the list matches the first page after a
                // refresh.
                if (pageNum == 1) {
                    datas.clear()
                }
                datas.addAll(m.data.rows)
                // The whole list is re-bound and redrawn, not just the appended range.
                mAdapter.updateData(datas).notifyDataSetChanged()
            }

            override fun onFinally(obj: JSONObject) {
                super.onFinally(obj)
                swipe_refresh.setRefreshing(false)
                isLoadingMore = false
                // A page that did not load is requested again on the next load-more.
                if (!loaded && requestedPage > 1 && pageNum == requestedPage) {
                    pageNum--
                }
                // The check uses the accumulated datas, so a load-more that returns no rows keeps
                // the earlier pages on screen.
                if (datas.size == 0) {
                    recycle_list.setVisibility(View.GONE)
                    empty_view.setVisibility(View.VISIBLE)
                } else {
                    recycle_list.setVisibility(View.VISIBLE)
                    empty_view.setVisibility(View.GONE)
                }

                // The code is compared as a string. Any value other than "200" shows the server's
                // info text as a toast.
                if ("200" != obj.getString("code")) {
                    CommonUtil.showToask(baseContext, obj.getString("info"))
                }

            }
        }, true, b)
    }
}
