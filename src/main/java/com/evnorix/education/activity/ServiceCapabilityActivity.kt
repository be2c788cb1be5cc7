/*
 * Runs a timed multiple-choice assessment. It fetches a question list for the id passed in the
 * intent and shows one question at a time in a RecyclerView, whose first row is the question title
 * and whose other rows are its options. It moves on either one second after a tap or when that
 * question's countdown ends. The shared field position indexes list_Subject and is read by the
 * adapter bindings, the handler and the timer, so setSubjectMess must run after every change of
 * position. Answers are collected into list_right and list_wrong, and once position passes the
 * last question intentdata hands every list to ServiceCapabilityResultActivity and closes this
 * screen.
 */
package com.evnorix.education.activity

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Message
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.evnorix.base.BaseActivity
import com.evnorix.education.R
import com.evnorix.model.SubjectListM
import com.evnorix.nohttp.CallServer
import com.evnorix.nohttp.CustomHttpListener
import com.evnorix.share.BaseHttpIP
import com.evnorix.share.Const
import com.evnorix.utils.ActivityStack
import com.evnorix.utils.CommonUtil
import com.evnorix.utils.LoadUtils
import com.evnorix.utils.SPutils
import com.evnorix.view.NoScrollWebView
import com.yolanda.nohttp.NoHttp
import net.idik.lib.slimadapter.SlimAdapter
import net.idik.lib.slimadapter.SlimInjector
import net.idik.lib.slimadapter.viewinjector.IViewInjector
import org.json.JSONObject

/**
 * 能力测评
 */
class ServiceCapabilityActivity : BaseActivity() {
    /**
     * Index of the question now shown; it only grows, from 0 after a load up to list_Subject.size,
     * which means the test is over.
     */
    var position = 0
    /**
     * Countdown for the current question; it is replaced for each question and cancelled at the
     * end or on destroy.
     */
    private var time: TimeCount? = null
    var list_Subject = ArrayList<SubjectListM.DataBean.ListBean>()
    /**
     * Adapter rows: one Int placeholder that selects the title layout, followed by the current
     * question's options.
     */
    var mData = ArrayList<Any>()
    var list_Options = ArrayList<SubjectListM.DataBean.ListBean.OptsBean>()
    var list_right = ArrayList<SubjectListM.DataBean.ListBean>()//正确的
    var list_wrong = ArrayList<SubjectListM.DataBean.ListBean>()//做错的

