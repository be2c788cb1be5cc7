/*
 * Shows a user's activity records for one certificate in a RecyclerView and lets them open
 * AddActivityClassNumActivity to add more. inistance stores the record list, certificate id,
 * offline period and full flag, then starts a POST request whose success handler rereads the
 * offline period and calls setData. setData turns model.data into the adapter list, ending it with
 * an Int footer or, when there are no records, a String placeholder. The SlimAdapter built in
 * init_title then picks a layout by each item's type. The full flag and offline period are read
 * when rows bind, so they must be set before setData runs.
 */
package com.evnorix.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.evnorix.base.BaseFragment
import com.evnorix.bean.ActivityListBean
import com.evnorix.bean.ContinueStudayBean
import com.evnorix.education.AddActivityClassNumActivity
import com.evnorix.education.R
import com.evnorix.nohttp.CallServer
import com.evnorix.nohttp.CustomHttpListener
import com.evnorix.share.BaseHttpIP
import com.evnorix.share.Const
import com.evnorix.utils.CommonUtil
import com.evnorix.utils.LoadUtils
import com.evnorix.utils.SPutils
import com.evnorix.view.MySwipeRefreshLayout
import com.yolanda.nohttp.NoHttp
import net.idik.lib.slimadapter.SlimAdapter
import net.idik.lib.slimadapter.SlimInjector
import net.idik.lib.slimadapter.viewinjector.IViewInjector
import org.json.JSONObject

class ContinueStuday2Fragment : BaseFragment() {

