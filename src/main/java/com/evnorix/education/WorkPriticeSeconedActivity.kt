/*
 * Shows the user's work-experience entries in a swipe-refreshable list, loads them from the
 * WorkList endpoint and deletes single entries through DelWork after a confirmation popup.
 * getListData fills List_Data with the server entries and mData with those same entries plus a
 * trailing empty string, and the adapter draws that string as the add row. showViews then switches
 * between the list and the empty-state view, based only on mData. Deletion removes the entry with
 * the deleted id from both lists. A LocationMessageEvent of type "getData"
 * reloads the list, including one this screen posts itself.
 */
package com.evnorix.education

import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout

import com.evnorix.base.BaseActivity
import com.evnorix.base.showToast
import com.evnorix.bean.WorkListBean
import com.evnorix.model.CommonM
import com.evnorix.model.LocationMessageEvent
import com.evnorix.nohttp.CallServer
import com.evnorix.nohttp.CustomHttpListener
import com.evnorix.share.BaseHttpIP
import com.evnorix.share.Const
import com.evnorix.utils.CommonUtil
import com.evnorix.utils.LoadUtils
import com.evnorix.utils.PopupWindowNormalUtils
import com.evnorix.utils.SPutils
import com.yolanda.nohttp.NoHttp
import com.yolanda.nohttp.rest.Request

import kotlinx.android.synthetic.main.activity_work_pritice_seconed.*

import net.idik.lib.slimadapter.SlimAdapter
import net.idik.lib.slimadapter.SlimInjector
import net.idik.lib.slimadapter.viewinjector.IViewInjector

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONException
import org.json.JSONObject

class WorkPriticeSeconedActivity : BaseActivity() {

