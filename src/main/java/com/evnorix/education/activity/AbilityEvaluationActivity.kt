/*
 * Loads the current user's ability ratings from the radarPage2 endpoint, plots them on the polygon
 * view and fills each ability's grade icon and grade name. The shared `list` keeps the response's
 * ability entries in server order, and onClick reads it by fixed positions, so the ability rows
 * depend on a completed load and on the server's entry order. Tapping a row first requests that
 * ability's subjects and, on success, opens ServiceCapabilityActivity with the ability id and a
 * title. An EventBus event typed "刷新能力测评" reloads the data without a dialog; the registration in
 * onCreate is paired with unregister in onDestroy.
 */
package com.evnorix.education.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.evnorix.base.BaseActivity
import com.evnorix.education.AbilityEvaluationDetailsActivity
import com.evnorix.education.R
import com.evnorix.model.LocationMessageEvent
import com.evnorix.model.RadarPage2M
import com.evnorix.model.SubjectListM
import com.evnorix.nohttp.CallServer
import com.evnorix.nohttp.CustomHttpListener
import com.evnorix.share.BaseHttpIP
import com.evnorix.share.Const
import com.evnorix.utils.CommonUtil
import com.evnorix.utils.ToolUtils
import com.yolanda.nohttp.NoHttp
import kotlinx.android.synthetic.main.activity_ability_evaluation.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject

