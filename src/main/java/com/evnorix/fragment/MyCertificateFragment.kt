/*
 * Shows the signed-in user's certificates in a pull-to-refresh list, with one row per certificate
 * and action buttons that depend on each certificate's study, conversion and exam state.
 * onViewCreated registers with EventBus and builds the adapter through init_title, and then posts
 * the list request unless type is 2. Each successful response replaces datas, refreshes the
 * adapter and lets showEmpty switch between the list and the empty view. Row buttons start further
 * requests (conversion config, exam id) whose responses open popups and then activities, or start
 * a background image save whose result comes back through handler as a toast. A "refreshList"
 * LocationMessageEvent reloads the list without a dialog.
 */
package com.evnorix.fragment

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Message
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.aliyun.video.common.utils.ToastUtils
import com.evnorix.base.BaseFragment
import com.evnorix.bean.CertificateConfigBean
import com.evnorix.bean.GetExamIdBean
import com.evnorix.bean.MyCertificateBean
import com.evnorix.downloadpic.DownLoadImageService
import com.evnorix.education.ApplayScoreChangeActivity
import com.evnorix.education.CertificatePayActivity
import com.evnorix.education.ChooseExamTimesActivity
import com.evnorix.education.ContinueStudayActivity
import com.evnorix.education.MyExamsActivity
import com.evnorix.education.R
import com.evnorix.education.StudayProvePopActivity
import com.evnorix.model.IndexM
import com.evnorix.model.LocationMessageEvent
import com.evnorix.nohttp.CallServer
import com.evnorix.nohttp.CustomHttpListener
import com.evnorix.share.BaseHttpIP
import com.evnorix.share.Const
import com.evnorix.utils.LoadUtils
import com.evnorix.utils.PopupWindowApplayChangeProveUtils
import com.evnorix.utils.PopupWindowContinueStudayUtils
import com.evnorix.utils.PopupWindowPicUtils
import com.evnorix.utils.PopupWindowRenDingUtils
import com.evnorix.utils.PopupWindowWithReminderUtils
import com.evnorix.utils.SPutils
import com.evnorix.utils.ViewUtils
import com.yolanda.nohttp.NoHttp
import com.yolanda.nohttp.rest.Request

import java.io.File

import net.idik.lib.slimadapter.SlimAdapter
import net.idik.lib.slimadapter.SlimInjector
import net.idik.lib.slimadapter.viewinjector.IViewInjector

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject

/**
 * 我的证书
 */
class MyCertificateFragment : BaseFragment() {
    private var model: IndexM? = null
    /**
     * Sent as the "type" request parameter in getMyBankListData; the value 2 also stops
     * onViewCreated from loading on its own.
     */
    var type = 0
    /**
     * Adapter's backing list: the certificate beans, followed by one Int 1 when there is at least
     * one bean, which the adapter renders with the null-view layout. For example, three
     * certificates give a size of 4.
     */
    var datas = java.util.ArrayList<Any>()
    /**
     * Certificates from the last successful list response; the footer injector also reads it to
     * decide whether li_text shows.
     */
    var list_Skillexams = ArrayList<MyCertificateBean.DataBean.UserctListBean>()
    /**
     * Body text of the confirmation popup that getExamId opens before the exam can be chosen.
     */
    var introContent: String = "学员您好！根据国家开放大学相关规定，您所持有的证书需要参加全国统一的学分认定考试，考试通过后可获得申请学分转换资格。"
    /**
     * Course mapping of the first config entry; it is cleared and refilled on each conversion
     * request before the popup reads it.
     */
    var list_Config = ArrayList<CertificateConfigBean.DataBean.CoursemapBean>()

