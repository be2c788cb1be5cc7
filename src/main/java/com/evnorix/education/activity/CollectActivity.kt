/*
 * Shows the signed-in user's collected courses and live sessions as a paged, pull-to-refresh list,
 * and lets the user select and delete entries in bulk. onCreate builds the SlimAdapter over the
 * shared `list`, then getData fetches pages and appends or replaces rows. The flags `isBianji` and
 * each row's `isChecked` are shared between the click handler and the row binder. Every change to
 * them is followed by notifyDataSetChanged so rows rebind. Deleting sends the checked ids to the
 * server, then drops those rows locally without refetching.
 */
package com.evnorix.education.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.evnorix.base.BaseActivity
import com.evnorix.base.showToast
import com.evnorix.bean.UserCollecon
import com.evnorix.education.ClassDetailActivity
import com.evnorix.education.LiveDetailActivity
import com.evnorix.education.R
import com.evnorix.nohttp.CallServer
import com.evnorix.nohttp.CustomHttpListener
import com.evnorix.share.BaseHttpIP
import com.evnorix.share.Const
import com.evnorix.share.Params
import com.evnorix.utils.SPutils
import com.evnorix.utils.ToolUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.yolanda.nohttp.NoHttp

import net.idik.lib.slimadapter.SlimAdapter

import org.json.JSONObject

