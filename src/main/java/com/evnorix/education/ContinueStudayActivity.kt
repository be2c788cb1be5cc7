/*
 * Shows a continuing-education certificate's study hours on two tabs: course hours and activity
 * hours. Two POST requests, both keyed by the "id" intent extra, fill the header text views and
 * hand their beans to the two fragments. The course response stores the offline hours in
 * offlinePeriod, and the activity response later passes that value, with isFull, to the second
 * fragment. Swipe-to-refresh and a matching EventBus event both re-run the same pair of requests.
 */
package com.evnorix.education

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.v4.app.Fragment
import android.view.View

import com.evnorix.base.BaseActivity
import com.evnorix.bean.ActivityListBean
import com.evnorix.bean.ContinueStudayBean
import com.evnorix.fragment.ContinueStuday2Fragment
import com.evnorix.fragment.ContinueStudayFragment
import com.evnorix.fragment.MyPagerAdapter
import com.evnorix.model.LocationMessageEvent
import com.evnorix.nohttp.CallServer
import com.evnorix.nohttp.CustomHttpListener
import com.evnorix.share.BaseHttpIP
import com.evnorix.share.Const
import com.evnorix.utils.CommonUtil
import com.evnorix.utils.LoadUtils
import com.evnorix.utils.SPutils
import com.yolanda.nohttp.NoHttp

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_continue_studay.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject

/**
 *证明关联继续教育课程信息
 */
class ContinueStudayActivity : BaseActivity() {

    /**
     * Tab labels given to the pager adapter; they must stay in the same order as fragments and
     * mTitles.
     */
    var list_Tab: ArrayList<String> = ArrayList()
    lateinit var maAdapter: MyPagerAdapter
    var fragments: ArrayList<Fragment> = ArrayList()
    private lateinit var fragmentT: ContinueStudayFragment
    private lateinit var fragment2: ContinueStuday2Fragment
    /**
     * Set from the course response and read when the activity response arrives, so the second
     * fragment gets whatever value the course request last stored.
     */
    var offlinePeriod = "";
    /**
     * Taken from the "isFull" intent extra only when it is non-null and non-empty; otherwise it
     * stays empty.
     */
    var isFull = ""//1.已完成