    /**
     * Last list response; it is lateinit and is assigned only inside the success callback of
     * getListData.
     */
    private lateinit var model: WorkListBean
    /**
     * Server entries in response order; a bean's index here is also its index in mData.
     */
    var List_Data = ArrayList<WorkListBean.DataBean.WorklistBean>()
    /**
     * Adapter source, holding List_Data's entries followed by one "" when there is at least one
     * entry, so it mixes beans and a String.
     */
    var mData = ArrayList<Any>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_work_pritice_seconed)
        // Registration lets onMessageEvent receive events, including the ones getDelData posts.
        EventBus.getDefault().register(this)
        init_title("工作经历")
        getListData(true)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun init_title() {
        super.init_title()
        li_work_add2.setOnClickListener(this)
        LoadUtils.refresh(this, swipe_refresh, object : LoadUtils.WindowCallBack {
            override fun doWork() {
                getListData(true)
            }
        })
        LoadUtils.loading(this, swipe_refresh, recycle_list, false, object : LoadUtils.WindowCallBack {
            override fun doWork() {
            }
        })
        // SlimAdapter picks the row layout by element type: WorklistBean elements get the work
        // item layout and the String element gets the add layout.
        mAdapter = SlimAdapter.create().register(R.layout.item_work_expretice, object : SlimInjector<WorkListBean.DataBean.WorklistBean> {
            override fun onInject(bean: WorkListBean.DataBean.WorklistBean, injector: IViewInjector<out IViewInjector<*>>) {

                injector.text(R.id.tv_company_name, bean.companyName)
                injector.text(R.id.tv_company_work_year, "工作年限："+bean.workingLife)
                injector.text(R.id.tv_work_zhiwei, "职位："+bean.position)

                injector.text(R.id.tv_company_work_content, bean.workTask)
                injector.clicked(R.id.li_work, View.OnClickListener {

                })
                injector.clicked(R.id.li_workdel, View.OnClickListener {
                    PopupWindowNormalUtils.getInstance().getShareDialog(this@WorkPriticeSeconedActivity, "是否要删除该工作经历？", "取消", "确定", object : PopupWindowNormalUtils.PopupYearWindowCallBack {
                        override fun doWork() {
                            // Only the id is passed; the entry is found by it when the answer
                            // arrives.
                            getDelData(true, bean.id)
                        }
                    })
                })
            }
        }).register(R.layout.layout_add, object : SlimInjector<String> {
            override fun onInject(data: String?, injector: IViewInjector<out IViewInjector<*>>) {
                injector.visible(R.id.rel_add)
                injector.clicked(R.id.rel_add, View.OnClickListener {
                    startActivity(Intent(baseContext, AddWorkSeconedPriticeActivity::class.java))
                })
            }
        }).attachTo(recycle_list)
    }

    fun getListData(b: Boolean) {
        val request = NoHttp.createStringRequest(BaseHttpIP.WorkList, Const.POST)
        val user = SPutils.getCurrentUser(baseContext)
        request.addHeader("Authorization", user.token)
        CallServer.getRequestInstance().add(baseContext, 0, request, object : CustomHttpListener<WorkListBean>(baseContext, request, true, WorkListBean::class.java) {
            override fun doWork(data: WorkListBean, isOne: Boolean) {
                model = data
                // Both lists are cleared before refilling, so a refresh replaces the rows instead
                // of appending duplicates.
                mData.clear()
                List_Data.clear()
                List_Data.addAll(model.data.worklist)
                mData.addAll(List_Data)

                // trailing empty entry renders the add-item row
                if (!mData.isEmpty()) {
                    mData.add("")
                }

                mAdapter.updateData(mData).notifyDataSetChanged()
                showViews()
            }

            @Throws(JSONException::class)
            override fun onFinally(obj: JSONObject) {
                super.onFinally(obj)
                // Any code other than "200" shows the server's info text as a toast.
                if ("200" != obj.getString("code")) {
                    CommonUtil.showToask(baseContext, obj.getString("info"))
                }
                // Stops the pull-to-refresh spinner whenever onFinally runs, whatever the result
                // code.
                swipe_refresh.isRefreshing = false
            }
        }, true, b)
    }

    fun getDelData(z: Boolean, s: String) {
        val request = NoHttp.createStringRequest(BaseHttpIP.DelWork, Const.POST)
        val user = SPutils.getCurrentUser(baseContext)
        request.addHeader("Authorization", user.token)
        request.add("workId", s)
        CallServer.getRequestInstance().add(baseContext, 0, request, object : CustomHttpListener<CommonM>(baseContext, request, true, CommonM::class.java) {
            override fun doWork(data: CommonM?, isOne: Boolean) {
                data as CommonM
                showToast("删除成功")
                // The entry is found by id, so a reload or another delete meanwhile does not
                // remove the wrong row. Example: with three entries, mData is [a, b, c, ""];
                // deleting b leaves [a, c, ""] and List_Data [a, c].
                List_Data.firstOrNull { it.id == s }?.let {
                    List_Data.remove(it)
                    mData.remove(it)
                }
                mAdapter.notifyDataSetChanged()
                // A size of 1 means only the add-row string is left. Clearing it makes showViews
                // show the empty state. The "getData" post also reaches this activity's own
                // onMessageEvent, which reloads the list.
                if (mData.size == 1) {
                    mData.clear()
                    EventBus.getDefault().post(LocationMessageEvent("getData"))
                    EventBus.getDefault().post(LocationMessageEvent("SavePerMess"))
                }
                showViews()
            }

            @Throws(JSONException::class)
            override fun onFinally(obj: JSONObject) {
                super.onFinally(obj)
                if ("200" != obj.getString("code")) {
                    CommonUtil.showToask(baseContext, obj.getString("info"))
                }
            }
        }, true, z)
    }

    /**
     * An empty mData hides the list and shows li_work_add; any content, even just the add row,
     * shows the list instead.
     */
    fun showViews() {
        if (mData.isEmpty()) {
            swipe_refresh.visibility = View.GONE
            li_work_add.visibility = View.VISIBLE
        } else {
            swipe_refresh.visibility = View.VISIBLE
            li_work_add.visibility = View.GONE
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            // Opens the same add screen as the add row in the list.
            R.id.li_work_add2 -> startActivity(Intent(baseContext, AddWorkSeconedPriticeActivity::class.java))
        }
    }


    @Subscribe
    fun onMessageEvent(event: LocationMessageEvent) {
        if ("getData" == event.type) {
            // Reloads with false as the final request flag, while onCreate and pull-to-refresh
            // pass true.
            getListData(false)
        }
    }

}
