/*
 * Shows the current user's education records in a pull-to-refresh list, lets the user delete one
 * after a confirmation dialog, and opens the add screen. onCreate registers with EventBus and
 * loads the list. getListData posts with the stored user's token and rebuilds List_Data and mData,
 * adding an Int footer row after the records. getDelData removes the entry with the deleted id
 * from both lists. showViews switches between the list and the empty add layout, and
 * "刷新education" or "getData" events reload the list.
 */
package com.evnorix.education

import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.view.View

import com.evnorix.base.BaseActivity
import com.evnorix.base.showToast
import com.evnorix.bean.EducationListBean
import com.evnorix.bean.User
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

import kotlinx.android.synthetic.main.activity_education_experience.*

import net.idik.lib.slimadapter.SlimAdapter
import net.idik.lib.slimadapter.SlimInjector
import net.idik.lib.slimadapter.viewinjector.IViewInjector

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject

class EducationExperienceActivity :BaseActivity() {
    /**
     * Holds only the server's records, the same objects that start mData; a delete removes the
     * record from both.
     */
    var List_Data : ArrayList<EducationListBean.DataBean.EduationListBean> = ArrayList()
    /**
     * The adapter's backing list mixes record beans with one trailing Int, and the adapter picks
     * the layout for each row by the item's type.
     */
    var mData : ArrayList<Any> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_education_experience)
        // Registering here is required before onMessageEvent can receive the reload events posted
        // by this or other screens.
        EventBus.getDefault().register(this)
        init_title("教育经历")

        getListData(true)
    }
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
    override fun init_title() {
        super.init_title()
        li_education_add1.setOnClickListener(this)
        LoadUtils.loading(this,swipe_refresh,recycle_list,false,object:LoadUtils.WindowCallBack{
            override fun doWork() {

            }
        })
        // Pull-to-refresh repeats the full list request, replacing the current contents.
        LoadUtils.refresh(this,swipe_refresh,object:LoadUtils.WindowCallBack{
            override fun doWork() {
                getListData(true)
            }
        })

        // Record rows use item_education; the Int footer row uses view_addeducation.
        mAdapter = SlimAdapter.create().register<EducationListBean.DataBean.EduationListBean>(R.layout.item_education,object :SlimInjector<EducationListBean.DataBean.EduationListBean>{
            override fun onInject(data: EducationListBean.DataBean.EduationListBean?, injector: IViewInjector<*>) {
                injector.text(R.id.tv_education_name,data!!.schoolName)
                        .text(R.id.tv_educatin_xueli,"学历："+data.qualifiCations)
                        .text(R.id.tv_educatin_zhuanye,"专业："+data.major)
                        .text(R.id.tv_educatin_time,"就读时间："+data.learnStartTime+"至"+data.learnEndTime)
                        .clicked(R.id.li_education,object :View.OnClickListener{
                            override fun onClick(v: View?) {
                            }
                        })
                        .clicked(R.id.li_educationdel,object :View.OnClickListener{
                            override fun onClick(v: View?) {
                                PopupWindowNormalUtils.getInstance().getShareDialog(this@EducationExperienceActivity,"是否要删除该教育经历？","取消","确定",object :PopupWindowNormalUtils.PopupYearWindowCallBack{
                                    override fun doWork() {
                                        // Only the id is passed; the record is found by it when
                                        // the answer arrives.
                                        getDelData(true,data.id)
                                    }
                                })
                            }
                        })
            }
        }
        ).register(R.layout.view_addeducation,object :SlimInjector<Int>{
            // The footer row's value is ignored; it only wires the add button that opens the add
            // screen.
            override fun onInject(data: Int?, injector: IViewInjector<*>) {
                injector.clicked(R.id.li_education_add2,object :View.OnClickListener{
                    override fun onClick(v: View?) {
                        startActivity(Intent(this@EducationExperienceActivity,
                                AddEducationSeconedActivity::class.java))
                    }
                })
            }
        }).attachTo(recycle_list)

    }


    private fun getListData(choice: Boolean){
        val request : Request<String> = NoHttp.createStringRequest(BaseHttpIP.EducationList, Const.POST);
        var user : User = SPutils.getCurrentUser(baseContext)
        request.addHeader("Authorization",user.token)
        // The listener parses the response into EducationListBean and passes it to doWork;
        // onFinally receives the raw JSON.
        CallServer.getRequestInstance().add(baseContext, 0,
                request, object :CustomHttpListener<EducationListBean>(baseContext,request,true,EducationListBean::class.java){
            override fun doWork(data: EducationListBean?, isOne: Boolean) {
                val model = data as EducationListBean
                // Both lists are cleared first, so a refresh replaces the rows instead of
                // appending to them.
                mData.clear()
                List_Data.clear()
                List_Data.addAll(model.data.eduationList)
                mData.addAll(List_Data)
                // trailing footer item for the "add" row
                if(mData.size>0) {
                    // With two records mData becomes [r0, r1, 1]; with none no footer is added,
                    // leaving the list empty.
                    mData.add(1)
                }
                mAdapter.updateData(mData).notifyDataSetChanged()
                showViews()
            }

            override fun onFinally(obj: JSONObject) {
                super.onFinally(obj)
                // A response code other than "200" shows the server's info text as a toast.
                if("200" != obj.getString("code")){
                    CommonUtil.showToask(baseContext,obj.getString("info"))
                }
                // Stopping the spinner in onFinally ends a pull-to-refresh on both success and
                // error responses.
                var swipe_refresh : SwipeRefreshLayout = findViewById(R.id.swipe_refresh)
                swipe_refresh.isRefreshing = false
            }
        },true,choice)
    }

    internal fun getDelData(choice: Boolean,id:String){
        val request : Request<String> = NoHttp.createStringRequest(BaseHttpIP.DelEduation, Const.POST);
        var user : User = SPutils.getCurrentUser(baseContext)
        request.addHeader("Authorization",user.token)
        request.add("eduationId",id)
        CallServer.getRequestInstance().add(baseContext, 0,
                request, object :CustomHttpListener<CommonM>(baseContext,request,true,CommonM::class.java){
            override fun doWork(data: CommonM?, isOne: Boolean) {
                data as CommonM
                showToast("删除成功")
                // The record is found by id, so a reload or another delete meanwhile does not
                // remove the wrong row: with mData [r0, r1, 1], deleting r0 leaves [r1, 1].
                List_Data.firstOrNull { it.id == id }?.let {
                    List_Data.remove(it)
                    mData.remove(it)
                }
                mAdapter.notifyDataSetChanged()
                // only the footer item is left
                if(mData.size==1){
                    // Clearing drops the orphaned footer. The "getData" event is also handled by
                    // this activity's own subscriber, which reloads the list.
                    mData.clear()
                    EventBus.getDefault().post(LocationMessageEvent("SavePerMess"))
                    EventBus.getDefault().post(LocationMessageEvent("getData"))
                }
                // Visibility depends on List_Data, so deleting the last record brings back the
                // empty add layout.
                showViews()
            }

            override fun onFinally(obj: JSONObject) {
                super.onFinally(obj)
                if("200" != obj.getString("code")){
                    CommonUtil.showToask(baseContext,obj.getString("info"))
                }
            }
        },true,choice)
    }
    override fun onClick(v: View?) {
        super.onClick(v)
        // Either add button opens the same add screen: li_education_add1 in the empty layout or
        // li_education_add2 in the footer row.
        if(v?.id==R.id.li_education_add1||v?.id==R.id.li_education_add2){
            startActivity(Intent(this, AddEducationSeconedActivity::class.java))
        }
    }

     fun showViews(){
        // The decision uses List_Data rather than mData, so the footer row never counts as
        // content.
        if(List_Data.size!=0){
            li_educatuionadd.visibility = View.GONE
            swipe_refresh.visibility = View.VISIBLE
        }else{
            li_educatuionadd.visibility = View.VISIBLE
            swipe_refresh.visibility = View.GONE
        }
    }

    @Subscribe
    fun onMessageEvent(event: LocationMessageEvent) {
        // Both event types trigger the same full reload with the loading flag set.
        if ("刷新education" == event.type) {
            getListData(true)
        }else  if("getData"==event.type){
            getListData(true)
        }
    }
}
