/*
 * Shows the signed-in user's ability summary: three score rings, a days-this-month ring, test
 * counts, and a web page loaded from a URL in the reply. onCreate wires click handlers and ring
 * text formatters in init, then getData posts to the ability endpoint with the user's token and
 * fills every view from the UserAbility reply. The reply also sets abilityId, education and isBuy.
 * The click handlers read these later to choose between an evaluation screen, the basic-data
 * screen or a purchase prompt. EventBus events trigger a reload or set education to "1", so the
 * registration in onCreate must be paired with the unregister in onDestroy. Separate helpers build
 * a hello-charts line chart from the fixed arrays dateX, money and dataY.
 */
package com.evnorix.education.activity

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Paint
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.content.Intent

import com.example.huan.progressbar.CircleBarView
import com.evnorix.base.BaseActivity
import com.evnorix.bean.UserAbility
import com.evnorix.education.AbilityListMessActivity
import com.evnorix.education.BaseDataActivity
import com.evnorix.education.LiveBuyActivity
import com.evnorix.education.R
import com.evnorix.model.LocationMessageEvent
import com.evnorix.nohttp.CallServer
import com.evnorix.nohttp.CustomHttpListener
import com.evnorix.share.BaseHttpIP
import com.evnorix.share.Const
import com.evnorix.utils.PopupWindowNormalUtils
import com.evnorix.utils.SPutils
import com.evnorix.utils.ToolUtils
import com.evnorix.view.NoScrollWebView
import com.yolanda.nohttp.NoHttp

import java.text.DecimalFormat

