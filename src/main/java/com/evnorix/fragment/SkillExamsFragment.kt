/*
 * Lists the exams of one exam type and takes the user through applying for one. When the view is
 * ready, the fragment loads the list from the server into a SlimAdapter and fetches the profile if
 * it does not already hold one. Tapping apply first checks profile fields. It then asks the server
 * whether the user may apply, fetches a verify token and starts face-based real-identity
 * verification. A passing audit opens the exam-time chooser; any other result shows a reason
 * dialog. perMessModel feeds both the apply check and the token request, and it is reloaded
 * whenever a "SavePerMess" EventBus event arrives.
 */
package com.evnorix.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.security.cloud.CloudRealIdentityTrigger
import com.alibaba.security.realidentity.ALRealIdentityCallback
import com.alibaba.security.realidentity.ALRealIdentityResult
import com.evnorix.base.BaseFragment
import com.evnorix.bean.AlicTokenBean
import com.evnorix.bean.GradeListBean
import com.evnorix.bean.MyAccountMessBean
import com.evnorix.bean.User
import com.evnorix.bean.YZUserBean
import com.evnorix.education.ChooseExamTimesActivity
import com.evnorix.education.PerAccountMessActivity
import com.evnorix.education.R
import com.evnorix.education.activity.OrderDetailsActivity
import com.evnorix.model.CommonM
import com.evnorix.model.LocationMessageEvent
import com.evnorix.nohttp.CallServer
import com.evnorix.nohttp.CustomHttpListener
import com.evnorix.share.BaseHttpIP
import com.evnorix.share.Const
import com.evnorix.utils.LoadUtils
import com.evnorix.utils.PopupWindowWithHaveOrderUtils
import com.evnorix.utils.PopupWindowWithReminderUtils
import com.evnorix.utils.PopupWindowWithTimeUtils
import com.evnorix.utils.SPutils
import com.yolanda.nohttp.NoHttp
import net.idik.lib.slimadapter.SlimAdapter
import net.idik.lib.slimadapter.viewinjector.IViewInjector
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject

class SkillExamsFragment : BaseFragment() {