class AbilityEvaluationActivity : BaseActivity(), View.OnClickListener {
    /**
     * Ability entries from the latest radar response, replaced wholesale on every load and indexed
     * by position in onClick.
     */
    var list: ArrayList<RadarPage2M.DataBean.AbilityListBean> = ArrayList()
    /**
     * Chart ratings in the order of the label list built in getMessData, not in server order.
     */
    val values = ArrayList<Float>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ability_evaluation)
        EventBus.getDefault().register(this)
        changeTitle("能力测评", "我的能力")
        init_title()
        getMessData(true)
    }

    override fun init_title() {
        super.init_title()
        tv_nav_right.setOnClickListener {
            startActivity(Intent(baseContext, AbilityActivity::class.java))
        }
        // Configures the chart outline; the values and labels arrive later in getMessData's
        // success callback.
        polygonview.edgeNumber = 5
        polygonview.lineColor = resources.getColor(R.color.bluelinecolor)
        polygonview.innerColor = resources.getColor(R.color.white)
    }

    override fun onClick(v: View) {

        // Indexes refer to the server's list order, which differs from the chart labels: 财务 is
        // index 1 here but the sixth label on the chart. The 能力综合 row reads index 6, so the
        // response must hold at least seven entries.
        if (list.isEmpty() && v.id != R.id.tv_seedetail) return
        when (v.id) {
            R.id.re_fzability -> {
                getTMData(true, list.get(3).abilityitemId, "发展能力")
            }
            R.id.re_zhability -> {
                getTMData(true, list.get(6).abilityitemId, "能力综合")
            }
            R.id.re_cwability -> {
                getTMData(true, list.get(1).abilityitemId, "财务能力")
            }
            R.id.rl_fw -> {
                getTMData(true, list.get(0).abilityitemId, "服务能力")
            }

            R.id.re_glability -> {
                getTMData(true, list.get(5).abilityitemId, "管理能力")
            }
            R.id.re_whability -> {
                getTMData(true, list.get(2).abilityitemId, "维护能力")
            }
            R.id.re_yxability -> {
                getTMData(true, list.get(4).abilityitemId, "营销能力")
            }
            // Hands over the string ratings in chart label order, as filled by the last successful
            // load.
            R.id.tv_seedetail -> {
                var intent = Intent(baseContext, AbilityEvaluationDetailsActivity::class.java)
                intent.putStringArrayListExtra("list", valuesStr)
                startActivity(intent)
            }
        }

    }

    /**
     * String copies of the chart ratings, kept parallel to values for the details screen.
     */
    val valuesStr = ArrayList<String>()
    //获取能力雷达图数据
    fun getMessData(showDialog: Boolean) {
        var request = NoHttp.createStringRequest(BaseHttpIP.radarPage2, Const.POST)
        val userInfo = com.evnorix.utils.SPutils.getCurrentUser(baseContext)
        request.addHeader("Authorization", userInfo.token)

        CallServer.getRequestInstance().add(baseContext, 0, request, object :
            CustomHttpListener<Any>(baseContext, request, true, RadarPage2M::class.java) {
            override fun doWork(data: Any, isOne: Boolean) {
                data as RadarPage2M
                // Clearing first keeps repeated refresh events from appending a second set of
                // points.
                values.clear()
                valuesStr.clear()
                var ar = ArrayList<String>()
                ar.add("服务能力")
                ar.add("管理能力")
                ar.add("营销能力")
                ar.add("发展能力")
                ar.add("维护能力")
                ar.add("财务能力")
                valuesStr.clear()
                // Orders ratings by label: each label scans every entry and keeps those whose
                // abilityitem plus "能力" equals it, so an entry "服务" lands first. An entry "能力综合"
                // never matches any label and stays off the chart. A missing entry adds nothing
                // and shifts later values; a duplicate adds two.
                ar.forEach { name ->
                    data.data.abilityList.forEach {
                        if (name == it.abilityitem + "能力") {
                            var s1 = it.rait
                            values.add(it.rait.toFloat())
                            valuesStr.add(it.rait.toString())
                        }
                    }
                }
                polygonview.setPolygonValues(values)
                polygonview.setTextLabels(ar)
                list.clear()
                // Keeps the full response list, including 能力综合, for the position lookups in
                // onClick.
                list.addAll(data.data!!.abilityList!!)
                // Matches by abilityitem rather than position, so each icon and grade text find
                // their entry whatever the server order.
                list.forEach {
                    if (it.abilityitem == "服务") {
                        ToolUtils.setImageViewPic(baseContext, imv_service, R.mipmap.mo_340190, it.duanIcon)
                        tv_service.setText(it.gradeName)
                    } else if (it.abilityitem == "财务") {
                        ToolUtils.setImageViewPic(baseContext, imv_caiwu, R.mipmap.mo_340190, it.duanIcon)
                        tv_caiwu.setText(it.gradeName)
                    } else if (it.abilityitem == "管理") {
                        ToolUtils.setImageViewPic(baseContext, imv_manager, R.mipmap.mo_340190, it.duanIcon)
                        tv_manager.setText(it.gradeName)
                    } else if (it.abilityitem == "营销") {
                        ToolUtils.setImageViewPic(baseContext, imv_yingxiao, R.mipmap.mo_340190, it.duanIcon)
                        tv_yingxiao.setText(it.gradeName)
                    } else if (it.abilityitem == "维护") {
                        ToolUtils.setImageViewPic(baseContext, imv_weihu, R.mipmap.mo_340190, it.duanIcon)
                        tv_weihu.setText(it.gradeName)
                    } else if (it.abilityitem == "发展") {
                        ToolUtils.setImageViewPic(baseContext, imv_fazhan, R.mipmap.mo_340190, it.duanIcon)
                        tv_fazhan.setText(it.gradeName)
                    } else if (it.abilityitem == "能力综合") {
                        ToolUtils.setImageViewPic(baseContext, imv_zh, R.mipmap.mo_340190, it.duanIcon)
                        tv_zh.setText(it.gradeName)
                    }
                }

            }

            override fun onFinally(obj: JSONObject) {
                super.onFinally(obj)
                // A code other than "200" shows the server's info message as a toast.
                if ("200" != obj.getString("code")) {
                    CommonUtil.showToask(baseContext, obj.getString("info"))
                }
            }
        },
            true, showDialog)

    }

    /**
     * Requests the subject list for one ability; the parsed response is not read, and success only
     * decides whether the next screen opens with the id and title.
     */
    fun getTMData(showDialog: Boolean, id: String, title: String) {
        var request = NoHttp.createStringRequest(BaseHttpIP.getSubject, Const.POST)
        val userInfo = com.evnorix.utils.SPutils.getCurrentUser(baseContext)
        request.addHeader("Authorization", userInfo.token)
        request.add("abilityitemId", id)

        CallServer.getRequestInstance().add(baseContext, 0, request, object :
            CustomHttpListener<Any>(baseContext, request, true, SubjectListM::class.java) {
            override fun doWork(data: Any, isOne: Boolean) {
                data as SubjectListM
                var intent = Intent(baseContext, ServiceCapabilityActivity::class.java)
                intent.putExtra("title", title)
                intent.putExtra("id", id)
                startActivity(intent)

            }

            override fun onFinally(obj: JSONObject) {
                super.onFinally(obj)
                if ("200" != obj.getString("code")) {
                    CommonUtil.showToask(baseContext, obj.getString("info"))
                }
            }
        },
            true, showDialog)

    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)

    }

    /**
     * Reloads silently when another screen posts the ability-test refresh event; other event types
     * are ignored.
     */
    @Subscribe
    fun onMessageEvent(event: LocationMessageEvent) {
        if ("刷新能力测评" == event.type) {
            getMessData(false)
        }
    }
}
