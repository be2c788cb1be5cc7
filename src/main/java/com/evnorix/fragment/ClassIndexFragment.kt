/*
 * Shows one category of courses from a home-page model in a two-column grid and appends later
 * pages fetched from the server when the list asks for more. onCreateView reads the serialized
 * model and a category position from the arguments. init_title turns that category's courses into
 * a mixed list in which items at indexes 0, 5, 10 and so on become wide IndexShowBeanM entries and
 * the rest stay narrow IndexShowBean entries, then builds the grid and the adapter. getIndexData
 * converts each later page the same way and appends it to the shared datas list, while pageNum and
 * isLoadingMore track paging between the load callback and the response.
 */
package com.evnorix.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.aliyun.video.common.utils.ScreenUtils
import com.makeramen.roundedimageview.RoundedImageView
import com.evnorix.adapter.VideoAdapter
import com.evnorix.base.BaseFragment
import com.evnorix.education.ClassDetailActivity
import com.evnorix.education.R
import com.evnorix.model.IndexM
import com.evnorix.model.IndexShowBeanM
import com.evnorix.nohttp.CallServer
import com.evnorix.nohttp.CustomHttpListener
import com.evnorix.share.BaseHttpIP
import com.evnorix.share.Const
import com.evnorix.share.Params
import com.evnorix.utils.CommonUtil
import com.evnorix.utils.DensityUtil
import com.evnorix.utils.LoadUtils
import com.evnorix.utils.MultiGapDecoration
import com.evnorix.utils.ToolUtils
import com.yolanda.nohttp.NoHttp
import com.yolanda.nohttp.rest.Request

import kotlinx.android.synthetic.main.fragment_class_index.*

