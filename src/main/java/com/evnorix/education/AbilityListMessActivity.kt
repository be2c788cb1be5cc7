/*
 * Shows a refreshable list of abilities fetched from the radar endpoint, each row with an ability
 * name, a rank icon and a rank name, and opens a capability screen when a row is tapped. onCreate
 * sets the title, builds the adapter and loads with the loading flag on, while onResume and
 * pull-to-refresh reload. getData posts an authorized request, replaces the contents of dataaa
 * with the response's ability list and pushes it to the shared adapter. onFinally shows the server
 * message for any code other than 200 and always stops the refresh spinner.
 */
package com.evnorix.education

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import com.evnorix.base.BaseActivity
import com.evnorix.bean.RadarPage
import com.evnorix.nohttp.CallServer
import com.evnorix.nohttp.CustomHttpListener
import com.evnorix.share.BaseHttpIP
import com.evnorix.share.Const
import com.evnorix.education.activity.ServiceCapabilityActivity
import com.evnorix.utils.CommonUtil
import com.evnorix.utils.LoadUtils
import com.evnorix.utils.SPutils
import com.evnorix.utils.ToolUtils
import com.yolanda.nohttp.NoHttp
import com.yolanda.nohttp.rest.Request
import kotlinx.android.synthetic.main.activity_ability_list_mess.*

import net.idik.lib.slimadapter.SlimAdapter
import net.idik.lib.slimadapter.SlimInjector
import net.idik.lib.slimadapter.viewinjector.IViewInjector

import org.json.JSONObject

/**
 * 能力列表
 */
class AbilityListMessActivity : BaseActivity() {

    /**
     * Backing list for the adapter; it is cleared and refilled on every successful response, so
     * the rows mirror the latest fetch instead of accumulating.
     */
    var dataaa = java.util.ArrayList<RadarPage.DataBean.AbilityListBean>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ability_list_mess)
        init_title("能力天梯")
        getData(true)
    }

    /**
     * Android calls onResume right after onCreate, so the first open sends two requests, one with
     * isLoad true and this one with false; later returns to the screen reload with isLoad false.
     */
    override fun onResume() {
        super.onResume()
        getData(false)
    }

    override fun init_title() {
        super.init_title()

        LoadUtils.loading(baseContext, swipe_refresh, recycle_list, false, object : LoadUtils.WindowCallBack {
            override fun doWork() {

            }
        })
        // A pull-to-refresh reloads with isLoad true, the same way as the first load in onCreate.
        LoadUtils.refresh(baseContext, swipe_refresh, object : LoadUtils.WindowCallBack {
            override fun doWork() {
                getData(true)
            }
        })
        mAdapter = SlimAdapter.create()
                .register<RadarPage.DataBean.AbilityListBean>(R.layout.item_abilitymess, object : SlimInjector<RadarPage.DataBean.AbilityListBean>{
                    override fun onInject(bean: RadarPage.DataBean.AbilityListBean, injector: IViewInjector<out IViewInjector<*>>) {
                        // The label is abilityitem with the suffix appended, and the same string
                        // is passed as the capability screen's title.
                        injector.text(R.id.tv_abilitymess,bean.abilityitem + "能力")
                        injector.with(R.id.imv_abilitymess,object : IViewInjector.Action<View>{
                            override fun action(view: View) {
                                ToolUtils.setImageViewPic(baseContext,view as ImageView,R.mipmap.mo_340190,ToolUtils.getUrl(bean.duanIcon))
                            }
                        })
                        injector.text(R.id.tv_abilitymesss,bean.duanName)
                        injector.clicked(R.id.rl_abilitymess,object : View.OnClickListener{
                            override fun onClick(view: View) {
                                val mIntent = Intent(baseContext, ServiceCapabilityActivity::class.java)
                                mIntent.putExtra("title", bean.abilityitem + "能力")
                                // abilityitemId is passed under the "id" key, which identifies the
                                // ability for ServiceCapabilityActivity.
                                mIntent.putExtra("id", bean.abilityitemId)
                                startActivity(mIntent)
                            }

                        })
                    }

                })
                .attachTo(recycle_list)
    }

    private fun getData(isLoad: Boolean) {
        val request = NoHttp.createStringRequest(BaseHttpIP.radarPage, Const.POST)
        // Sends the token of the current user stored through SPutils as the Authorization header.
        request.addHeader("Authorization", SPutils.getCurrentUser(baseContext).token)
        CallServer.getRequestInstance().add(baseContext, 0, request, object : CustomHttpListener<Any>(baseContext, request
                , true, RadarPage::class.java) {
            // The listener was built with RadarPage::class.java, so the cast expects the payload
            // to be already parsed as RadarPage.
            override fun doWork(data: Any?, isOne: Boolean) {
                val data1 = data as RadarPage
                dataaa.clear()
                    val data = data1.data
                    dataaa.addAll(data.abilityList)
                mAdapter.updateData(dataaa).notifyDataSetChanged()
                }
            override fun onFinally(obj: JSONObject) {
                super.onFinally(obj)
                // A code other than "200" shows the server's info text as a toast, and the spinner
                // is reset either way so a failed refresh does not stay spinning.
                if ("200" != obj.getString("code"))
                    CommonUtil.showToask(baseContext, obj.getString("info"))
                swipe_refresh.isRefreshing = false
            }
        }, true, isLoad)

    }
}
