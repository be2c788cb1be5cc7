/*
 * Shows the user's training-experience list from the server and lets them delete an entry after a
 * confirm dialog or open the add screen. getListData rebuilds two lists: List_Data holds only the
 * beans, and mData is what the adapter shows, which is the same beans plus a trailing Int footer
 * row. getDelData removes the bean with the deleted id from both lists, and showViews switches
 * between the empty prompt and the list. The activity registers on EventBus so that a "getData"
 * LocationMessageEvent reloads the list, which the delete path posts after the last entry is
 * removed.
 */
package com.evnorix.education

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.evnorix.base.BaseActivity
import com.evnorix.base.showToast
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

import kotlinx.android.synthetic.main.activity_train_experience.*

import net.idik.lib.slimadapter.SlimAdapter

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject

//培训经历
class TrainExperienceActivity : BaseActivity() {

    /**
     * Beans only, in server order; index i here is also index i in mData because the beans always
     * come before the footer.
     */
    var List_Data = ArrayList<TrainListBean.DataBean.TrainlistBean>()
    /**
     * Adapter data: the beans, then an Int 1 when there is at least one bean, drawn with
     * layout_nullview. For example, 3 beans give a size of 4.
     */
    var mData= ArrayList<Any>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_train_experience)
        // Registration is what lets onMessageEvent receive the reload event posted from
        // getDelData.
        EventBus.getDefault().register(this)
        init_title("培训经历")
        init_Listener()
        getListData(true)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun init_title() {
        super.init_title()
        // The load callback is empty, so there is no paging and the whole list comes from one
        // request.
        LoadUtils.loading(this@TrainExperienceActivity, swipe_refresh, recycle_list,false, object : LoadUtils.WindowCallBack {
            override fun doWork() {
            }
        })
        LoadUtils.refresh(this@TrainExperienceActivity, swipe_refresh, object : LoadUtils.WindowCallBack {
            override fun doWork() {
                // Pull-to-refresh refetches and replaces the full list.
                getListData(true)
            }
        })
        // Bean rows swap dashes in both dates for slashes, so "yyyy-MM-dd" shows as "yyyy/MM/dd".
        // The Int footer row is registered to the null-view layout with no binding.
        mAdapter = SlimAdapter.create().register<TrainListBean.DataBean.TrainlistBean>(R.layout.item_train) { bean, injector ->
            injector.text(R.id.tv_train_name, bean.organizationContent)
                    .text(R.id.tv_train_place, bean.organization)
                    .text(R.id.tv_train_time, "${bean.cultivatestartDate.replace("-", "/")} - ${bean.cultivateendDate.replace("-", "/")}")
                    .clicked(R.id.li_traindel) {
                        PopupWindowNormalUtils.getInstance().getShareDialog(this@TrainExperienceActivity, "是否要删除该培训经历？", "取消", "确定",object :PopupWindowNormalUtils.PopupYearWindowCallBack{
                            override fun doWork() {
                                // Only the id is passed; the bean is found by it when the
                                // answer arrives.
                                getDelData(true, bean.id)
                            }

                        })
                    }
        }.register<Int>(R.layout.layout_nullview) { t, injector -> }.attachTo(recycle_list)
    }

    fun init_Listener(){
        // Both add controls go to onClick, which opens AddTrainExperienceActivity.
        li_train_add2.setOnClickListener(this@TrainExperienceActivity)
        tv_train_add2.setOnClickListener(this@TrainExperienceActivity)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id){
            R.id.li_train_add2,R.id.tv_train_add2->{
                startActivity(Intent(this@TrainExperienceActivity, AddTrainExperienceActivity::class.java))
            }
        }
    }

    /**
     * 获取数据列表
     */
    private fun getListData(isLoading: Boolean) {
        val request = NoHttp.createStringRequest(BaseHttpIP.TrainList, Const.POST)
        request.addHeader("Authorization", SPutils.getCurrentUser(this).token)
        // The response is parsed as TrainListBean and the auth token goes in the header.
        CallServer.getRequestInstance().add(baseContext, 0, request,object : CustomHttpListener<Any>(baseContext, request, true,TrainListBean::class.java) {
            override fun doWork(data: Any, isOne: Boolean) {
                data as TrainListBean
                // Both lists are cleared first so a reload replaces the data instead of appending
                // to it.
                List_Data.clear()
                mData.clear()
                List_Data.addAll(data.data.trainlist)
                mData.addAll(List_Data)
                // The footer is added only when there are beans, so an empty result leaves mData
                // empty.
                if (!List_Data.isEmpty()) {
                    mData.add(1)
                }
                mAdapter.updateData(mData).notifyDataSetChanged()
                showViews()
            }

            override fun onFinally(jo: JSONObject?) {
                super.onFinally(jo)
                // Stops the pull-to-refresh spinner in onFinally.
                swipe_refresh.isRefreshing = false
            }
        }, true, isLoading)
    }

    //删除培训经历
    fun getDelData(isLoading: Boolean, reason: String){
        val request = NoHttp.createStringRequest(BaseHttpIP.DelTrain, Const.POST)
        request.addHeader("Authorization",  SPutils.getCurrentUser(baseContext).token)
        // `reason` carries the bean id chosen in the dialog.
        request.add("trainId", reason)
        CallServer.getRequestInstance().add(baseContext, 0, request, object : CustomHttpListener<Any>(baseContext, request, true,CommonM::class.java) {
            override fun doWork(data: Any?, isOne: Boolean) {
                data as CommonM
                showToast("删除成功")
                // The bean is found by id, so a reload or another delete meanwhile does not
                // remove the wrong row. It is the same object in both lists.
                List_Data.firstOrNull { it.id == reason }?.let {
                    List_Data.remove(it)
                    mData.remove(it)
                }
                mAdapter.notifyDataSetChanged()
                // A size of 1 means only the footer is left. For example, 1 bean plus the footer
                // is 2, and after removal it is 1. mData is emptied and the event triggers a fresh
                // load.
                if(mData.size == 1){
                    mData.clear()
                    EventBus.getDefault().post(LocationMessageEvent("getData"))
                }
                showViews()
            }

            override fun onFinally(jo: JSONObject) {
                super.onFinally(jo)
                // Any code other than "200" shows the server's info text as a toast.
                if ("200" != jo.getString("code")) {
                    CommonUtil.showToask(baseContext, jo.getString("info"))
                }
            }
        }, true, isLoading)
    }

    //是否有经历
    fun showViews() {
        // The check uses List_Data, so the trailing footer in mData never counts as an entry.
        if (List_Data.isEmpty()) {
            li_train_add.visibility = View.VISIBLE
            tv_zhu.visibility = View.GONE
            tv_train_add2.visibility = View.GONE
            swipe_refresh.visibility = View.GONE
        } else {
            li_train_add.visibility = View.GONE
            tv_zhu.visibility = View.VISIBLE
            swipe_refresh.visibility = View.VISIBLE
            tv_train_add2.visibility = View.VISIBLE
        }
    }

    /**
     * EventBus回调
     * 刷新列表
     * @param event
     */
    @Subscribe
    fun onMessageEvent(event: LocationMessageEvent) {
        // Only the "getData" type reloads the list, and other LocationMessageEvent types are
        // ignored.
        if ("getData" == event.type) {
            getListData(true)
        }
    }
}