import net.idik.lib.slimadapter.SlimAdapter

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class ClassIndexFragment : BaseFragment() {
    companion object {
        /**
         * Only stores the given string in type and sets no arguments, so the caller must still
         * supply a Bundle with "model" and "position" before onCreateView runs.
         */
        fun inistance(catcary: String): ClassIndexFragment {
            var fragment = ClassIndexFragment()
            fragment.type = catcary
            return fragment
        }
    }

    var adapterV: VideoAdapter? = null
    private var model: IndexM? = null
    var position = 0
    var List_Video: ArrayList<IndexM.DataBean.RecommendListBean.IndexShowBean> = ArrayList()
    var datas = ArrayList<Any>()
    var type = ""
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The casts throw if the arguments, the "model" entry or its type are missing, so both
        // keys are a precondition.
        var bundle = arguments as Bundle
        model = bundle.getSerializable("model") as IndexM
        position = bundle.getInt("position")
        return inflater.inflate(R.layout.fragment_class_index, container, false)
    }

    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        // view is null until onCreateView has returned, so the hide/show step is skipped before
        // then; a fragment that is not menu-visible has its view set to GONE.
        if (view != null) {
            view!!.visibility = if (menuVisible) View.VISIBLE else View.GONE
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init_title()
    }

    override fun init_title() {
        super.init_title()
        // Clearing first means calling init_title again rebuilds the list rather than duplicating
        // entries.
        datas.clear()
        // every fifth item is shown in the wide layout
        for (i in 0 until model!!.data.recommendList[position].indexShow.size) {
            // Copying into IndexShowBeanM changes only the Kotlin type, which is what selects the
            // wide layout and a span of 2. For example, 7 courses give rows of: wide 0, pair 1–2,
            // pair 3–4, wide 5, then 6 alone.
            if (i % 5 == 0) {
                var m = IndexShowBeanM()
                m.courseCount = model!!.data.recommendList[position].indexShow[i].courseCount
                m.courseImage = model!!.data.recommendList[position].indexShow[i].courseImage
                m.coursePrice = model!!.data.recommendList[position].indexShow[i].coursePrice
                m.courseTitle = model!!.data.recommendList[position].indexShow[i].courseTitle
                m.id = model!!.data.recommendList[position].indexShow[i].id
                m.iosPrice = model!!.data.recommendList[position].indexShow[i].iosPrice
                m.isVipFree = model!!.data.recommendList[position].indexShow[i].isVipFree
                m.lecturerId = model!!.data.recommendList[position].indexShow[i].lecturerId
                m.recordNum = model!!.data.recommendList[position].indexShow[i].recordNum
                datas.add(m)
            } else {
                datas.add(model!!.data.recommendList[position].indexShow[i])
            }
        }
        // An empty category gets a single "" entry, which binds to the String registration (the
        // empty-state layout) and spans both columns.
        if (datas.size == 0) {
            datas.add("")
        }
        LoadUtils.loading(context, null, recycle_list, false, object : LoadUtils.WindowCallBack {
            override fun doWork() {
                // The isLoadingMore guard stops a second request while one is in flight. pageNum
                // is raised before the call, and onFinally lowers it again if that page fails.
                if (!isLoadingMore) {
                    isLoadingMore = true
                    pageNum++
                    getIndexData(false)
                }
            }
        })
        val manager = GridLayoutManager(context, 2)
        manager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
               // The lookup runs only at layout time, after mAdapter is assigned further down.
               // Narrow beans take one of the 2 spans, and every other item, including wide beans
               // and the empty placeholder, takes both.
               return  if (mAdapter.getItem(position) is IndexM.DataBean.RecommendListBean.IndexShowBean) 1
                else 2
            }
        })
        recycle_list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }
        })
        recycle_list.layoutManager = manager
        recycle_list.addItemDecoration(MultiGapDecoration(10))
        mAdapter = SlimAdapter.create()
                .register<IndexM.DataBean.RecommendListBean.IndexShowBean>(R.layout.item_svideo) { data, injector ->
                    injector.visible(R.id.imv_play)
                    injector.with(R.id.imv_video_img) { view ->
                        ToolUtils.setRoundedImageViewPic(context, view as RoundedImageView, R.mipmap.mo_700310, ToolUtils.getUrl(data.courseImage))
                    }
                    // A null or empty view count is shown as "0".
                    if (data.recordNum != null && data.recordNum.length > 0) injector.text(R.id.tv_video_seenum, data.recordNum)
                    else injector.text(R.id.tv_video_seenum, "0")
                    injector.text(R.id.tv_videoname, data.courseTitle)
                    injector.clicked(R.id.li_course) {
                        var intent = Intent(context, ClassDetailActivity::class.java)
                        intent.putExtra("id", data.id)
                        startActivity(intent)
                    }
                    injector.with(R.id.li_course) { view ->
                        var uparams = view.getLayoutParams() //获取当前控件的布局对象
                        // Each narrow card gets half of the screen width less dp2px(36). For
                        // example, with a 1080 screen width and dp2px(36) giving 108, the width is
                        // (1080 − 108) / 2 = 486.
                        uparams.width = (ScreenUtils.getWidth(activity) - DensityUtil.dp2px(36)) / 2 //设置宽度
                        view.setLayoutParams(uparams)
                    }
                }
                .register<IndexShowBeanM>(R.layout.item_video) { m, injector ->
                    injector.visible(R.id.imv_play)
                    injector.with(R.id.imv_video_img) { view ->
                        ToolUtils.setRoundedImageViewPic(context, view as RoundedImageView, R.mipmap.mo_700310, ToolUtils.getUrl(m.courseImage))
                    }
                    if (m.recordNum != null && m.recordNum.length > 0) injector.text(R.id.tv_video_seenum, m.recordNum)
                    else injector.text(R.id.tv_video_seenum, "0")
                    injector.text(R.id.tv_videoname, m.courseTitle)
                    injector.clicked(R.id.li_course) {
                        var intent = Intent(context, ClassDetailActivity::class.java)
                        intent.putExtra("id", m.id)
                        startActivity(intent)
                    }
                }
                .register<String>(R.layout.layout_empty) { data, injector ->
                    injector.visible(R.id.tv_order_hits)

                    injector.visible(R.id.imv_empty)
                }
                .attachTo(recycle_list)
        // getIndexData later appends to datas and calls notifyDataSetChanged on this adapter.
        mAdapter.updateData(datas).notifyDataSetChanged()
    }

    //获取首页信息
    fun getIndexData(b: Boolean) {
        val request: Request<String>
        request = NoHttp.createStringRequest(BaseHttpIP.index, Const.POST)
        // Sends the current pageNum, which the load callback has already incremented.
        request.add(Params.page, pageNum)
        CallServer.getRequestInstance().add(activity, 0, request, object : CustomHttpListener<IndexM>(activity, request, true, IndexM::class.java) {
            // Records whether doWork ran, so onFinally can tell a page that arrived from one that
            // did not.
            var loaded = false
            override fun doWork(m: IndexM, isOne: Boolean) {
                loaded = true
                // Page 1 is not appended because its content already came from the model in the
                // arguments. Later pages restart the index at 0, so the first item of each page is
                // wide.
                if (pageNum != 1) {
                    // Reads the same category position from each response, so every page must
                    // contain a recommendList entry at that index.
                    for (i in 0 until m.data.recommendList[position].indexShow.size) {
                        if (i % 5 == 0) {
                            var m1 = IndexShowBeanM()
                            m1.courseCount = m.data.recommendList[position].indexShow[i].courseCount
                            m1.courseImage = m.data.recommendList[position].indexShow[i].courseImage
                            m1.coursePrice = m.data.recommendList[position].indexShow[i].coursePrice
                            m1.courseTitle = m.data.recommendList[position].indexShow[i].courseTitle
                            m1.id = m.data.recommendList[position].indexShow[i].id
                            m1.iosPrice = m.data.recommendList[position].indexShow[i].iosPrice
                            m1.isVipFree = m.data.recommendList[position].indexShow[i].isVipFree
                            m1.lecturerId = m.data.recommendList[position].indexShow[i].lecturerId
                            m1.recordNum = m.data.recommendList[position].indexShow[i].recordNum
                            datas.add(m1)
                        } else {
                            datas.add(m.data.recommendList[position].indexShow[i])
                        }
                    }
                }
                mAdapter.notifyDataSetChanged()
            }

            override fun onFinally(loginR: JSONObject) {
                super.onFinally(loginR)
                isLoadingMore = false
                // Rolls back a failed load-more page. For example, if page 3 fails, pageNum
                // returns to 2 and the next scroll requests 3 again; calls made with b true never
                // roll back.
                if (!b && !loaded && pageNum > 1) {
                    pageNum--
                }
                // The code is compared as a string, and any value other than "200" shows the
                // server's info text as a toast.
                if ("200" != loginR.getString("code")) CommonUtil.showToask(activity, loginR.getString("info"))
            }
        }, true, b)
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(context)
    }
}