    var mTitles = arrayOf("课程学时", "活动学时")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_continue_studay)
        EventBus.getDefault().register(this)
        init_title("继续教育", "学习证明")
        getStudyData(true)
        getStudy2Data(false)
        // The extra is read once as a null check and again before it is assigned, so the
        // empty-string check never runs on null.
        if (intent.getStringExtra("isFull") != null) {
            if (intent.getStringExtra("isFull").length > 0) {
                isFull = intent.getStringExtra("isFull");
            }
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun init_title() {
        super.init_title()
        // A pull on the refresh control reloads both tabs; only the course request's onFinally
        // clears the spinner.
        LoadUtils.refresh(this, swipe_refreshhome, object : LoadUtils.WindowCallBack {
            override fun doWork() {
                getStudyData(true)
                getStudy2Data(false)
            }
        })

        appbar_layout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout, i: Int) {
                // The offset is 0 when the app bar is fully expanded and negative as it collapses;
                // for example, -40 while idle disables the pull, and 0 enables it again.
                if (i >= 0) {
                    swipe_refreshhome.isEnabled = true
                } else {
                    if (!swipe_refreshhome.isRefreshing) {
                        //非刷新状态下不允许下拉刷新
                        swipe_refreshhome.isEnabled = false
                    }
                }
            }
        })
        tv_nav_right.setOnClickListener(this)


        // With only two pages, a limit of 3 keeps both fragments alive, so either one can receive
        // data whichever tab is showing.
        viewpager_continuestuday.setOffscreenPageLimit(3)
        list_Tab.add("课程学时")
        list_Tab.add("活动学时")
        fragmentT = ContinueStudayFragment()
        val bundle = Bundle()
        fragmentT.arguments = bundle
        fragments.add(fragmentT)

        fragment2 = ContinueStuday2Fragment()
        val bundle2 = Bundle()
        fragment2.arguments = bundle2
        fragments.add(fragment2)
        maAdapter = MyPagerAdapter(supportFragmentManager, fragments, list_Tab)
        viewpager_continuestuday.setAdapter(maAdapter)
        tab_continuestuday.setViewPager(viewpager_continuestuday, mTitles)

    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            // Opens the proof screen and forwards the same certificate id.
            R.id.tv_nav_right -> {
                startActivity(
                    Intent(this@ContinueStudayActivity, StudayProveActivity::class.java)
                        .putExtra("id", intent.getStringExtra("id"))
                )
            }
        }
    }

    //首先得到自己的想要的数据
    private fun getStudyData(isloading: Boolean) {
        // The certificate id is sent as usercertificateId with the current user's token; the last
        // argument of add is this method's isloading flag.
        val request = NoHttp.createStringRequest(BaseHttpIP.KeepStudy, Const.POST)
        var user = SPutils.getCurrentUser(baseContext)
        request.addHeader("Authorization", user.token)
        request.add("usercertificateId", intent.getStringExtra("id"))
        CallServer.getRequestInstance().add(
            baseContext, 0, request,
            object : CustomHttpListener<Any>(
                baseContext,
                request,
                true,
                ContinueStudayBean::class.java
            ) {
                @SuppressLint("SetTextI18n")
                override fun doWork(`object`: Any, isOne: Boolean) {
                    val bean = `object` as ContinueStudayBean
                    tv_cintinue_name.setText(bean.data.courseList.get(0).certificateName) //证明名称
                    tv_continue_givetime.setText(bean.data.courseList.get(0).awardTime) //发放日期
                    tv_continue_youxiaoqi.setText(bean.data.courseList.get(0).validity) //有效期
                    tv_continue_classnum.setText(bean.data.courseList.get(0).getTagetPeriod() + "学时") //应获学时
                    offlinePeriod = bean.data.courseList.get(0).getOfflinePeriod() //线下课程学时
                    // Empty hour strings are replaced with "0" before the toInt call below.
                    if (bean.data.courseList.get(0).getUserperiod().length == 0) {
                        bean.data.courseList.get(0).setUserperiod("0")
                    }
                    if (bean.data.courseList.get(0).getSumperiod().length == 0) {
                        bean.data.courseList.get(0).setSumperiod("0")
                    }
                    tv_continue_getclassnum.setText(bean.data.courseList.get(0).getUserperiod() + "学时") //已获课程学时
                    // When finished, the activity hours are the total minus the course hours; for
                    // example, a total of 30 with 12 course hours shows "18学时". Otherwise the raw
                    // total is shown.
                    if (bean.data.courseList.get(0).getIsFull() == "1") { //是否完成 1.已完成
                        tv_continue_getactivitynum.setText((bean.data.courseList.get(0)
                            .getSumperiod().toInt() - bean.data
                            .courseList.get(0).getUserperiod().toInt()).toString() + "学时")
                    } else {
                        tv_continue_getactivitynum.setText(
                            bean.data
                                .courseList.get(0).getSumperiod() + "学时"
                        )
                    }
                    val id: String = intent.getStringExtra("id")
                    // The whole bean and the id go to the first tab's fragment, after the header
                    // views are filled.
                    fragmentT.inistance(bean, id)
                }

                override fun onFinally(jsonObject: JSONObject) {
                    super.onFinally(jsonObject)
                    swipe_refreshhome.isRefreshing = false
                    // A code other than "200" shows the server's "info" text as a toast; the
                    // spinner is cleared either way.
                    if ("200" != jsonObject.getString("code")) {
                        CommonUtil.showToask(
                            baseContext,
                            jsonObject.getString("info")
                        )
                    }
                }
            }, true, isloading
        )
    }

    //首先得到自己的想要的数据
    private fun getStudy2Data(isloading: Boolean) {
        // Same certificate id and token as the course request, but sent to the activity-list
        // endpoint.
        val request = NoHttp.createStringRequest(BaseHttpIP.ActiveyList, Const.POST)
        var user = SPutils.getCurrentUser(this)
        request.addHeader("Authorization", user.token)
        request.add("usercertificateId", intent.getStringExtra("id"))
        CallServer.getRequestInstance().add(
            this, 0, request,
            object : CustomHttpListener<Any>(
                this,
                request,
                true,
                ActivityListBean::class.java
            ) {
                @SuppressLint("SetTextI18n")
                override fun doWork(`object`: Any, isOne: Boolean) {
                    val bean = `object` as ActivityListBean
                    val id: String = intent.getStringExtra("id")
                    // The second fragment needs offlinePeriod from the course response and isFull
                    // from the intent alongside the activity list.
                    fragment2.inistance(bean, id, offlinePeriod, isFull)

                }

                override fun onFinally(jsonObject: JSONObject) {
                    super.onFinally(jsonObject)

                }
            }, true, isloading
        )
    }
    @Subscribe
    fun onMessageEvent(event: LocationMessageEvent) {
        // Only events with this exact type reload anything; both requests run again with isloading
        // set to false.
        if ("更新继续教育有效期" == event.type) {
            getStudyData(false)
            getStudy2Data(false)
        }
    }

}