import lecho.lib.hellocharts.formatter.SimpleLineChartValueFormatter
import lecho.lib.hellocharts.gesture.ContainerScrollType
import lecho.lib.hellocharts.gesture.ZoomType
import lecho.lib.hellocharts.model.Axis
import lecho.lib.hellocharts.model.AxisValue
import lecho.lib.hellocharts.model.Line
import lecho.lib.hellocharts.model.LineChartData
import lecho.lib.hellocharts.model.PointValue
import lecho.lib.hellocharts.model.ValueShape
import lecho.lib.hellocharts.model.Viewport
import lecho.lib.hellocharts.view.LineChartView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class AbilityActivity : BaseActivity() {
    /**
     * Filled from the server reply and sent as the "id" extra to LiveBuyActivity; it stays empty
     * until the first response arrives.
     */
    var abilityId: String = ""
    /**
     * "1" leads to the evaluation screens, and any other value sends the user to BaseDataActivity.
     * It is set from the reply, or set to "1" by the matching event.
     */
    var education: String = ""
    /**
     * Eight X-axis labels, one per entry of money; initAxisXLables places label i at x = i.
     */
    var dateX: Array<String> =
            arrayOf("4.15", "4.16", "4.17", "4.18", "4.19", "4.20", "4.21", "4.22")
    /**
     * Y values for the chart points, paired by index with dateX, so the two arrays must keep the
     * same length.
     */
    internal var money: IntArray = intArrayOf(10, 50, 120, 200, 330, 400, 540, 600)
    /**
     * Fixed Y-axis tick positions from 0 to 600, which covers the largest money value of 600.
     */
    internal var dataY: FloatArray = floatArrayOf(0f, 10f, 50f, 100f, 200f, 400f, 600f)
    private val mPointValues = ArrayList<PointValue>()
    private val mAxisXValues = ArrayList<AxisValue>()
    /**
     * "1" means the evaluation was purchased. It is empty before the reply arrives, so a tap on
     * rl_ability before data loads shows the purchase prompt.
     */
    var isBuy: String = ""
    var isFirst = true
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ability)
        changeTitle("我的能力")
        setToolbarVisibility(false)
        // Paired with unregister in onDestroy; without that call, the bus would keep delivering
        // events to this activity after it closes.
        EventBus.getDefault().register(this)
        init()
        // The first load passes true as the last CallServer argument, while event-driven reloads
        // pass false.
        getData(true)
    }

    private fun init() {
        findViewById<TextView>(R.id.tv_capability_map).setOnClickListener { _ ->
            startActivity(Intent(baseContext, CapabilityRadarMapActivity::class.java))
        }
        findViewById<RelativeLayout>(R.id.rl_xueli).setOnClickListener { _ ->
            startActivity(Intent(baseContext, EduationalBackgroundActivity::class.java))
        }
        findViewById<RelativeLayout>(R.id.rl_gongzuo).setOnClickListener { _ ->
            startActivity(Intent(baseContext, WorkScoreActivity::class.java))
        }
        // Reads isBuy and education at tap time, so it follows whatever the latest reply or event
        // set.
        findViewById<RelativeLayout>(R.id.rl_ability).setOnClickListener { _ ->
            if (isBuy == "1") {
                if (education == "1") {
                    startActivity(
                        Intent(
                            baseContext,
                            AbilityListMessActivity::class.java
                        )
                    )
                } else {
                    startActivity(
                        Intent(
                            baseContext,
                            BaseDataActivity::class.java
                        )
                    )
                }
            } else {
                // When the evaluation is not purchased, a two-button dialog opens. Its confirm
                // callback starts LiveBuyActivity with type "2", order type OT_APPRAISAL and the
                // current abilityId.
                PopupWindowNormalUtils.getInstance().getShareDialog(
                    baseContext,
                    "您还未购买人才能力测评，是否前去购买？",
                    "取消",
                    "确定",
                    object : PopupWindowNormalUtils.PopupYearWindowCallBack {
                        override fun doWork() {
                            val intent = Intent(baseContext, LiveBuyActivity::class.java)
                            intent.putExtra("type", "2")
                            intent.putExtra("Ordertype", "OT_APPRAISAL")
                            intent.putExtra("id", abilityId)
                            startActivity(intent)
                        }
                    })
            }
        }

        // Each ring is bound to the TextView it updates while animating; the listeners below
        // decide what text is written there.
        findViewById<CircleBarView>(R.id.cir_xuefe).setTextView(findViewById<TextView>(R.id.tv_xuefen))
        findViewById<CircleBarView>(R.id.cir_gongzuofe).setTextView(findViewById<TextView>(R.id.tv_gongzou))
        findViewById<CircleBarView>(R.id.circleBarView).setTextView(findViewById<TextView>(R.id.text_progress))
        findViewById<CircleBarView>(R.id.cirability).setTextView(findViewById<TextView>(R.id.tv_ability))
        findViewById<CircleBarView>(R.id.circleBarView).setOnAnimationListener(object :
            CircleBarView.OnAnimationListener {
            override fun howToChangeText(
                interpolatedTime: Float,
                updateNum: Float,
                maxNum: Float
            ): String {
                // The text is scaled to an 800-point range. For example, with updateNum 400,
                // maxNum 800 and interpolatedTime 0.5, it shows 0.5*400/800*800 = 200.0.
                return DecimalFormat("0.0").format(interpolatedTime * updateNum / maxNum * 800)
            }

            // Left empty, so the ring's progress paint is not changed during the animation.
            override fun howTiChangeProgressColor(
                paint: Paint?,
                interpolatedTime: Float,
                updateNum: Float,
                maxNum: Float
            ) {
            }
        })
        findViewById<CircleBarView>(R.id.cir_xuefe).setOnAnimationListener(object :
            CircleBarView.OnAnimationListener {
            override fun howToChangeText(
                interpolatedTime: Float,
                updateNum: Float,
                maxNum: Float
            ): String {
                // Shows the raw score growing with the animation, and maxNum is not used. For
                // example, updateNum 80 at interpolatedTime 0.5 gives "40.0".
                return DecimalFormat("0.0").format(interpolatedTime * updateNum)
            }

            override fun howTiChangeProgressColor(
                paint: Paint?,
                interpolatedTime: Float,
                updateNum: Float,
                maxNum: Float
            ) {
            }
        })
        findViewById<CircleBarView>(R.id.cir_gongzuofe).setOnAnimationListener(object :
            CircleBarView.OnAnimationListener {
            override fun howToChangeText(
                interpolatedTime: Float,
                updateNum: Float,
                maxNum: Float
            ): String {
                return DecimalFormat("0.0").format(interpolatedTime * updateNum)
            }

            override fun howTiChangeProgressColor(
                paint: Paint?,
                interpolatedTime: Float,
                updateNum: Float,
                maxNum: Float
            ) {
            }
        })
        // Custom back button, needed because onCreate hides the toolbar.
        findViewById<LinearLayout>(R.id.li_ability_back).setOnClickListener { _ ->
            onBackPressed()
        }
    }

    /**
     * 设置X 轴的显示
     */
    private fun initAxisXLables() {
        // The label index matches the x used for points in initAxisPoints, so label i sits under
        // point i.
        for (i in dateX.indices) {
            mAxisXValues.add(AxisValue(i.toFloat()).setLabel(dateX[i]))
        }
    }

    /**
     * 图表的每个点的显示
     */
    private fun initAxisPoints() {
        for (i in money.indices) {
            // x is the array index and y is the money value, so index 3 becomes the point (3,
            // 200).
            mPointValues.add(PointValue(i.toFloat(), money[i].toFloat()))
        }

    }

    /**
     * 折线图的显示
     */
    private fun initLineChart() {

        val line = Line(mPointValues).setColor(Color.parseColor("#5E8BDF"))  //折线的颜色
        val lines = ArrayList<Line>()
        line.setShape(ValueShape.CIRCLE)//折线图上每个数据点的形状  这里是圆形
        line.setCubic(false)//曲线是否平滑，即是曲线还是折线
        line.setFilled(true)//是否填充曲线的覆盖区域，也就是折线围成的图形块区域
        line.setHasLabels(true)//曲线的数据坐标是否加上备注
        line.setHasLines(true)//是否用线显示。如果为false 则没有曲线只有点显示
        line.setHasPoints(true)//是否显示圆点
        line.setColor(resources.getColor(R.color.GoldBuLingBuLing))
        // Value labels are printed with two decimal places, so 120 shows as 120.00.
        line.setFormatter(SimpleLineChartValueFormatter(2))
        line.setPointRadius(3)
        line.setStrokeWidth(1)
        lines.add(line)
        val data = LineChartData()
        data.setValueLabelBackgroundColor(0)
        data.setValueLabelBackgroundAuto(true)
        data.setValueLabelBackgroundEnabled(true)
        data.setValueLabelTextSize(6)
        data.setValueLabelsTextColor((0xffffffff).toInt())
        data.setLines(lines)

        //坐标轴  X轴
        val axisX = Axis() //X轴
        axisX.setHasTiltedLabels(false)
        axisX.setTextColor(resources.getColor(R.color.gray))
        axisX.setTextSize(8)
        axisX.setMaxLabelChars(0)
        axisX.setValues(mAxisXValues)
        data.setAxisXBottom(axisX) //将X轴添加到数据

        axisX.setHasLines(false)

        val axisY = Axis() //Y轴
        axisY.setName("")
        axisY.setTextColor(resources.getColor(R.color.gray))
        axisY.setTextSize(8)
        axisY.setHasLines(true)

        axisY.setMaxLabelChars(6)

        val axisValues = ArrayList<AxisValue>()
        // Each dataY entry becomes a fixed tick, so the Y axis shows 0, 10, 50, 100, 200, 400 and
        // 600 instead of generated values.
        for (aDataY in dataY) {
            axisValues.add(AxisValue(aDataY))
        }
        axisY.setValues(axisValues)
        data.setAxisYLeft(axisY)

        //关闭交互
        findViewById<LineChartView>(R.id.chart).isInteractive = false

        //设置缩放方向
        findViewById<LineChartView>(R.id.chart).zoomType = ZoomType.HORIZONTAL

        // A maximum zoom of 1 keeps the chart at its full-size scale.
        findViewById<LineChartView>(R.id.chart).setMaxZoom(1.toFloat())//最大放大比例

        findViewById<LineChartView>(R.id.chart).setContainerScrollEnabled(
            true,
            ContainerScrollType.HORIZONTAL
        )
        findViewById<LineChartView>(R.id.chart).lineChartData = data
        findViewById<LineChartView>(R.id.chart).visibility = View.VISIBLE
        val maximumViewport = findViewById<LineChartView>(R.id.chart).maximumViewport

        // Copies the maximum viewport and then narrows it. Left 0 to right 7 spans the eight
        // points at x = 0..7, and bottom 0 keeps the Y axis starting at zero.
        val v = Viewport(maximumViewport)
        v.left = 0f
        v.right = 7f
        v.bottom = 0f
        findViewById<LineChartView>(R.id.chart).currentViewport = v
    }

    private fun getData(isCancleble: Boolean) {
        // POST to the ability endpoint. The current user's token, read through SPutils, goes into
        // the Authorization header.
        val request = NoHttp.createStringRequest(BaseHttpIP.userAbility, Const.POST)
        val bean = SPutils.getCurrentUser(baseContext)
        // 添加请求头
        request.addHeader("Authorization", bean.token)
        CallServer.getRequestInstance().add(
            baseContext,
            0,
            request,
            object : CustomHttpListener<Any>(baseContext, request, true, UserAbility::class.java) {
                override fun doWork(o: Any?, isCorrect: Boolean) {
                    o as UserAbility
                    // The time and test count are written only when isNull reports a value;
                    // otherwise the layout's existing text stays.
                    if (!isNull(o.data.answerrecord.getCreateTime())) {
                        findViewById<TextView>(R.id.tv_time).setText(o.data.answerrecord.getCreateTime())
                    }
                    if (!isNull(o.data.answerrecord.getTestNum())) {
                        findViewById<TextView>(R.id.tv_cishu).setText("" + o.data.answerrecord.getTestNum())
                    }
                    // An empty score shows "0" rather than a blank.
                    if (TextUtils.isEmpty(o.data.answerrecord.getTestScore())) {
                        findViewById<TextView>(R.id.tv_zhouhe).setText("0")
                    } else {
                        findViewById<TextView>(R.id.tv_zhouhe).setText(o.data.answerrecord.getTestScore())
                    }
                    // Kept in fields because the click handlers and the purchase callback run
                    // later and read them.
                    abilityId = o.data.abilityId
                    education = o.data.education
                    // The maximums are assigned before the setProgressNum calls below, so each
                    // ring animates against the server's totals.
                    findViewById<CircleBarView>(R.id.circleBarView).setMaxNum(o.data.myAbilityAll.toFloat())
                    findViewById<CircleBarView>(R.id.cir_xuefe).setMaxNum(o.data.studyScoreAll.toFloat())
                    findViewById<CircleBarView>(R.id.cir_gongzuofe).setMaxNum(o.data.workScoreAll.toFloat())
                    val xuefe = o.data.studyScore.toDouble()
                    // Progress is capped at 100. A studyScore of 130 animates to 100, while 75.5
                    // animates to 75.5.
                    if (xuefe >= 100) {
                        findViewById<CircleBarView>(R.id.cir_xuefe).setProgressNum(100f, 2000)
                    } else {
                        findViewById<CircleBarView>(R.id.cir_xuefe).setProgressNum(o.data.studyScore.toFloat(), 2000)
                    }
                    // The work score gets the same cap at 100 as the study score.
                    val gongzofe = o.data.workScore.toDouble()
                    if (gongzofe >= 100) {
                        findViewById<CircleBarView>(R.id.cir_gongzuofe).setProgressNum(100f, 2000)
                    } else {
                        findViewById<CircleBarView>(R.id.cir_gongzuofe).setProgressNum(o.data.workScore.toFloat(), 2000)
                    }
                    // No cap is applied here; the overall ability value goes straight to the ring
                    // whose text is scaled to 800 above.
                    findViewById<CircleBarView>(R.id.circleBarView).setProgressNum(o.data.myAbility.toFloat(), 2000)
                    // Updating the field lets the rl_ability handler in init follow the latest
                    // reply.
                    isBuy = o.data.isBuy
                    // The listener is set again on every reload, so it always captures the newest
                    // reply. Unlike rl_ability, a purchased user with education "1" goes to
                    // AbilityEvaluationActivity.
                    findViewById<Button>(R.id.bt_ceping).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            // Reads isBuy from the captured reply but education from the field, so
                            // an education event takes effect here without a reload.
                            if (o.data.isBuy == "1") {
                                if (education == "1") {
                                    startActivity(Intent(baseContext, AbilityEvaluationActivity::class.java))
                                } else {
                                    startActivity(Intent(baseContext, BaseDataActivity::class.java))
                                }
                            } else {
                                PopupWindowNormalUtils.getInstance().getShareDialog(
                                    baseContext,
                                    "您还未购买人才能力测评，是否前去购买？",
                                    "取消",
                                    "确定",
                                    object : PopupWindowNormalUtils.PopupYearWindowCallBack {
                                        override fun doWork() {
                                            val intent = Intent(baseContext, LiveBuyActivity::class.java)
                                            intent.putExtra("type", "2")
                                            intent.putExtra("Ordertype", "OT_APPRAISAL")
                                            intent.putExtra("id", abilityId)
                                            startActivity(intent)
                                        }
                                    })
                            }


                        }

                    })
                    // The date is shown with a day suffix, so "12" becomes "12日"; a missing or
                    // empty value shows "0日".
                    if (o.data.date != null && o.data.date.isNotEmpty()) {
                        findViewById<TextView>(R.id.tv_ability).setText(o.data.date + "日")
                    } else {
                        findViewById<TextView>(R.id.tv_ability).setText("0日")
                    }
                    // The web view is loaded only when the reply includes a URL.
                    if (o.data.tu != null) {
                        aboutWebview(o.data.tu)
                    }
                    // The weekly test-count text falls back to zero when the field is missing or
                    // empty.
                    if (o.data.testWeekNum != null && o.data.testWeekNum.isNotEmpty()) {
                        findViewById<TextView>(R.id.tv_ability_un).setText("本周共测评" + o.data.testWeekNum + "次")
                    } else {
                        findViewById<TextView>(R.id.tv_ability_un).setText("本周共测评0次")
                    }
                    if (o.data.date != null && o.data.date.isNotEmpty()) {
                        // The days ring is scaled to the last day of the current month from
                        // ToolUtils, for example 12 of 30. The ring is left untouched when date is
                        // missing or empty.
                        findViewById<CircleBarView>(R.id.cirability).setMaxNum(ToolUtils.getCurrentMonthLastDay().toFloat())
                        findViewById<CircleBarView>(R.id.cirability).setProgressNum(o.data.date.toFloat(), 2000)
                    }
                }
            }, true, isCancleble
        )
    }

    /**
     * Loads tustr into the ability web view with JavaScript and DOM storage on and the page fitted
     * to the view width. When loading ends, it resizes the view to the page height.
     */
    fun aboutWebview(tustr: String) {
        findViewById<NoScrollWebView>(R.id.webview_ability).getSettings().setJavaScriptEnabled(true)
        findViewById<NoScrollWebView>(R.id.webview_ability).getSettings().setDomStorageEnabled(true)
        findViewById<NoScrollWebView>(R.id.webview_ability).getSettings().setLoadWithOverviewMode(true)
        findViewById<NoScrollWebView>(R.id.webview_ability).getSettings().setUseWideViewPort(true)
        findViewById<NoScrollWebView>(R.id.webview_ability).getSettings().setBuiltInZoomControls(false)
        if (Build.VERSION.SDK_INT >= 21) {
            findViewById<NoScrollWebView>(R.id.webview_ability).getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW)
        }
        findViewById<NoScrollWebView>(R.id.webview_ability).loadUrl(tustr)
        findViewById<NoScrollWebView>(R.id.webview_ability).setWebViewClient(object : WebViewClient() {

            override fun onPageStarted(
                view: WebView?,
                url: String?,
                favicon: Bitmap?
            ) {
                super.onPageStarted(view, url, favicon)
            }

            // After loading, the height is set from the page's content height, converted through
            // ToolUtils.dip2px, so the whole page shows inside the non-scrolling view. The width
            // keeps the view's current width.
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                if (view != null) {
                    // 按网页内容高度调整WebView高度
                    val params = view.layoutParams
                    params.width = view.width
                    params.height = ToolUtils.dip2px(
                        baseContext,
                        view.contentHeight.toDouble()
                    )
                    view.layoutParams = params
                    Log.e("params.height", params.height.toString() + "")
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the register call in onCreate; without it, the bus would keep this destroyed
        // activity and still deliver events to it.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Events are matched by type string. Both refresh types reload with false, while the education
     * event only sets the field, so the next tap takes the education "1" path without a request.
     */
    @Subscribe
    fun onMessageEvent(event: LocationMessageEvent) {
        if ("刷新能力测评" == event.type) {
            getData(false)
        }
        if ("支付成功刷新页面信息" == event.type) {
            getData(false)
        }
        if ("刷新education" == event.type) {
            education = "1"
        }
    }
}
