/*
 * Shows the user's work score as an animated circular progress bar above a list of their work
 * entries, both loaded from the server with the saved user's token. onCreate registers with
 * EventBus, requests the data and then builds the adapter. The response clears and refills the
 * shared list, refreshes the adapter and starts the bar animation. A RefreshMessageEvent of type
 * "添加工作经历" triggers a reload without a dialog. onDestroy unregisters, then posts a
 * LocationMessageEvent to any other subscribers.
 */
package com.evnorix.education.activity

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.example.huan.progressbar.CircleBarView
import com.evnorix.base.BaseActivity
import com.evnorix.bean.MyWork
import com.evnorix.bean.User
import com.evnorix.education.AddWorkPriticeActivity
import com.evnorix.education.R
import com.evnorix.model.LocationMessageEvent
import com.evnorix.model.RefreshMessageEvent
import com.evnorix.nohttp.CallServer
import com.evnorix.nohttp.CustomHttpListener
import com.evnorix.share.BaseHttpIP
import com.evnorix.share.Const
import com.evnorix.utils.SPutils
import com.yolanda.nohttp.NoHttp
import java.text.DecimalFormat
import kotlinx.android.synthetic.main.activity_work_score.*
import net.idik.lib.slimadapter.SlimAdapter
import net.idik.lib.slimadapter.SlimInjector
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class WorkScoreActivity : BaseActivity() {
    override fun onDestroy() {
        super.onDestroy()
        // This pairs with the register in onCreate, so this screen gets no further events, while
        // the post below still reaches other subscribers.
        EventBus.getDefault().unregister(this)
        EventBus.getDefault().post(LocationMessageEvent("刷新教育经历"))
    }

    /**
     * The adapter and getData share this list, which is cleared and refilled in place so the
     * adapter keeps the same reference.
     */
    var list = arrayListOf<MyWork.DataBean.WorksBean>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_work_score)
        EventBus.getDefault().register(this);

        changeTitle("我的工作分")

        // true shows the loading dialog on first load. The response callback uses mAdapter, which
        // init assigns just after this call.
        getData(true)
        init()
    }


    private fun init() {



        findViewById<CircleBarView>(R.id.circleBarView).setTextView(findViewById<TextView>(R.id.tv_gongzuo))
        findViewById<CircleBarView>(R.id.circleBarView).setOnAnimationListener(object : CircleBarView.OnAnimationListener {
            /**
             * 设置圆弧中间的文字
             * @param interpolatedTime - 控件目前进度
             * @param updateNum - 控件进度增量
             * @param maxNum - 控件进度最大上限
             */
            override fun howToChangeText(interpolatedTime: Float, updateNum: Float, maxNum: Float): String {
                // The percentage has one decimal place; for example, interpolatedTime 0.5,
                // updateNum 80 and maxNum 100 give 0.5*80/100*100 = "40.0".
                var result = DecimalFormat("0.0").format(interpolatedTime * updateNum / maxNum * 100)
                return result
            }

            /**
             * 设置画笔的渐变颜色等
             * @param interpolatedTime - 控件目前进度
             * @param updateNum - 控件进度增量
             * @param maxNum - 控件进度最大上限
             */
            override fun howTiChangeProgressColor(paint: Paint?, interpolatedTime: Float, updateNum: Float, maxNum: Float) {
            }
        })


        recyclerView.layoutManager = LinearLayoutManager(baseContext)
        recyclerView.isNestedScrollingEnabled = false
        mAdapter = SlimAdapter.create()
                .register<MyWork.DataBean.WorksBean>(R.layout.item_workscore,
                        SlimInjector<MyWork.DataBean.WorksBean> { data, injector ->
                            injector.text(R.id.companyName, data.getCompanyName())
                            injector.text(R.id.dep, data.getOperationType())
                            injector.text(R.id.position, data.getPosition())
                            injector.text(R.id.time, data.workingLife.text)
                            injector.text(R.id.workTask, data.getWorkTask())
                            injector.with<ImageView>(R.id.iv_rz) { view ->
                                var bt = view
                                // isWork 1 shows the pic_ico108 badge and hides the edit button.
                                // Any other value shows the ico_qb_09x badge and the edit button,
                                // so only those entries can be edited.
                                if (data.getIsWork() == 1) {
                                    bt.setBackgroundResource(R.mipmap.pic_ico108)

                                    injector.gone(R.id.bt_workscoreedit)
                                } else {
                                    bt.setBackgroundResource(R.mipmap.ico_qb_09x)
                                    injector.visible(R.id.bt_workscoreedit)
                                }
                            }
                            injector.clicked(R.id.bt_workscoreedit, View.OnClickListener {
                                // The entry's id is passed as "id", whereas the add path in
                                // doClick passes no id.
                                startActivity(Intent(baseContext, AddWorkPriticeActivity::class.java).putExtra("id", data.getId()))
                            })


                        }).attachTo(recyclerView)
                .updateData(list)

        //点击跳转到能力雷达图
        tv_capscore_map.setOnClickListener {
            startActivity(Intent(baseContext, CapabilityRadarMapActivity::class.java))
        }
    }


    fun getData(iscreatDialog: Boolean) {
        val request = NoHttp.createStringRequest(BaseHttpIP.myWorkPage, Const.POST)
        var user: User = SPutils.getCurrentUser(baseContext)
        request.addHeader("Authorization", user.token)
        CallServer.getRequestInstance().add(baseContext, 0, request, object :
                CustomHttpListener<Any>(baseContext, request, true, MyWork::class.java) {
            override fun doWork(data: Any?, isOne: Boolean) {
                var mydata = data as MyWork
                // workScore is converted to Float and passed with 2000 as the second argument to
                // start the bar animation.
                findViewById<CircleBarView>(R.id.circleBarView).setProgressNum(mydata.data.workScore.toFloat(), 2000)
                list.clear()
                list.addAll(mydata.data.works)
                mAdapter.notifyDataSetChanged()
                // tv_xlf is visible only when the response has no works, and is hidden again once
                // a reload returns entries.
                if (list.size==0){
                    findViewById<TextView>(R.id.tv_xlf).visibility=View.VISIBLE
                }else{
                    findViewById<TextView>(R.id.tv_xlf).visibility=View.GONE

                }
            }
        }, true, iscreatDialog)
    }

    override fun doClick(v: View) {
        super.doClick(v)
        // The add button opens AddWorkPriticeActivity with no "id" extra.
        if (v.id == R.id.lay_sorce_add) {
            startActivity(Intent(baseContext, AddWorkPriticeActivity::class.java))
        }

    }

    @Subscribe
    fun onMessageEvent(event: RefreshMessageEvent) {
        // Only this event type reloads, with false so no loading dialog appears; other types are
        // ignored.
        when (event.type) {
            "添加工作经历" ->
                getData(false)
        }

    }

}
