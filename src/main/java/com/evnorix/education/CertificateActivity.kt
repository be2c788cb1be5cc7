/*
 * Shows the signed-in user's certificate list, asks for confirmation before deleting an entry, and
 * opens AddCertificateActivity to add one. onCreate registers with EventBus, builds the adapter
 * and refresh hooks in init_title, then calls getListData. That call fills List_Data and mData,
 * and showViews then switches between the empty view and the list. A successful delete posts a
 * LocationMessageEvent "getData", which this activity's own onMessageEvent answers by calling
 * getListData again, so the list is reloaded from the server. Both requests send the stored user
 * token as the Authorization header.
 */
package com.evnorix.education

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.evnorix.base.BaseActivity
import com.evnorix.base.showToast
import com.evnorix.bean.CertificateLIstBean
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

import kotlinx.android.synthetic.main.activity_certificate.*

import net.idik.lib.slimadapter.SlimAdapter
import net.idik.lib.slimadapter.SlimInjector
import net.idik.lib.slimadapter.viewinjector.IViewInjector

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject

/**
 * 持有证书列表
 */
class CertificateActivity : BaseActivity(){

    /**
     * Holds only the certificate beans from the last load; showViews reads it to choose between
     * the empty view and the list.
     */
    var List_Data = ArrayList<CertificateLIstBean.DataBean.UserctListBean>()
    /**
     * The adapter's items: the beans in List_Data order, then one trailing Int, so bean rows share
     * indices with List_Data.
     */
    var mData = ArrayList<Any>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_certificate)
        // Must happen before any delete posts "getData", or onMessageEvent would never reload the
        // list.
        EventBus.getDefault().register(this)

        init_title("持有证书")
        init_Listener()

        getListData(true)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }


    override fun init_title() {
        super.init_title()
        // Pull-to-refresh reruns the full load with the loading indicator.
        LoadUtils.refresh(this, swipe_refresh, object : LoadUtils.WindowCallBack {
            override fun doWork() {
                getListData(true)
            }
        })

        // The load-more callback does nothing, because the whole list comes back in one request.
        LoadUtils.loading(this, swipe_refresh,recycle_list, false, object : LoadUtils.WindowCallBack {
            override fun doWork() {

            }
        })

        // SlimAdapter chooses a layout by item type: beans use item_certificate and the Int footer
        // uses layout_nullview.
        mAdapter = SlimAdapter.create()
                .register<CertificateLIstBean.DataBean.UserctListBean>(R.layout.item_certificate,object :SlimInjector<CertificateLIstBean.DataBean.UserctListBean> {
                    override fun onInject(data: CertificateLIstBean.DataBean.UserctListBean, injector: IViewInjector<out IViewInjector<*>>) {

                        injector.text(R.id.tv_certificate_name,data.certificateName)
                        injector.text(R.id.tv_certificate_time,"登记时间："+data.awardTime)
                        injector.text(R.id.tv_certificate_num,"证书编号："+data.certificateNum)
                        injector.clicked(R.id.li_certificatedel,object :View.OnClickListener{
                            override fun onClick(v: View?) {

                                PopupWindowNormalUtils.getInstance().getShareDialog(this@CertificateActivity,"是否要删除该证书？","取消", "确定", object : PopupWindowNormalUtils.PopupYearWindowCallBack {
                                    override fun doWork() {

                                        // The index comes from List_Data by equality at click
                                        // time. Because beans come first in mData, the same index
                                        // also addresses the row in mData.
                                        getDelData(true,data.id,List_Data.indexOf(data))

                                    }
                                })
                            }
                        })

                    }

                })


                .register(R.layout.layout_nullview,object :SlimInjector<Int> {
                    // The footer row binds no data; only its layout is shown.
                    override fun onInject(integer: Int?, injector: IViewInjector<out IViewInjector<*>>) {

                    }
                })
                .attachTo(recycle_list)

    }

    fun init_Listener(){
        li_certificate_add2.setOnClickListener(this)
        tv_certificate_add2.setOnClickListener(this)
    }

    /**
     * 获取资质证书列表
     */
    fun getListData(showLoading: Boolean) {


        val request = NoHttp.createStringRequest(BaseHttpIP.UserzsList, Const.POST)
        val user = SPutils.getCurrentUser(baseContext)
        request.addHeader("Authorization", user.token)


        // The listener parses the response into CertificateLIstBean before doWork receives it.
        CallServer.getRequestInstance().add(baseContext, 0, request, object : CustomHttpListener<Any>(baseContext, request, true, CertificateLIstBean::class.java) {

            override fun doWork(data: Any, isOne: Boolean) {

                val model = data as CertificateLIstBean

                // Both lists are rebuilt from scratch, so repeated loads never duplicate rows.
                mData.clear()
                List_Data.clear()
                List_Data.addAll(model.data.userctList)
                mData.addAll(List_Data)

                // trailing footer item
                if (!mData.isEmpty()){
                    // The footer is added only when there is at least one certificate. For
                    // example, 3 beans give an mData size of 4, while 0 beans give 0.
                    mData.add(1)
                }
                mAdapter.updateData(mData).notifyDataSetChanged()

                showViews()

            }

            override fun onFinally(obj: JSONObject) {
                super.onFinally(obj)
                // Any code other than "200" shows the server's info text as a toast; the refresh
                // spinner is stopped in every case.
                if ("200" != obj.getString("code")) {
                    CommonUtil.showToask(baseContext, obj.getString("info"))
                }
                swipe_refresh.isRefreshing = false
            }
        }, true, showLoading)
    }


    /**
     *  删除数据
     */
    internal fun getDelData(showLoading: Boolean, certificateId: String,poi:Int) {


        val request = NoHttp.createStringRequest(BaseHttpIP.DelCertificate, Const.POST)

        val user = SPutils.getCurrentUser(baseContext)

        request.addHeader("Authorization", user.token)
        // The server identifies the certificate to delete by the bean's id.
        request.add("certificateId",certificateId)

        CallServer.getRequestInstance().add(baseContext, 0, request, object :
                CustomHttpListener<Any>(baseContext, request, true, CommonM::class.java) {

            override fun doWork(data: Any?, isOne: Boolean) {

                data as CommonM

                showToast("删除成功")

                // For example, with beans at 0..2 and the footer at 3, deleting index 1 leaves two
                // beans and the footer.
                val idx = List_Data.indexOfFirst { it.id == certificateId }
                if (idx >= 0) {
                    List_Data.removeAt(idx)
                    mData.removeAt(idx)
                }
                mAdapter.notifyDataSetChanged()

                // Reaches onMessageEvent here and in any other subscriber, which triggers a reload
                // from the server.
                EventBus.getDefault().post(LocationMessageEvent("getData"))

                // only the footer item is left
                if (mData.size == 1){
                    // A size of 1 here means only the footer remains, so it is dropped as well.
                    mData.clear()
                }

                showViews()

            }

            override fun onFinally(obj: JSONObject) {
                super.onFinally(obj)
                if ("200" != obj.getString("code")) {
                    CommonUtil.showToask(baseContext, obj.getString("info"))
                }

            }
        }, true, showLoading)


    }


    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.tv_certificate_add2,R.id.li_certificate_add2 -> {
                // Passes the idCard extra this activity was started with straight through.
                startActivity(
                    Intent(this, AddCertificateActivity::class.java)
                        .putExtra("idCard", intent.getStringExtra("idCard"))
                )

            }
        }
    }

    fun showViews(){
        // An empty List_Data shows the add prompt and hides the list and the second add button.
        if(List_Data.isEmpty()){
            li_certificate_add.visibility = View.VISIBLE
            swipe_refresh.visibility = View.GONE
            tv_certificate_add2.visibility = View.GONE
        }else{
            li_certificate_add.visibility = View.GONE
            swipe_refresh.visibility = View.VISIBLE
            tv_certificate_add2.visibility = View.VISIBLE
        }
    }

    @Subscribe
    fun onMessageEvent(event: LocationMessageEvent) {
        // Only "getData" events trigger a reload; other types are ignored.
        if ("getData" == event.type) {
            getListData(true)
        }
    }
}