class CollectActivity : BaseActivity(), View.OnClickListener {
    /**
     * The title-bar right button, the select-all label and the delete label all route here because
     * each is given this listener at the end of init().
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_nav_right -> {
                // The right button's own text is the mode flag: the first label enters edit mode
                // and shows the bulk action bar, and any other text leaves it.
                if (tvRight.text.equals("编辑")) {
                    tvRight.text = "取消"
                    var ll_bianji = findViewById<LinearLayout>(R.id.ll_bianji)
                    ll_bianji.visibility = View.VISIBLE
                    isBianji = true
                    // Rebinding is what makes the check boxes appear or vanish, since the binder
                    // reads isBianji for every row.
                    mAdapter.notifyDataSetChanged()
                } else {
                    tvRight.text = "编辑"
                    var ll_bianji = findViewById<LinearLayout>(R.id.ll_bianji)
                    ll_bianji.visibility = View.GONE
                    isBianji = false
                    mAdapter.notifyDataSetChanged()
                }
            }
            R.id.tv_quanxuan -> {
                var tv_quanxuan = findViewById<TextView>(R.id.tv_quanxuan)
                // Select-all flips every loaded row, so rows from pages not yet fetched are
                // unaffected until they arrive.
                if (tv_quanxuan.text.equals("全选")) {
                    tv_quanxuan.text = "取消"
                    for (bean in list) {
                        bean.isChecked = true
                    }
                } else {
                    tv_quanxuan.text = "全选"
                    for (bean in list) {
                        bean.isChecked = false
                    }
                }
                mAdapter.notifyDataSetChanged()
            }
            R.id.tv_delete -> {
                // Builds a comma-separated id string from checked rows; for example, checked ids
                // "3" and "7" give "3,7" with no leading comma.
                var ids = ""
                for (bean in list) {
                    if (bean.isChecked) {
                        if (TextUtils.isEmpty(ids)) {
                            ids = bean.colleconId
                        } else {
                            ids = ids + "," + bean.colleconId
                        }
                    }
                }
                // An empty string means nothing was checked, so no request is sent.
                if (TextUtils.isEmpty(ids)) {
                    showToast("请选择要删除的记录")
                } else {
                    delCollecon(true, ids)
                }
            }
        }
    }

    /**
     * The single backing list for the adapter; paging appends to it, refresh clears it, and
     * deletion removes from it.
     */
    var list: ArrayList<UserCollecon.DataBean.RowsBean> = ArrayList()
    /**
     * True while edit mode is on; the row binder uses it to show or hide each check box.
     */
    var isBianji = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_collect)
        init_title()
        changeTitle("我的收藏", "编辑")
        init()
        getData(true)
    }

    private fun init() {
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(baseContext)
        // The binder runs on every rebind, so all per-row state (check image, check box
        // visibility) is recomputed from the bean here.
        mAdapter = SlimAdapter.create()
                .register<UserCollecon.DataBean.RowsBean>(R.layout.item_record) { data, injector ->
                    ToolUtils.setImageViewPic(baseContext, injector.findViewById(R.id.imageView2) as ImageView, R.mipmap.mo_340190, data.img)
                    injector.gone(R.id.textView2)
                            .visible(R.id.li_record)
                            .text(R.id.tv_record_videonum, data.cataNum)
                    // A null or empty view count is shown as "0" rather than left blank.
                    if (null != data.recordNum && data.recordNum.length > 0) {
                        injector.text(R.id.tv_record_seenum, data.recordNum)
                    } else {
                        injector.text(R.id.tv_record_seenum, "0")
                    }
                    injector.gone(R.id.delete)
                    // The VIP badge appears only when isFree is "1" and isVipFree is "0"; any
                    // other combination hides it.
                    if ("1" == data.isFree && "0" == data.isVipFree) {
                        injector.visible(R.id.iv_vip)
                                .image(R.id.iv_vip, R.mipmap.pic_vip)
                    } else {
                        injector.gone(R.id.iv_vip)
                    }
                    injector.text(R.id.textView, data.title)
                            .text(R.id.textView3, data.lecturerName)
                    // Live entries (targetType "2") hide the count row with INVISIBLE, so the row
                    // keeps its space in the layout.
                    if ("2" == data.targetType) {
                        injector.invisible(R.id.li_record)
                    } else {
                        injector.visible(R.id.li_record)

                    }
                    injector.text(R.id.textView2, data.cataNum + "个视频")
                    // Tapping the check box flips the bean flag and swaps the image in place,
                    // without a full rebind; the flag persists on the bean for later rebinds and
                    // deletion.
                    injector.clicked(R.id.iv_check) {
                        data.isChecked = !data.isChecked
                        if (data.isChecked) {
                            injector.image(R.id.iv_check, R.mipmap.choose_ok)
                        } else {
                            injector.image(R.id.iv_check, R.mipmap.choose_no)
                        }
                    }
                    // Re-applies the check image from the bean on each bind, so recycled views
                    // never show a stale state.
                    if (data.isChecked) {
                        injector.image(R.id.iv_check, R.mipmap.choose_ok)
                    } else {
                        injector.image(R.id.iv_check, R.mipmap.choose_no)
                    }
                    if (isBianji) {
                        injector.visible(R.id.iv_check)
                    } else {
                        injector.gone(R.id.iv_check)
                    }
                    // Row taps open a detail screen by type. For targetType "1", onLine "1" opens
                    // ClassDetailActivity and "2" opens CourseDetailsActivity. targetType "2"
                    // opens LiveDetailActivity. Any other value does nothing.
                    injector.clicked(R.id.ll_item) {
                        if ("1" == data.targetType) {
                            //点播
                            if ("1" == data.onLine) {
                                //单课
                                startActivity(Intent(baseContext, ClassDetailActivity::class.java).putExtra("id", data.targetId))
                            } else if ("2" == data.onLine) {
                                val intent = Intent(baseContext, CourseDetailsActivity::class.java)
                                intent.putExtra("id", data.targetId)
                                startActivity(intent)
                            }
                        } else if ("2" == data.targetType) {
                            startActivity(Intent(baseContext, LiveDetailActivity::class.java).putExtra("id", data.targetId))
                        }
                    }

                }.attachTo(findViewById<RecyclerView>(R.id.recyclerView))
        // Attaches the empty list first, so the adapter is ready before the first response
        // arrives.
        mAdapter.updateData(list)
                .notifyDataSetChanged()
        findViewById<SmartRefreshLayout>(R.id.smartrefresh).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout?) {
                getData(false)
            }

            override fun onRefresh(refreshLayout: RefreshLayout?) {
                // Refresh restarts at page 1, which makes getData clear the list before adding
                // rows.
                pageNum = 1
                getData(false)
            }

        })
        tvRight.setOnClickListener(this)
        findViewById<TextView>(R.id.tv_quanxuan).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_delete).setOnClickListener(this)
    }

    private fun getData(isShow: Boolean) {
        // Posts the current pageNum with the stored user's token as the Authorization header.
        var request = NoHttp.createStringRequest(BaseHttpIP.userCollecon, Const.POST)
        var loginbean = SPutils.getCurrentUser(baseContext)
        request.addHeader("Authorization", loginbean.token)
        request.add(Params.page, "" + pageNum)
        CallServer.getRequestInstance().add(baseContext, 0, request, object : CustomHttpListener<UserCollecon>(baseContext, request, true, UserCollecon::class.java) {
            override fun doWork(bean: UserCollecon, isOne: Boolean) {
                // pageNum is advanced only in onFinally, so when this page-1 check passes, the new
                // rows replace the list instead of being appended.
                if (pageNum == 1) {
                    list.clear()
                }
                var data = bean.getData()
                list.addAll(data.rows)
                mAdapter.updateData(list)
                        .notifyDataSetChanged()
            }

            override fun onFinally(o: JSONObject) {
                super.onFinally(o)
                // On code "200", the matching spinner (refresh for page 1, load-more otherwise) is
                // finished as a success and the page counter advances. On any other code, the
                // spinner finishes as a failure and the same page is requested again next time.
                if (("200").equals(o.getString("code"))) {
                    if (pageNum == 1) {
                        findViewById<SmartRefreshLayout>(R.id.smartrefresh).finishRefresh(true)
                    } else {
                        findViewById<SmartRefreshLayout>(R.id.smartrefresh).finishLoadMore(true)
                    }
                    pageNum++
                } else {
                    if (pageNum == 1) {
                        findViewById<SmartRefreshLayout>(R.id.smartrefresh).finishRefresh(false)
                    } else {
                        findViewById<SmartRefreshLayout>(R.id.smartrefresh).finishLoadMore(false)
                    }
                }
                // With no rows, the empty view shows and the edit button and action bar are
                // hidden, with edit mode forced off. Otherwise the edit button is shown again.
                if (mAdapter.itemCount == 0) {
                    findViewById<TextView>(R.id.tv_noData).visibility = View.VISIBLE
                    tvRight.visibility = View.GONE
                    tvRight.text = "编辑"
                    var ll_bianji = findViewById<LinearLayout>(R.id.ll_bianji)
                    ll_bianji.visibility = View.GONE
                    isBianji = false
                    mAdapter.notifyDataSetChanged()
                } else {
                    findViewById<TextView>(R.id.tv_noData).visibility = View.GONE
                    tvRight.visibility = View.VISIBLE
                }
            }

            // A network failure closes whichever spinner is running without moving pageNum.
            override fun onFailed(what: Int) {
                super.onFailed(what)
                if (pageNum == 1) {
                    findViewById<SmartRefreshLayout>(R.id.smartrefresh).finishRefresh(false)
                } else {
                    findViewById<SmartRefreshLayout>(R.id.smartrefresh).finishLoadMore(false)
                }
            }
        }, true, isShow)
    }

    private fun delCollecon(isShow: Boolean, ids: String) {
        var request = NoHttp.createStringRequest(BaseHttpIP.delCollecon, Const.POST)
        var loginbean = SPutils.getCurrentUser(baseContext)
        request.addHeader("Authorization", loginbean.token)
        // The server receives all selected ids in one comma-separated field, so a single request
        // deletes them all.
        request.add("ids", ids)
        CallServer.getRequestInstance().add(baseContext, 0, request, object : CustomHttpListener<JSONObject>(baseContext, request, false, JSONObject::class.java) {
            override fun doWork(bean: JSONObject, isOne: Boolean) {
                // The server's info message is shown whether or not the delete succeeded.
                var info = bean.getString("info")
                showToast(info)
                if (("200").equals(bean.getString("code"))) {
                    // Checked rows are gathered first and removed afterwards, which avoids
                    // modifying the list while iterating over it.
                    var datas = ArrayList<UserCollecon.DataBean.RowsBean>()
                    for (bean in list) {
                        if (bean.isChecked) {
                            datas.add(bean)
                        }
                    }
                    list.removeAll(datas)
                    mAdapter.notifyDataSetChanged()
                    // Applies the same empty-state rules as getData, so deleting the last row
                    // exits edit mode and hides the edit button.
                    if (mAdapter.itemCount == 0) {
                        findViewById<TextView>(R.id.tv_noData).visibility = View.VISIBLE
                        tvRight.visibility = View.GONE
                        tvRight.text = "编辑"
                        var ll_bianji = findViewById<LinearLayout>(R.id.ll_bianji)
                        ll_bianji.visibility = View.GONE
                        isBianji = false
                        mAdapter.notifyDataSetChanged()
                    } else {
                        findViewById<TextView>(R.id.tv_noData).visibility = View.GONE
                        tvRight.visibility = View.VISIBLE
                    }
                }
            }
        }, true, isShow)
    }
}