    /**
     * Holds the record list that setData copies from; it is lateinit, so setData throws if it runs
     * before inistance has assigned it.
     */
    private lateinit var model:ActivityListBean
    /**
     * The mixed list handed to the adapter: DataBean rows followed by exactly one footer item.
     */
    var datas = ArrayList<Any>()
    var mId = ""
    /**
     * When this equals "1", both footer layouts hide their add button.
     */
    var mIsFull = ""
    /**
     * Inserted into the footer notice text, and overwritten from the first course of each
     * successful response.
     */
    var mOfflinePeriod = ""
    var list_Data = ArrayList<ActivityListBean.DataBean>()
    var introContent = "考试指南内容"
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        arguments
        val view = inflater!!.inflate(R.layout.fragment_continuestuday2, container, false)
        return view
    }

    /**
     * Stores the arguments on the instance it is called on and starts the request from that
     * instance, then returns a separately created fragment.
     */
    fun inistance(model: ActivityListBean,mId:String,offlinePeriod:String,isfull:String):ContinueStuday2Fragment{
        val fragment = ContinueStuday2Fragment()
        this.model  = model
        this.mId = mId
        mIsFull = isfull
        mOfflinePeriod = offlinePeriod
        getStudyData(false)
        return fragment
    }



    /**
     * Shows or hides the whole root view along with the menu visibility, and does nothing before
     * the view exists.
     */
    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        if (this.view == null) {
            return
        }
        if (menuVisible)
            this.view!!.visibility = View.VISIBLE
        else
            this.view!!.visibility = View.GONE
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init_title()
    }

    override fun init_title() {
        super.init_title()
        LoadUtils.loading(activity, null, view!!.findViewById<RecyclerView>(R.id.recycle_list2), false,
                object : LoadUtils.WindowCallBack {
                    override fun doWork() {
                    }
                })
        // One layout is registered per item type in datas: DataBean for record rows, Int for the
        // button footer and String for the empty placeholder, and SlimAdapter matches each item to
        // the injector of its type.
        mAdapter =
                SlimAdapter.create()
                        .register(R.layout.item_continuestuday2, object : SlimInjector<ActivityListBean.DataBean> {
                            override fun onInject(bean: ActivityListBean.DataBean, injector: IViewInjector<*>) {
                                injector.text(R.id.tv_activitynum_time,bean.activityTime+"至"+bean.activityendTime)
                                    .text(R.id.tv_activitynum_name,bean.activityName)
                                    .text(R.id.tv_activitynum_jigou,bean.sponsor)
                                    .text(R.id.tv_activitynum_address,bean.activityAddress)
                                    .with(R.id.tv_activitynum_statue, object : IViewInjector.Action<TextView>{
                                        override fun action(view: TextView) {
                                            // An activityType of "0" is shown as not passed and
                                            // "1" as passed; any other value, null included, is
                                            // shown as under review.
                                            if(bean.activityType == "0"){
                                                view.text = "未通过"
                                                view.setTextColor(resources.getColor(R.color.unPass_color))
                                            }else if(bean.activityType == "1"){
                                                view.text = "已通过"
                                                view.setTextColor(resources.getColor(R.color.Black))
                                            }else{
                                                view.text = "审核中"
                                                view.setTextColor(resources.getColor(R.color.ing_color))
                                            }
                                        }
                                    })
                            }

                        }).register(R.layout.item_button, object : SlimInjector<Int> {
                            override fun onInject(data: Int, injector: IViewInjector<*>) {
                                injector.clicked(R.id.bt_addactivitynum, object : View.OnClickListener {
                                    override fun onClick(v: View?) {
                                        // Passes mId as the "id" extra, so the opened screen works
                                        // on the same certificate.
                                        startActivity(
                                                Intent(activity, AddActivityClassNumActivity::class.java)
                                                        .putExtra("id",mId)
                                        )
                                    }
                                })
                                // mIsFull is read at bind time, so a change only shows after the
                                // next notifyDataSetChanged.
                                if(mIsFull == "1"){
                                    injector.gone(R.id.bt_addactivitynum)
                                }
                                // The notice text takes mOfflinePeriod as it is when the footer
                                // binds, so it reflects the value set by the latest response.
                                injector.text(R.id.tv_text1, "1.至多参加6场线下活动培训，每场活动最多可获得${mOfflinePeriod}学时;")
                            }
                        }).register(R.layout.layout_nullactivity, object : SlimInjector<String> {
                            // Bound only when setData found no records, so this layout replaces
                            // the list with its own add button and notice.
                            override fun onInject(data: String, injector: IViewInjector<*>) {
                                injector.clicked(R.id.bt_addactivitycenter, object : View.OnClickListener {
                                    override fun onClick(v: View?) {
                                        startActivity(
                                                Intent(activity, AddActivityClassNumActivity::class.java)
                                                        .putExtra("id",mId)
                                        )
                                    }
                                })
                                if(mIsFull == "1"){
                                    injector.gone(R.id.bt_addactivitycenter)
                                }
                                injector.text(R.id.tv_text2, "1.至多参加6场线下活动培训，每场活动最多可获得${mOfflinePeriod}学时;")

                            }
                        }).attachTo(view!!.findViewById<RecyclerView>(R.id.recycle_list2))
    }

    /**
     * Rebuilds datas from model.data, not from the response. For example, three records give [r1,
     * r2, r3, 1], which is three rows plus the button footer, while no records give [""], which is
     * only the placeholder. It expects init_title to have already assigned mAdapter.
     */
    fun setData(){
        datas.clear()
        list_Data.clear()
        list_Data.addAll(model.data)
        datas.addAll(list_Data)
        // The trailing item selects the footer: an Int shows the button layout, a String the empty layout
        if(!list_Data.isEmpty()) {
            datas.add(1)

        }else{
            datas.add("")
        }
        mAdapter.updateData(datas).notifyDataSetChanged()

    }


    /**
     * Posts the certificate id with the current user's token as the Authorization header;
     * isloading is passed straight through to CallServer.
     */
    private fun getStudyData(isloading: Boolean) {
        val request = NoHttp.createStringRequest(BaseHttpIP.KeepStudy, Const.POST)
        var model = SPutils.getCurrentUser(activity)
        request.addHeader("Authorization", model.token)
        request.add("usercertificateId",mId)
        CallServer.getRequestInstance().add(
                activity, 0,
                request, object : CustomHttpListener<ContinueStudayBean>(activity, request, true, ContinueStudayBean::class.java) {
            @SuppressLint("SetTextI18n")
            override fun doWork(data: ContinueStudayBean?, isOne: Boolean) {
                data as ContinueStudayBean
                // Takes the offline period from the first course only. An empty courseList leaves
                // the old value.
                if (data.data.courseList.isNotEmpty()) {
                    mOfflinePeriod = data.data.courseList[0].offlinePeriod
                }
                // Called after the offline period is updated, so the rebuilt footer shows the new
                // value.
                setData()
            }
            override fun onFinally(obj: JSONObject) {
                super.onFinally(obj)
                // Runs on every finished request, whatever its code, so the refresh spinner always
                // stops while the view still exists.
                this@ContinueStuday2Fragment.view?.findViewById<MySwipeRefreshLayout>(R.id.swipe_refreshhome)?.isRefreshing = false
                // A code other than "200" shows the server's info text as a toast; getString
                // throws a JSONException if code or info is absent.
                if ("200" != obj.getString("code")) {
                    CommonUtil.showToask(activity, obj.getString("info"))
                }
            }
        }, true, isloading)
    }
}