    /**
     * Rows handed to the adapter: every exam bean followed by one Int marker that draws the
     * layout_nullview row. For example, three exams give four rows.
     */
    var datas: ArrayList<Any> = ArrayList()
    var examTypeId = ""
    /**
     * Holds only the latest server result. It is cleared and refilled on each load, and showEmpty
     * reads it to decide between the list and the empty view.
     */
    var list_Skillexams: ArrayList<GradeListBean.DataBean> = ArrayList()
    /**
     * Set only by a successful list response; nothing reads it before that.
     */
    private lateinit var dataList: GradeListBean
    /**
     * Filled by inistance or by getPerData. It must be set before the apply button or the token
     * request reads it.
     */
    private lateinit var perMessModel: MyAccountMessBean
    var introContent = "考试指南内容"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // 注册eventbus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        val view = inflater.inflate(
                R.layout.fragment_skillexams, container, false
        )
        return view
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Shows or hides the whole root view along with menu visibility, so a fragment that is not
     * current stays GONE. Before the view exists, only the superclass call runs.
     */
    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        if (view != null) {
            view!!.visibility = if (menuVisible) View.VISIBLE else View.GONE
        }
    }

    /**
     * Called on an instance but returns a new fragment. examTypeId is also kept in the arguments;
     * perMessModel is reloaded when the system recreates the fragment.
     */
    fun inistance(catcary: String, mdata: MyAccountMessBean): SkillExamsFragment {
        val fragment = SkillExamsFragment()
        fragment.examTypeId = catcary
        fragment.arguments = Bundle().apply { putString("examTypeId", catcary) }
        fragment.perMessModel = mdata
        return fragment
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Arguments win over the field. This matters after the system recreates the fragment,
        // because only the arguments survive and the field would otherwise be empty.
        examTypeId = arguments?.getString("examTypeId") ?: examTypeId
        // A recreated fragment has lost perMessModel, so the profile is fetched again without a
        // loading indicator.
        if (!::perMessModel.isInitialized) getPerData(false)
        // The adapter is built here before the first list request. mAdapter must exist when that
        // response calls updateData.
        init_title()
        this.getGradeTypeData(false)
    }

    override fun init_title() {
        super.init_title()
        // The load callback does nothing, so this call only passes the swipe layout and list to
        // LoadUtils.
        LoadUtils.loading<Any>(activity, requireView().findViewById(R.id.swipe_refresh), requireView().findViewById(R.id.recycle_list), false, object : LoadUtils.WindowCallBack {
            override fun doWork() {

            }
        })
        // Pull-to-refresh reloads the list with isLoading true. getGradeTypeData's onFinally stops
        // the spinner.
        LoadUtils.refresh(activity, requireView().findViewById(R.id.swipe_refresh), object : LoadUtils.WindowCallBack {
            override fun doWork() {
                getGradeTypeData(true)
            }
        })
        mAdapter = SlimAdapter.create()
                .register(R.layout.item_skillexam)
                { bean: GradeListBean.DataBean, injector: IViewInjector<*> ->

                    injector.text(R.id.tv_killexam_name, bean.examName)

                    // Keeps the first ten characters of each date and swaps dashes for slashes, so
                    // a yyyy-MM-dd prefix prints as yyyy/MM/dd. Both dates must be at least ten
                    // characters long.
                    injector.text(R.id.tv_skillexam_applaytime, bean.applyBeginDate.substring(0, 10).replace("-", "/") + " 至 " + bean.applyEndDate.substring(0, 10).replace("-", "/"))

                    //考试方式（1：线上；0：线下）
                    injector.with(R.id.tv_skillexam_examstyle) { view: TextView? ->
                        if ("1" == bean.exanMode) {
                            view!!.text = "网络考试"
                        } else {
                            view!!.text = "线下考试"
                        }
                    }

                    injector.text(R.id.tv_skillexam_examcondition, bean.conditionitem)
                    injector.clicked(R.id.tv_skillexam_intro) {
                        // Shows the exam's remark text in a common dialog.
                        PopupWindowWithTimeUtils.getInstance()!!.getCommonDialog(activity, 2, bean.remark, 10, object : PopupWindowWithTimeUtils.PopupYearWindowCallBack {
                        })
                    }
                    injector.clicked(R.id.tv_skillexam_applay) {
                        // Application goes ahead only when licenseStatus is "1" and neither
                        // edutionTag nor workTag is "0". Otherwise a reminder dialog sends the
                        // user to PerAccountMessActivity to complete their details.
                        if ("1" == perMessModel!!.data.userInfo!!.licenseStatus && "0" != perMessModel!!.data.edutionTag && "0" != perMessModel!!.data.workTag) {
                            //get医职验证数据
                            getYZData(true, bean.examId!!, bean.examName!!)
                        } else {
                            PopupWindowWithReminderUtils.getInstance().getCommonDialog(activity, 1, "友情提示", "请填写完整个人信息后报名考试", object : PopupWindowWithReminderUtils.PopupYearWindowCallBack {
                                override fun doWork() {
                                    startActivity(Intent(activity, PerAccountMessActivity::class.java))
                                }
                            })
                        }

                    }
                }
                .register(R.layout.layout_nullview) { integer: Int, injector: IViewInjector<*> ->
                    injector.visible(R.id.view_background)
                }
                .attachTo(requireView().findViewById(R.id.recycle_list) as RecyclerView)

    }

    /**
     * First step of applying: asks the server whether the user may sit this exam. Only a
     * successful response moves on to the token request, carrying the exam id and name through the
     * chain.
     */
    fun getYZData(isLoading: Boolean, mExamId: String, mExamName: String) {
        val request = NoHttp.createStringRequest(BaseHttpIP.YzExamItem, Const.POST)
        val user = SPutils.getCurrentUser(activity) as User
        val mtoken = user.token
        request.addHeader("Authorization", mtoken)
        request.add("examId", mExamId)
        CallServer.getRequestInstance().add(activity, 0, request,
                object : CustomHttpListener<Any>(activity, request, true, YZUserBean::class.java) {
                    override fun doWork(data: Any, isOne: Boolean) {
                        // Whatever the response parses to is ignored; a successful call by itself
                        // starts the next step.
                        getAlicTokenData(true, mExamId, mExamName)
                    }

                    override fun onFinally(obj: JSONObject?) {
                        super.onFinally(obj)
                        // Code "105" means the server returned an order id in "data". The dialog's
                        // action opens that order's details.
                        if ("105" == obj!!.getString("code")) {
                            PopupWindowWithHaveOrderUtils.getInstance().getCommonDialog(activity, object : PopupWindowWithHaveOrderUtils.PopupYearWindowCallBack {
                                override fun doWork() {
                                    startActivity(Intent(activity, OrderDetailsActivity::class.java).putExtra("orderId", obj.getString("data")))
                                }
                            })
                        }
                        // This message is matched by its exact text. If the server wording
                        // changes, the profile prompt will not appear.
                        if ("未满足报考要求，请检查个人信息" == obj.getString("info")) {
                            PopupWindowWithReminderUtils.getInstance().getCommonDialog(activity, 2, "友情提示", "未满足报考要求，请检查个人信息", object : PopupWindowWithReminderUtils.PopupYearWindowCallBack {
                                override fun doWork() {
                                    startActivity(Intent(activity, PerAccountMessActivity::class.java))
                                }
                            })
                        }
                    }

                }, true, isLoading)
    }

    /**
     * Second step: sends the profile's ID-card image as FaceRetainedImageUrl and gets a verify
     * token, then hands the token to the real-identity SDK. This uses perMessModel, so the profile
     * must already be loaded.
     */
    fun getAlicTokenData(isLoading: Boolean, mExamId: String, mExamName: String) {
        val request = NoHttp.createStringRequest(BaseHttpIP.GetALicToken, Const.POST)
        val user = SPutils.getCurrentUser(activity) as User
        val mtoken = user.token
        request.addHeader("Authorization", mtoken)
        request.add("FaceRetainedImageUrl", perMessModel!!.data.userInfo!!.cardNoImg)
        CallServer.getRequestInstance().add(activity, 0, request,
                object : CustomHttpListener<Any>(activity, request, true, AlicTokenBean::class.java) {
                    override fun doWork(data: Any, isOne: Boolean) {
                        val mVerifyToken = (data as AlicTokenBean).data.verifyToken

                        CloudRealIdentityTrigger.startVerifyByNative(activity, //界面名称
                                mVerifyToken, //verifyToken
                                getALRealIdentityCallback(mExamId, mExamName)) //ALRealIdentityCallback
                    }
                }, true, isLoading)
    }

    fun getALRealIdentityCallback(mExamId: String, mExamName: String): ALRealIdentityCallback {
        return object : ALRealIdentityCallback {
            /**
             * Receives the verification outcome. Only an audit that prints as "1" opens
             * ChooseExamTimesActivity with the exam id and name. Any other audit passes the SDK
             * code to showReasons.
             */
            override fun onAuditResult(result: ALRealIdentityResult,
                                       code: String) {
                Log.d("RPSDK", "ALRealIdentityResult:" + result.audit)
                result.name()
                if (result.audit.toString() == "1") {
                    // 认证通过
                    startActivity(Intent(activity, ChooseExamTimesActivity::class.java).putExtra("examId", mExamId).putExtra("examName", mExamName))
                } else {
                    // 认证未通过
                    showReasons(code)
                }
            }
        }
    }

    /**
     * Maps an SDK result code to a reason text and shows it in a dialog whose action does nothing.
     * A code missing from the list leaves msg empty, and the dialog still appears.
     */
    fun showReasons(code: String) {
        var msg = ""
        when (code) {
            "-1" -> msg = "未完成认证，原因：用户在认证过程中，主动退出。"

            "2" -> msg = "认证不通过，可能原因：实名校验不通过。"

            "3" -> msg = "认证不通过，可能原因：身份证照片模糊、光线问题造成字体无法识别；身份证照片信息与需认证的身份证姓名不一致；提交的照片为非身份证照片。"

            "4" -> msg = "认证不通过，可能原因：身份证照片模糊、光线问题造成字体无法识别；身份证照片信息与需认证的身份证号码不一致、提交的照片为非身份证照片。"

            "5" -> msg = "认证不通过，可能原因：身份证照片有效期已过期（或即将过期）"

            "6" -> msg = "认证不通过，可能原因：人脸与身份证头像不一致。"

            "7" -> msg = "认证不通过，可能原因：人脸与公安网照片不一致。"

            "8" -> msg = "认证不通过，可能原因：提交的身份证照片非身份证原照片或未提交有效的身份证照片。"

            "9" -> msg = "认证不通过，可能原因：非账户本人操作。"

            "10" -> msg = "认证不通过，可能原因：非同一个人操作。"

            "11" -> msg = "认证不通过，可能原因：公安网照片缺失、公安网照片格式错误、公安网照片未找到人脸。"

            "12" -> msg = "认证不通过，可能原因：公安网系统异常、无法进行照片比对。"

            "3101" -> msg = "未完成认证，原因：用户姓名身份证实名校验不匹配。"

            "3102" -> msg = "未完成认证，原因：实名校验身份证号不存在。"

            "3103" -> msg = "未完成认证，原因：实名校验身份证号不合法。"

            "3104" -> msg = "未完成认证，原因：认证已通过，重复提交。"

            "3001" -> msg = "未完成认证，原因：认证token无效或已过期。"

            "3203" -> msg = "未完成认证，原因：设备不支持刷脸。"

            "3204" -> msg = "未完成认证，原因：非本人操作。"

            "3206" -> msg = "未完成认证，原因：非本人操作。"

            "-10" -> msg = "未完成认证，原因：设备问题，如设备无摄像头、无摄像头权限、摄像头初始化失败、当前手机不支持端活体算法等。"

            "-20" -> msg = "未完成认证，原因：端活体算法异常，如算法初始化失败、算法检测失败等。"

            "-30" -> msg = "未完成认证，原因：网络问题导致的异常，如网络链接错误、网络请求失败等。需要您检查网络并关闭代理。"

            "-40" -> msg = "未完成认证，原因：SDK异常，原因包括SDK初始化失败、SDK调用参数为空、活体检测被中断（如电话打断）等。"

            "-50" -> msg = "未完成认证，原因：用户活体失败次数超过限制。"

            "-10000" -> msg = "未完成认证，原因：客户端发生未知错误。"
        }

        PopupWindowWithReminderUtils.getInstance().getCommonDialog(activity, 4, "友情提示", msg, object : PopupWindowWithReminderUtils.PopupYearWindowCallBack {
            override fun doWork() {
            }
        })
    }


    /**
     * Posts the user name and a verify status to the server, then opens ChooseExamTimesActivity
     * for the given exam once the request succeeds.
     */
    private fun getSaveAuditData(isLoading: Boolean, state: String, mExamId: String, mExamName: String) {
        val request = NoHttp.createStringRequest(BaseHttpIP.VerifyupdateUser, Const.POST)
        val user = SPutils.getCurrentUser(activity) as User
        val mtoken = user.token
        request.addHeader("Authorization", mtoken)
        request.add("userName", perMessModel!!.data.userInfo!!.userName)
        request.add("verifyStatus", state)
        CallServer.getRequestInstance().add(activity, 0, request,
                object : CustomHttpListener<Any>(activity, request, true, CommonM::class.java) {
                    override fun doWork(data: Any, isOne: Boolean) {
                        val model = data as CommonM
                        startActivity(Intent(activity, ChooseExamTimesActivity::class.java).putExtra("examId", mExamId).putExtra("examName", mExamName))
                    }
                }, true, isLoading)
    }


    /**
     * Loads the exams for examTypeId and rebuilds the adapter rows. It runs once when the view is
     * created and again on each pull-to-refresh.
     */
    private fun getGradeTypeData(isLoading: Boolean) {
        val request = NoHttp.createStringRequest(BaseHttpIP.GradeList, Const.POST)
        val user = SPutils.getCurrentUser(activity) as User
        val mtoken = user.token
        request.addHeader("Authorization", mtoken)
        request.add("examTypeId", examTypeId)
        CallServer.getRequestInstance().add(activity, 0, request,
                object : CustomHttpListener<Any>(activity, request, true, GradeListBean::class.java) {
                    override fun doWork(data: Any, isOne: Boolean) {
                        dataList = data as GradeListBean

                        // The list is cleared before adding, so repeated refreshes replace the
                        // rows instead of appending them.
                        list_Skillexams.clear()
                        list_Skillexams.addAll(dataList!!.data)
                        datas.clear()
                        datas.addAll(list_Skillexams)
                        // This Int marker becomes the layout_nullview row registered in
                        // init_title, and it is added even when there are no exams.
                        datas.add(1)
                        mAdapter!!.updateData(datas).notifyDataSetChanged()
                        // The response can arrive after the view is gone, and showEmpty calls
                        // requireView, which would throw then.
                        if (view != null) showEmpty()
                    }

                    override fun onFinally(obj: JSONObject?) {
                        super.onFinally(obj)
                        // Stops the spinner whether the request succeeded or failed. A response
                        // arriving after the view is destroyed is ignored here.
                        val mSwipeRefreshLayout = view?.
                                findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)
                        mSwipeRefreshLayout?.isRefreshing = false
                    }
                }, true, isLoading)
    }

    /**
     * With no exams, hides the list and shows the empty view with a text hint and no image.
     * Otherwise it shows the list and hides the empty view.
     */
    fun showEmpty() {
        if (list_Skillexams!!.isEmpty()) {
            requireView().findViewById<RecyclerView>(R.id.recycle_list).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.empty_view).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.empty_img).visibility = View.GONE
            val hintView = requireView().findViewById<TextView>(R.id.empty_hint)
            hintView.text = "暂无考试信息"
        } else {
            requireView().findViewById<RecyclerView>(R.id.recycle_list).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.empty_view).visibility = View.GONE
        }
    }


    /**
     * Loads the account profile into perMessModel. It runs silently when the fragment was
     * recreated without a profile and again after each "SavePerMess" event.
     */
    private fun getPerData(isLoading: Boolean) {
        val request = NoHttp.createStringRequest(BaseHttpIP.PerAccountMess, Const.POST)
        val user = SPutils.getCurrentUser(activity)
        request.addHeader("Authorization", user.getToken())
        CallServer.getRequestInstance().add(activity, 0, request,
                object : CustomHttpListener<Any>(activity, request, true, MyAccountMessBean::class.java) {
                    override fun doWork(data: Any, isOne: Boolean) {
                        // Replaces the whole profile, so the next apply check and token request
                        // use the fresh values.
                        perMessModel = (data as MyAccountMessBean?)!!

                    }
                }, true, isLoading)
    }


    @Subscribe
    fun onMessageEvent(event: LocationMessageEvent) {
        when (event.type) {
            "SavePerMess" -> getPerData(false)
        }
    }


}