    /**
     * Blocks further taps once an option is picked, until setSubjectMess shows the next question.
     */
    var canchoose = true
    var title = ""
    /**
     * Value from the response data, appended to the progress line and passed on to the result
     * screen.
     */
    var duan = ""
    var abilityitemId = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_service_capability)
        title = intent.getStringExtra("title")
        abilityitemId = intent.getStringExtra("id")
        init_title(title + "测评")
        // Loads the questions with the loading indicator enabled.
        getMessData(true)
    }

    /**
     * Builds the adapter on recy_options with two row types, told apart by item class: Int rows
     * render the question title and OptsBean rows render one option each.
     */
    override fun init_title() {
        super.init_title()

        LoadUtils.loading(baseContext, null, findViewById<RecyclerView>(R.id.recy_options), false, object : LoadUtils.WindowCallBack {
            override fun doWork() {
            }
        })
        mAdapter = SlimAdapter.create()
                .register<Int>(R.layout.layout_titlewebview, object : SlimInjector<Int> {
                    override fun onInject(integer: Int?, injector: IViewInjector<*>) {
                        injector.with<NoScrollWebView>(R.id.web_subject_title, object : IViewInjector.Action<NoScrollWebView> {
                            override fun action(view: NoScrollWebView) {
                                // The title row always shows the question at the shared position,
                                // not a value carried by the row itself.
                                showWebview(view, list_Subject[position].examTitle)
                            }
                        })
                    }
                })
                .register<SubjectListM.DataBean.ListBean.OptsBean>(R.layout.item_options, object : SlimInjector<SubjectListM.DataBean.ListBean.OptsBean> {
                    override fun onInject(bean: SubjectListM.DataBean.ListBean.OptsBean, injector: IViewInjector<*>) {
                        injector.text(R.id.tv_options_option, bean.getExamOptionCode())
                        injector.gone(R.id.imv_options_rightorwrong)
                        injector.visible(R.id.tv_options_option)
                        injector.with(R.id.imv_options_rightorwrong, object : IViewInjector.Action<ImageView> {
                            override fun action(view: ImageView) {
                                // check is set to 1 only by the click handler below, so only the
                                // picked option swaps its letter for the right or wrong icon, and
                                // the current question is added to list_right or list_wrong when
                                // that row is bound.
                                if (bean.check == 1) {
                                    injector.gone(R.id.tv_options_option)
                                    injector.visible(R.id.imv_options_rightorwrong)
                                    if (bean.correct == "1") {//正确
                                        if (!list_right.contains(list_Subject[position])) list_right.add(list_Subject[position])
                                        view.setBackgroundResource(R.mipmap.pic_ico064)
                                    } else {
                                        if (!list_wrong.contains(list_Subject[position])) list_wrong.add(list_Subject[position])
                                        view.setBackgroundResource(R.mipmap.pic_ico065)
                                    }
                                }
                            }
                        })
                        injector.with(R.id.tv_subject_options, object : IViewInjector.Action<TextView> {
                            override fun action(view: TextView) {
                                view.text = bean.getExamOptionName()
                                // The picked option colours its text by correctness and stores the
                                // result in isTure, 1 when correct is "1" and 0 otherwise;
                                // unpicked options stay black.
                                if (bean.check == 1) {//选择
                                    if (bean.correct == "1") {//正确
                                        list_Subject[position].isTure = 1
                                        view.setTextColor(resources.getColor(R.color.tv_color_00))
                                    } else {
                                        list_Subject[position].isTure = 0
                                        view.setTextColor(resources.getColor(R.color.Red))
                                    }
                                } else {
                                    view.setTextColor(resources.getColor(R.color.black))
                                }

                            }
                        })
                        injector.with<NoScrollWebView>(R.id.web_subject_options, object : IViewInjector.Action<NoScrollWebView> {
                            override fun action(view: NoScrollWebView) {
                                showWebview(view, bean.getExamOptionName())
                            }
                        })
                        injector.clicked(R.id.li_options, object : View.OnClickListener {
                            override fun onClick(view: View?) {
                                // A tap marks the question answered, stores the option id and
                                // flags the option so the rebind shows its icon. It then locks
                                // choosing and asks the handler to advance one second later, which
                                // leaves the marking visible for that second.
                                if (canchoose) {
                                    list_Subject[position].ischoose = 1
                                    list_Subject[position].chooseid = bean.id
                                    injector.gone(R.id.tv_options_option)
                                    bean.check = 1
                                    mAdapter.notifyDataSetChanged()
                                    canchoose = false
                                    time?.cancel()
                                    handler.sendEmptyMessageDelayed(0, 1000)
                                }
                            }
                        })

                    }
                }).attachTo(findViewById<RecyclerView>(R.id.recy_options))
    }

    /**
     * Advances after a tap. It shows the next question while any remain; otherwise it opens the
     * result screen, stops the timer and pops this activity from ActivityStack.
     */
    internal var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            position++
            if (position < list_Subject.size) {
                setSubjectMess(position)
            } else {
                intentdata()
                time?.cancel()
                ActivityStack.getScreenManager().popActivities(ServiceCapabilityActivity::class.java)
            }
            // Clears any what=0 message still queued, so a single tap moves forward only once.
            removeMessages(0)
        }
    }

    //获取数据
    fun getMessData(isLoading: Boolean) {
        // Posts abilityitemId with the current user's token in the Authorization header; the
        // response is parsed into SubjectListM.
        val request = NoHttp.createStringRequest(BaseHttpIP.getSubject, Const.POST)
        val user = SPutils.getCurrentUser(baseContext)
        request.addHeader("Authorization", user.token)
        request.add("abilityitemId", intent.getStringExtra("id"))
        CallServer.getRequestInstance().add(baseContext, 0, request,
                object : CustomHttpListener<Any>(baseContext, request, true, SubjectListM::class.java) {
                    override fun doWork(javaBean: Any, isOne: Boolean) {
                        val m: SubjectListM = javaBean as SubjectListM

                        duan = m.getData().getDuan()
                        list_Subject.clear()
                        list_Subject.addAll(m.getData()!!.list)
                        // Every load starts again from the first question.
                        position = 0
                        // An empty list hides the question area and shows the empty view instead,
                        // and no timer is started in that case.
                        if (list_Subject.size == 0) {
                            findViewById<LinearLayout>(R.id.li_timu).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.empty_view).visibility = View.VISIBLE
                            val emptyHint = findViewById<TextView>(R.id.empty_hint)
                            emptyHint.setText("暂无题库信息")
                        } else {
                            findViewById<LinearLayout>(R.id.li_timu).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.empty_view).visibility = View.GONE
                            setSubjectMess(position)
                        }
                    }

                    override fun onFinally(obj: JSONObject) {
                        super.onFinally(obj)
                        // Any code other than "200" shows the server's info text as a toast.
                        if ("200" != obj.getString("code")) {
                            CommonUtil.showToask(baseContext, obj.getString("info"))
                        }
                    }
                }, true, isLoading)
    }

    /**
     * Shows the question at the given index: progress text, new adapter rows and a fresh
     * countdown. Indexes at or past the end are ignored.
     */
    fun setSubjectMess(position: Int) {
        if (position < list_Subject.size) {
            canchoose = true
            // For question 3 of 10 the line starts "3/10", followed by the target entity and duan.
            // The entity "综合" is placed after the word 能力, and every other entity is placed before
            // it.
            if (list_Subject[position].targetEntity == "综合") {
                val tv_subject_nummess = findViewById<TextView>(R.id.tv_subject_nummess)
                tv_subject_nummess.setText((position + 1).toString() + "/" + list_Subject.size + "  能力" + list_Subject[position].getTargetEntity() + "   " + duan)
            } else {
                val tv_subject_nummess = findViewById<TextView>(R.id.tv_subject_nummess)
                tv_subject_nummess.setText((position + 1).toString() + "/" + list_Subject.size + "  " + list_Subject[position].getTargetEntity() + "能力   " + duan)
            }
            list_Options.clear()
            mData.clear()
            mData.add(1)
            mData.addAll(list_Subject[position].getOpts())
            list_Options.addAll(list_Subject[position].getOpts())
            mAdapter.updateData(mData).notifyDataSetChanged()

            time?.cancel()
            // answeringTime is in seconds, so 30 gives a 30000 ms timer ticking every 1000 ms. The
            // value is always read from the first question.
            time = TimeCount(list_Subject[0].answeringTime * 1000.toLong(), 1000)
            time?.start()
        }
    }

    /**
     * Per-question countdown; its callbacks read and advance the shared position in the same way
     * the handler does.
     */
    inner class TimeCount(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval)//参数依次为总时长,和计时的时间间隔
    {
        override fun onFinish()//计时完毕时触发
        {
            // On timeout, a question with no choice (ischoose 0) is counted as wrong, and its
            // chooseid is cleared.
            if (position < list_Subject.size) {
                if (list_Subject[position].ischoose == 0) list_wrong.add(list_Subject[position])
                list_Subject[position].chooseid = ""
            }
            position++
            if (position < list_Subject.size) {
                setSubjectMess(position)
            } else {
                intentdata()
                time?.cancel()
                ActivityStack.getScreenManager().popActivities(ServiceCapabilityActivity::class.java)
            }
        }

        override fun onTick(millisUntilFinished: Long)//计时过程显示
        {
            val tv_miao = findViewById<TextView>(R.id.tv_miao)
            // Shows whole seconds left, truncated: 29500 ms displays 29.
            tv_miao.setText("剩余时间：" + (millisUntilFinished / 1000).toString() + "秒")
        }
    }

    /**
     * Wraps the HTML fragment in a page with fixed styles so question and option text render
     * inside the list rows, with images scaled to at most the view width.
     */
    fun showWebview(webview: NoScrollWebView, content: String) {
        webview.loadDataWithBaseURL("http://api.example/",
                "<!doctype html><html>\n<meta charset=\"utf-8\"><style type=\"text/css\">" +
                        "body{padding:0; margin:0;}\n.view_h1{ width:90%%;display:block; overflow:hidden; margin:0 auto; font-size:1.2em; color:#333; " +
                        "padding:1em 0; line-height:1.2em; text-align:center;}\n" +
                        ".view_time{ width:90%; display:block; text-align:center;overflow:hidden; margin:0 auto; font-size:1em; color:#999;}\n" +
                        ".con{width:90%; margin:0 auto; color:#fff; color:#333; " +
                        "padding:0.5em 0; overflow:hidden; display:block; font-size:0.92em; line-height:1.8em;}\n" +
                        ".con h1,h2,h3,h4,h5,h6{ font-size:1em;}\n .con img{width: auto; max-width: 100%;height: auto;margin:0 auto;}\n" +
                        "</style>\n<body style=\"padding:0; margin:0; \"><div class=\"con\">" +
                        content +
                        "</div></body></html>", "text/html", "UTF-8", null)
    }

    /**
     * Passes both answer lists, the full question list, title, duan and id to the result screen,
     * then finishes this activity.
     */
    fun intentdata() {
        var intent: Intent = Intent(baseContext, ServiceCapabilityResultActivity::class.java)
        intent.putExtra("listright", list_right)
        intent.putExtra("listwrong", list_wrong)
        intent.putExtra("list", list_Subject)
        intent.putExtra("title", title)
        intent.putExtra("duan", duan)
        intent.putExtra("id", abilityitemId)
        startActivity(intent)
        finish()
    }

    /**
     * Cancelling the timer keeps it from advancing or touching views after the screen is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        time?.cancel()
        handler.removeCallbacksAndMessages(null)
    }
}