    /**
     * Keeps the root view's visibility in step with menu visibility; before onCreateView has run
     * there is no view, so only the super call takes effect.
     */
    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        if (view == null) return
        view!!.visibility = if (menuVisible) View.VISIBLE else View.GONE
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val arg = arguments
        // A "type" argument wins; with no argument, or null arguments, the value set by inistance
        // stays.
        type = arg?.getInt("type", type) ?: type
        return inflater.inflate(R.layout.fragment_skillexams, container, false)
    }

    /**
     * Creates a new instance and sets type directly on it; a "type" argument, which survives
     * recreation, overrides it. type 2 skips the automatic first load in onViewCreated.
     */
    fun inistance(catcary: Int): MyCertificateFragment {
        val fragment = MyCertificateFragment()
        fragment.type = catcary
        return fragment
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The guard avoids a second registration when the view is created again while this
        // instance lives on; onDestroy undoes it.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
        // Must run before any list request, because the response handler dereferences mAdapter
        // with !!.
        init_title()
        // With type 2 the list stays empty until a pull-to-refresh or a "refreshList" event loads
        // it.
        if (type != 2) {
            getMyBankListData(true)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun init_title() {
        super.init_title()
        // The callback given here is empty, so this hook starts no request; only the refresh
        // callback below fetches data.
        LoadUtils.loading(activity, view!!.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh), view!!.findViewById<RecyclerView>(R.id.recycle_list), false, object : LoadUtils.WindowCallBack {
            override fun doWork() {
            }
        })
        // Pull-to-refresh reloads with a dialog; the spinner is cleared in that request's
        // onFinally.
        LoadUtils.refresh(activity, view!!.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh), object : LoadUtils.WindowCallBack {
            override fun doWork() {
                getMyBankListData(true)
            }
        })
        // Two item types share one adapter: certificate beans use item_scorelist and the Int
        // marker uses layout_nullview.
        mAdapter = SlimAdapter.create().register<MyCertificateBean.DataBean.UserctListBean>(R.layout.item_scorelist, object : SlimInjector<MyCertificateBean.DataBean.UserctListBean?> {
            override fun onInject(bean: MyCertificateBean.DataBean.UserctListBean?, injector: IViewInjector<*>?) {
                injector!!.text(R.id.tv_certificate_name, "《" + bean!!.certificateName + "》")
                injector.text(R.id.tv_certificate_uname, bean.userName)
                injector.text(R.id.tv_certificate_time, bean.getAwardTime())
                injector.text(R.id.tv_certificate_card, bean.certificateNum)
                injector.text(R.id.tv_certificate_endtime, bean.validity)
                injector.text(R.id.tv_certificate_place, bean.award)
                // Keeps the first ten characters of djTime, e.g. the date part of a date-time
                // string.
                val s = bean.djTime.substring(0, 10)
                injector.text(R.id.tv_certificate_dtime, s)
                // Rows are recycled, so every optional view and both bean flags are reset to
                // defaults first; otherwise state from an earlier bind would remain and the
                // li_bottom styling below would read stale flags.
                injector.visible(R.id.view_soft)
                injector.visible(R.id.li_bottom)
                injector.gone(R.id.li_success)
                bean.successIsShow = false
                injector.gone(R.id.li_status)
                bean.statusIsShow = false
                injector.gone(R.id.li_center)
                injector.gone(R.id.li_endtime)
                injector.visible(R.id.li_center)
                injector.gone(R.id.tv_continuestudy)
                injector.gone(R.id.tv_exam)
                injector.gone(R.id.tv_applaychange)
                // The continue-study button depends only on isStudy, independently of the
                // conversion branch that follows.
                if (bean.isStudy == "1") {
                    injector.visible(R.id.tv_continuestudy)
                }
                // The labeled run lets return@l1 leave the whole conversion block early while the
                // bottom-bar styling and the click wiring below still run.
                if (bean.certifichange == "1") run l1@{
                    // isConvert "0" follows the apply-for-proof path; any other value follows the
                    // conversion-exam path in the else branch.
                    if (bean.isConvert == "0") {
                        injector.gone(R.id.tv_exam)
                        // isApply "2" offers the apply button; any other value shows the audit
                        // state, which assumes getChangeInfo is non-null.
                        if (bean.isApply == "2") {
                            injector.visible(R.id.tv_applaychange)
                            injector.text(R.id.tv_applaychange, "申请转换证明")
                        } else {
                            injector.gone(R.id.tv_applaychange)
                            injector.visible(R.id.li_status)
                            bean.statusIsShow = true
                            // auditState "1" is pending, "2" approved and "3" rejected, each with
                            // its own text and links.
                            if (bean.getChangeInfo()!!.auditState == "1") {
                                injector.text(R.id.tv_status, "待审核")
                                injector.gone(R.id.tv_status_lan)
                                injector.gone(R.id.tv_status_righttext)
                            } else if (bean.getChangeInfo()!!.auditState == "2") {
                                // An approved certificate with a non-empty credit score shows only
                                // the success line, e.g. "4" becomes "4学分", and exits the block; a
                                // null or empty score falls through to the approved status with a
                                // download link and validity time.
                                if (bean.getCreditScore() != null)
                                    if (bean.getCreditScore().length > 0) {
                                        injector.gone(R.id.li_status)
                                        bean.statusIsShow = false
                                        injector.visible(R.id.li_success)
                                        bean.successIsShow = true
                                        injector.text(R.id.tv_success, bean.getCreditScore() + "学分")
                                        return@l1
                                    }
                                injector.visible(R.id.li_status)
                                bean.statusIsShow = true
                                injector.visible(R.id.tv_status_lan)
                                injector.visible(R.id.li_endtime)
                                injector.gone(R.id.tv_status_righttext)
                                injector.text(R.id.tv_status, "审核通过")
                                injector.text(R.id.tv_status_lan, "(下载转换证明)")
                                // lantext records which action the tv_status_lan click performs;
                                // that listener compares against this exact text.
                                bean.lantext = "下载转换证明"
                                injector.text(R.id.tv_endtime, bean.getChangeInfo()!!.getValidityTime())
                            } else if (bean.getChangeInfo()!!.auditState == "3") {
                                // Rejected: shows the reason link and a re-apply button, and hides
                                // the validity row.
                                injector.visible(R.id.li_status)
                                bean.statusIsShow = true
                                injector.visible(R.id.tv_status_lan)
                                injector.visible(R.id.tv_applaychange)
                                injector.gone(R.id.li_endtime)
                                injector.gone(R.id.tv_status_righttext)
                                injector.text(R.id.tv_status, "审核不通过")
                                injector.text(R.id.tv_status_lan, "(查看原因)")
                                bean.lantext = "查看原因"
                                injector.text(R.id.tv_applaychange, "重新申请证明")
                            }
                        }
                    } else {
                        injector.gone(R.id.tv_applaychange)
                        // getIsexam "2" shows the exam button directly; otherwise certExamStatus
                        // decides: "3" or "0" show the button, "1" shows waiting with a link to
                        // the exams list, and "2" shows the graded result.
                        if (bean.getIsexam() == "2") {
                            injector.visible(R.id.tv_exam)
                        } else {
                            if (bean.getExamInfo()!!.certExamStatus == "3" || bean.getExamInfo()!!.certExamStatus == "0") {
                                injector.visible(R.id.tv_exam)
                            } else {
                                injector.gone(R.id.tv_exam)
                                injector.visible(R.id.li_status)
                                bean.statusIsShow = true
                                if (bean.getExamInfo()!!.certExamStatus == "1") {
                                    injector.text(R.id.tv_status, "待考试")
                                    injector.visible(R.id.tv_status_righttext)
                                    injector.invisible(R.id.tv_status_lan)
                                } else if (bean.getExamInfo()!!.certExamStatus == "2") {
                                    if (bean.getExamInfo()!!.cerQualified == "0") {//0：不通过
                                        injector.text(R.id.tv_status, "考试不通过")
                                        injector.gone(R.id.tv_status_righttext)
                                        injector.visible(R.id.tv_exam)
                                        injector.gone(R.id.tv_status_lan)
                                        injector.text(R.id.tv_exam, "重新转换考试")
                                    } else if (bean.getExamInfo()!!.cerQualified == "1") {//1合格直接申请转换证明
                                        injector.text(R.id.tv_status, "考试合格")
                                        injector.gone(R.id.tv_status_lan)
                                        injector.gone(R.id.tv_status_righttext)
                                        injector.visible(R.id.tv_applaychange)
                                        injector.text(R.id.tv_applaychange, "申请转换证明")
                                    }
                                }
                            }
                        }
                    }
                }
                // Runs after all branches, so it reads this bind's flags: with neither status nor
                // success shown, the bar is white and the divider stays; otherwise the bar takes
                // the background colour and the divider is hidden.
                injector.with(R.id.li_bottom, object : IViewInjector.Action<LinearLayout?> {
                    override fun action(layout: LinearLayout?) {
                        if (bean.statusIsShow == false && bean.successIsShow == false) {
                            layout!!.setBackgroundResource(R.color.white)
                            injector.visible(R.id.view_soft)
                        } else {
                            layout!!.setBackgroundResource(R.color.background)
                            injector.gone(R.id.view_soft)
                        }
                    }
                })
                // With neither study nor conversion enabled, the whole bottom bar and divider are
                // hidden, overriding the styling above.
                if (bean.isStudy != "1" && bean.certifichange != "1") {
                    injector.gone(R.id.li_bottom)
                    injector.gone(R.id.view_soft)
                }
                // Listeners are rebound on every bind so each one captures the bean currently
                // shown in the recycled row.
                injector.clicked(R.id.tv_exam, object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // The bean's id is what the exam lookup sends as syscertificateId.
                        getExamId(true, bean.id)
                    }
                })
                injector.clicked(R.id.tv_continuestudy, object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // isLearn "0" only shows a reminder that quotes the validity period;
                        // otherwise learnCourse picks between payment and direct course selection.
                        if (bean.isLearn == "0") {
                            PopupWindowWithReminderUtils.getInstance().getCommonDialog(activity, 4, "友情提示", "该继续教育有效期为" + bean.validity + ",当前未满足继续教育时间期限", object : PopupWindowWithReminderUtils.PopupYearWindowCallBack {
                                override fun doWork() {
                                }
                            })
                        } else {//立即报名
                            if (bean.learnCourse == "0") {//缴费
                                // With no studyConfig the click does nothing.
                                if (bean.studyConfig != null) {
                                    PopupWindowContinueStudayUtils.getInstance().getCommonDialog(activity, bean.studyConfig, object : PopupWindowContinueStudayUtils.PopupYearWindowCallBack {
                                        override fun doWork() {
                                            // The cycle extra is "start至end" with every '-'
                                            // replaced by '/'.
                                            startActivity(Intent(activity, CertificatePayActivity::class.java).putExtra("id", bean.id).putExtra("name", bean.certificateName).putExtra("cycle", (bean.studyConfig.studyStartTime + "至" + bean.studyConfig.studyEndTime).replace("-", "/")).putExtra("money", bean.studyConfig.registrationFee))
                                        }
                                    })
                                }
                            } else {//直接选课
                                startActivity(Intent(activity, ContinueStudayActivity::class.java).putExtra("id", bean.id))
                            }
                        }
                    }
                })
                injector.clicked(R.id.tv_applaychange, object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // The click only requests the config; the popup and the next screen depend
                        // on that response.
                        getApplayMessData(true, bean.id, bean.certificateName)
                    }
                })
                injector.clicked(R.id.tv_status_righttext, object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        startActivity(Intent(activity, MyExamsActivity::class.java))
                    }
                })
                injector.clicked(R.id.tv_status_lan, object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // lantext set during binding picks the popup: the rejection reason, or the
                        // certificate image whose confirm saves it.
                        if (bean.lantext == "查看原因") {
                            PopupWindowWithReminderUtils.getInstance().getCommonDialog(activity, 4, "查看原因", bean.getChangeInfo()!!.reason, object : PopupWindowWithReminderUtils.PopupYearWindowCallBack {
                                override fun doWork() {

                                }
                            })
                        } else {
                            PopupWindowPicUtils.getInstance().getCommonDialog(activity, bean.getChangeInfo()!!.convertCertHtml, object : PopupWindowPicUtils.PopupYearWindowCallBack {
                                override fun doWork() {
                                    // Getting the bitmap from convertCertHtml and starting the
                                    // save both happen on this new thread; the outcome reaches the
                                    // UI through handler.
                                    Thread(Runnable {
                                        onDownLoad("", "/" + bean.id + ".png", ViewUtils.getImageBitmap(bean.getChangeInfo()!!.convertCertHtml))
                                    }).start()
                                }
                            })
                        }
                    }
                })
                injector.clicked(R.id.li_certificate, object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // Only applyType "0" opens the proof page, loading DownloadHtml plus the
                        // id; a null or other value makes the click do nothing.
                        if (bean.applyType != null)
                            when (bean.applyType) {
                                "0" -> {//证明
                                    startActivity(Intent(activity, StudayProvePopActivity::class.java).putExtra("url", BaseHttpIP.DownloadHtml + bean.id).putExtra("id", bean.id))
                                }
                            }
                    }
                })
            }
        }).register<Int>(R.layout.layout_nullview, object : SlimInjector<Int> {//注册空布局
            // The footer row shows li_text only while certificates are loaded.
            override fun onInject(t: Int?, injector: IViewInjector<*>?) {
                if (!list_Skillexams.isEmpty()) {
                    injector!!.visible(R.id.li_text)
                } else {
                    injector!!.gone(R.id.li_text)
                }
            }
        }).attachTo<RecyclerView>(view!!.findViewById<RecyclerView>(R.id.recycle_list))
    }

    /**
     * Posts the current type with the user's token; a successful response replaces the list, and
     * onFinally stops the refresh spinner.
     */
    private fun getMyBankListData(isShowDialog: Boolean) {
        val request = NoHttp.createStringRequest(BaseHttpIP.MyCertificate, Const.POST)
        val user = SPutils.getCurrentUser(activity)
        request.addHeader("Authorization", user.token)
        request.add("type", type)
        CallServer.getRequestInstance().add(activity, 0, request, object : CustomHttpListener<MyCertificateBean>(activity, request, true, MyCertificateBean::class.java) {
            override fun doWork(any: MyCertificateBean?, isTrue: Boolean) {
                any as MyCertificateBean
                // Both lists are cleared first, so a refresh replaces the rows instead of
                // appending to them.
                datas.clear()
                list_Skillexams.clear()
                list_Skillexams.addAll(any.getData().getUserctList())
                datas.addAll(list_Skillexams)
                // The footer marker is added only when there are rows, so an empty response leaves
                // datas empty and showEmpty shows the empty view. For example, two certificates
                // give [c1, c2, 1].
                if (datas.size > 0) {
                    datas.add(1)
                }
                mAdapter!!.updateData(datas).notifyDataSetChanged()
                showEmpty()
            }

            override fun onFinally(response: JSONObject?) {
                super.onFinally(response)
                // Uses safe calls because the response can arrive after the fragment's view is
                // gone.
                this@MyCertificateFragment.view?.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)?.setRefreshing(false)
            }
        }, true, isShowDialog)
    }

    /**申请转换证明*/
    fun getApplayMessData(isShowDialog: Boolean, certificateID: String, certificateName: String) {
        // Fetches the conversion config for one certificate; only the first data entry's coursemap
        // is shown, and an empty data list opens no popup.
        val request = NoHttp.createStringRequest(BaseHttpIP.GetCertifiConfig, Const.POST)
        val user = SPutils.getCurrentUser(activity)
        request.addHeader("Authorization", user.token)
        request.add("usercertificateId", certificateID)
        CallServer.getRequestInstance().add(activity, 0, request, object : CustomHttpListener<CertificateConfigBean>(activity, request, true, CertificateConfigBean::class.java) {
            override fun doWork(any: CertificateConfigBean?, isTrue: Boolean) {
                any as CertificateConfigBean
                list_Config.clear()
                if (!any.data.isEmpty()) {
                    list_Config.addAll(any.data.get(0).coursemap)
                    // The popup title puts the certificate name on its own line above the caption;
                    // confirming opens the score-change screen for the same id.
                    PopupWindowApplayChangeProveUtils.getInstance().getCommonDialog(activity, certificateName + "\r\n可转换课程及对应积分", list_Config, object : PopupWindowApplayChangeProveUtils.PopupYearWindowCallBack {
                        override fun doWork() {
                            startActivity(Intent(activity, ApplayScoreChangeActivity::class.java).putExtra("id", certificateID))
                        }
                    })
                }
            }

            override fun onFinally(response: JSONObject?) {
                super.onFinally(response)
            }
        }, true, isShowDialog)
    }

    /**申请考试*/
    fun getExamId(isShowDialog: Boolean, usercertificateId: String) {
        // Fetches the exam for the certificate, then shows introContent in a popup; the exam
        // screen opens only from that popup's confirm.
        val request = NoHttp.createStringRequest(BaseHttpIP.GetExamId, Const.POST)
        val user = SPutils.getCurrentUser(activity)
        request.addHeader("Authorization", user.token)
        request.add("syscertificateId", usercertificateId)
        CallServer.getRequestInstance().add(activity, 0, request, object : CustomHttpListener<GetExamIdBean>(activity, request, true, GetExamIdBean::class.java) {
            override fun doWork(any: GetExamIdBean?, isTrue: Boolean) {
                any as GetExamIdBean
                PopupWindowRenDingUtils.getInstance().getCommonDialog(activity, introContent, object : PopupWindowRenDingUtils.PopupYearWindowCallBack {
                    override fun doWork() {
                        // Emptiness is checked at confirm time, so the popup appears even when the
                        // response has no exam and the user gets a toast instead.
                        if (any!!.data.isEmpty()) {
                            Toast.makeText(activity, "暂无考试信息", Toast.LENGTH_SHORT).show()
                        } else {
                            // Only the first exam entry is used, passed on together with the
                            // certificate id.
                            startActivity(Intent(activity, ChooseExamTimesActivity::class.java).putExtra("examId", any.data.get(0).examId).putExtra("examName", any.data.get(0).examName).putExtra("usercertificateId", usercertificateId))
                        }
                    }
                })
            }

            override fun onFinally(response: JSONObject?) {
                super.onFinally(response)
            }
        }, true, isShowDialog)
    }

    /**
     * An empty datas hides the list and shows the empty view with a text hint and no image;
     * otherwise the list shows and the empty view hides.
     */
    fun showEmpty() {
        if (datas.isEmpty()) {
            view!!.findViewById<RecyclerView>(R.id.recycle_list)!!.visibility = View.GONE
            view!!.findViewById<LinearLayout>(R.id.empty_view)!!.visibility = View.VISIBLE
            view!!.findViewById<ImageView>(R.id.empty_img)!!.visibility = View.GONE
            val hint = view!!.findViewById<TextView>(R.id.empty_hint)
            hint.text = "暂无数据"
        } else {
            view!!.findViewById<RecyclerView>(R.id.recycle_list)!!.visibility = View.VISIBLE
            view!!.findViewById<LinearLayout>(R.id.empty_view)!!.visibility = View.GONE
        }
    }
    /**证明下载图片
     */
    var MSG_ERROR = 0
    /**
     * Message codes the download callbacks post to handler: MSG_VISIBLE for a saved bitmap and
     * MSG_ERROR for a failed save.
     */
    var MSG_VISIBLE = 1
    /**
     * Handler() binds to the thread that creates the fragment, so the toast runs on that thread
     * even though the download callbacks arrive from worker threads. MSG_VISIBLE and MSG_ERROR
     * each produce their own toast.
     */
    var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == MSG_VISIBLE) {
                ToastUtils.show(activity, "保存成功")
            } else if (msg.what == MSG_ERROR) {
                ToastUtils.show(activity, "保存失败")
            }
        }
    }
    /**
     * Saves the given bitmap by running a DownLoadImageService on another new thread, named by
     * satusfirst.
     */
    fun onDownLoad(url: String, satusfirst: String, bitmap: Bitmap) {
        //下载图片
        val externalStoragePublicDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        val file = externalStoragePublicDirectory.absoluteFile.toString() + "/新建文件夹/" + satusfirst + ".jpg"
        val mFile = File(file)
        //开始下载
        val runnable: Runnable = DownLoadImageService(url, satusfirst, activity, bitmap, object : DownLoadImageService.ImageDownLoadCallBack {
            override fun onDownLoadSuccess(file: File?) {
            }

            override fun onDownLoadSuccess(bitmap: Bitmap?) {
                val message = Message()
                message.what = MSG_VISIBLE
                handler.sendMessageDelayed(message, 1000)
            }

            override fun onDownLoadFailed() {
                val message = Message()
                message.what = MSG_ERROR
                handler.sendMessageDelayed(message, 1000)
            }
        })
        // Runs the service on a thread of its own, even when the caller is already a worker
        // thread, as the certificate-image save is.
        Thread(runnable).start()
    }
    @Subscribe
    fun onMessageEvent(event: LocationMessageEvent) {
        if ("refreshList" == event.type) {
            getMyBankListData(false)
        }
    }
}
