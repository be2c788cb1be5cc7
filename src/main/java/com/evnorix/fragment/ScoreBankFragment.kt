/*
 * Shows the signed-in user's certificates and their credit-conversion state as a pull-to-refresh
 * list, fetched from BankList with the fragment's type. The list response fills list_Skillexams
 * and datas (the rows plus one Int footer), feeds mAdapter and writes the three summary counters.
 * Row taps fire further authorized requests whose callbacks open popups and then activities.
 * Certificate images are saved on worker threads and reported back through handler. mAdapter must
 * be built in init_title before any list response arrives, and the EventBus registration is paired
 * between onViewCreated and onDestroyView.
 */
package com.evnorix.fragment

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Message
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast

import com.aliyun.video.common.utils.ToastUtils
import com.evnorix.base.BaseFragment
import com.evnorix.bean.CertificateConfigBean
import com.evnorix.bean.GetExamIdBean
import com.evnorix.bean.ScoreBankListBean
import com.evnorix.downloadpic.DownLoadImageService
import com.evnorix.education.ApplayScoreChangeActivity
import com.evnorix.education.ChooseExamTimesActivity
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
import com.evnorix.utils.PopupWindowPicUtils
import com.evnorix.utils.PopupWindowRenDingUtils
import com.evnorix.utils.PopupWindowWithReminderUtils
import com.evnorix.utils.SPutils
import com.evnorix.utils.ViewUtils
import com.yolanda.nohttp.NoHttp

import java.io.File

import net.idik.lib.slimadapter.SlimAdapter
import net.idik.lib.slimadapter.SlimInjector
import net.idik.lib.slimadapter.viewinjector.IViewInjector

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject

class ScoreBankFragment : BaseFragment() {


    /**
     * Matched in handler to show the "保存失败" (save failed) toast.
     */
    var MSG_ERROR = 0
    private lateinit var model: IndexM
    /**
     * Sent as the "type" parameter of the list request. 0 shows the summary header; 1 makes row
     * binding show extra buttons in a disabled state.
     */
    var type: Int = 0

    /**
     * Adapter backing list. UserctListBean elements bind to item_scorelist and the single Int
     * element binds to layout_nullview, following the two register calls in init_title.
     */
    var datas = ArrayList<Any>()
    /**
     * Rows from the last successful list response, kept apart from datas so the footer binding can
     * test whether any rows exist.
     */
    var list_Skillexams = ArrayList<ScoreBankListBean.DataBean.UserctListBean>()
    /**
     * Refilled on each getApplayMessData response and handed to the conversion popup.
     */
    var list_Config = ArrayList<CertificateConfigBean.DataBean.CoursemapBean>()
    var introContent = "学员您好！根据国家开放大学相关规定，您所持有的证书需要参加全国统一的学分认定考试，考试通过后可获得申请学分转换资格。"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        var bundle = arguments
        // A "type" argument wins over the value set by inistance; with no arguments, or no such
        // key, the current value (default 0) is kept.
        type = bundle?.getInt("type", type) ?: type
        return inflater.inflate(R.layout.fragment_skillexams, container, false)
    }

    /**
     * Sets type directly on the new instance; a "type" argument, which survives recreation,
     * overrides it. It must be set before the view is created, because onViewCreated and the row
     * binding read it.
     */
    fun inistance(catcary: Int): ScoreBankFragment {
        var fragment = ScoreBankFragment()
        fragment.type = catcary
        return fragment
    }

    /**
     * Hides the root view while this fragment is not the menu-visible page and shows it again when
     * it becomes visible. view is null before onCreateView and after the view is destroyed, so the
     * check skips those calls.
     */
    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        if (view != null) {
            view!!.visibility = if (menuVisible) View.VISIBLE else View.GONE
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // EventBus.register throws if this subscriber is already registered, and onViewCreated can
        // run again on the same instance when its view is recreated.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        init_title()
        // The summary header (li_allcertificatemark) is shown only for type 0.
        if (type == 0) {
            requireView().findViewById<LinearLayout>(R.id.li_allcertificatemark).visibility = View.VISIBLE
        } else {
            requireView().findViewById<LinearLayout>(R.id.li_allcertificatemark).visibility = View.GONE
        }
        // Runs after init_title, so mAdapter exists when the response callback calls updateData.
        getListData(true)
    }

    override fun onDestroyView() {
        // Pairs with the register call in onViewCreated so a destroyed view no longer receives
        // refreshList events.
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }


    /**
     * Builds the list machinery and assigns mAdapter. onViewCreated calls it before the first
     * getListData, because the list callback uses mAdapter.
     */
    override fun init_title() {
        super.init_title()
        // The callback passed here does nothing, so this call starts no request; all row data
        // comes from getListData.
        LoadUtils.loading(activity, requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh), requireView().findViewById<RecyclerView>(R.id.recycle_list), false, object : LoadUtils.WindowCallBack {
            override fun doWork() {

            }
        })

        // A pull-to-refresh reloads the whole list, and the request's onFinally turns the spinner
        // off again.
        LoadUtils.refresh(activity, requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh), object : LoadUtils.WindowCallBack {
            override fun doWork() {
                getListData(true)
            }

        })

        mAdapter = SlimAdapter.create()

                .register(R.layout.item_scorelist, object : SlimInjector<ScoreBankListBean.DataBean.UserctListBean> {
                    // Rows are recycled, so every view and bean flag is first reset to a default,
                    // then one status branch overrides them. The chosen state is stored on the
                    // bean (status/success visibility, exam/change enable, lantext) for the
                    // styling and click handlers below. Example: isConvert "0", isApply "2", type
                    // 1 shows "申请转换证明" and also shows tv_exam with isexamEnable false, so it is
                    // drawn grey and only toasts when tapped.
                    override fun onInject(bean: ScoreBankListBean.DataBean.UserctListBean, injector: IViewInjector<*>) {
                        injector.text(R.id.tv_certificate_name, "《" + bean.certificateName + "》")
                        injector.text(R.id.tv_certificate_uname, bean.userName)
                        injector.text(R.id.tv_certificate_time, bean.awardTime)
                        injector.text(R.id.tv_certificate_card, bean.certificateNum)
                        injector.text(R.id.tv_certificate_endtime, bean.validity)
                        injector.text(R.id.tv_certificate_place, bean.award)
                        var times = bean.djTime
                        // Keeps only the first 10 characters of djTime. A djTime shorter than 10
                        // characters throws StringIndexOutOfBoundsException here.
                        var time = times.substring(0, 10)
                        injector.text(R.id.tv_certificate_dtime, time)

                        //默认状态
                        injector.visible(R.id.view_soft)
                        injector.visible(R.id.li_bottom)
                        injector.gone(R.id.li_success)
                        bean.setIsSuccessIsShow(false)

                        injector.gone(R.id.li_status)
                        bean.setIsStatusIsShow(false)
                        injector.gone(R.id.li_center)
                        injector.gone(R.id.li_endtime)
                        injector.visible(R.id.li_center)

                        //默认都不展示
                        injector.gone(R.id.tv_continuestudy)

                        injector.gone(R.id.tv_exam)
                        injector.gone(R.id.tv_applaychange)

                        bean.setIsexamEnable(true)
                        bean.setChangeEnable(true)

//                        tv_continuestudy 继续学习
//                        tv_status 审核状态
//                        tv_applaychange 审核状态按钮
//                        tv_exam 学分认库考试状态
                        //isStudy 为 1 时显示继续学习
                        if (bean.isStudy.equals("1")) {
                            injector.visible(R.id.tv_continuestudy)
                        }

                        //-------------------- isConvert 为 0 时按转换申请状态展示，否则按考试状态展示
                        if (bean.isConvert.equals("0")) {
                            injector.gone(R.id.tv_exam)
                            if (bean.isApply.equals("2")) {
                                injector.visible(R.id.tv_applaychange)
                                injector.text(R.id.tv_applaychange, "申请转换证明")
                                if (type == 1) {
                                    injector.visible(R.id.tv_exam)
                                    bean.setIsexamEnable(false)
                                }
                            } else {
                                injector.gone(R.id.tv_applaychange)
                                //转换审核状态
                                injector.visible(R.id.li_status)
                                bean.setIsStatusIsShow(true)
                                // auditState "1" shows a plain pending label, "2" shows approval,
                                // and "3" shows rejection with a reason link and a re-apply
                                // button.
                                if (bean.changeInfo.auditState.equals("1")) {
                                    injector.text(R.id.tv_status, "待审核")
                                    injector.gone(R.id.tv_status_lan)
                                    injector.gone(R.id.tv_status_righttext)
                                } else if (bean.changeInfo.auditState.equals("2")) {
                                    // A non-empty creditScore replaces the status strip with the
                                    // success panel; for example, creditScore "3" renders "3学分".
                                    // Without a score, the approval shows a proof-download link
                                    // and validityTime.
                                    if (bean.creditScore != null && bean.creditScore.length > 0) {
                                        injector.gone(R.id.li_status)
                                        bean.setIsStatusIsShow(false)

                                        injector.visible(R.id.li_success)
                                        bean.setIsSuccessIsShow(true)
                                        injector.text(R.id.tv_success, bean.creditScore + "学分")
                                    } else {
                                        injector.visible(R.id.li_status)
                                        bean.setIsStatusIsShow(true)
                                        injector.visible(R.id.tv_status_lan)
                                        injector.visible(R.id.li_endtime)
                                        injector.gone(R.id.tv_status_righttext)
                                        injector.text(R.id.tv_status, "审核通过")
                                        injector.text(R.id.tv_status_lan, "(下载转换证明)")
                                        // lantext picks which dialog the tv_status_lan click
                                        // opens: the reason popup or the certificate picture
                                        // popup.
                                        bean.setLantext("下载转换证明")
                                        injector.text(R.id.tv_endtime, bean.changeInfo.validityTime)
                                    }

                                } else if (bean.changeInfo.auditState.equals("3")) {
                                    injector.visible(R.id.li_status)
                                    bean.setIsStatusIsShow(true)
                                    injector.visible(R.id.tv_status_lan)
                                    injector.visible(R.id.tv_applaychange)
                                    injector.gone(R.id.li_endtime)
                                    injector.gone(R.id.tv_status_righttext)
                                    injector.text(R.id.tv_status, "审核不通过")
                                    injector.text(R.id.tv_status_lan, "(查看原因)")
                                    bean.setLantext("查看原因")
                                    injector.text(R.id.tv_applaychange, "重新申请证明")
                                }
                            }
                        } else {
                            injector.gone(R.id.tv_applaychange)
                            // isexam "2" shows the exam button. For type 1 the apply button also
                            // appears, but with changeEnable false, so tapping it only shows a
                            // toast.
                            if (bean.isexam.equals("2")) {
                                injector.visible(R.id.tv_exam)
                                if (type == 1) {
                                    injector.visible(R.id.tv_applaychange)
                                    bean.setChangeEnable(false)
                                }
                            } else {
                                // certExamStatus "3" or "0" leaves only the exam button. "1" and
                                // "2" show the status strip: "1" links to MyExamsActivity through
                                // tv_status_righttext, and "2" branches on cerQualified.
                                if (bean.examInfo.certExamStatus.equals("3")) {
                                    injector.visible(R.id.tv_exam)
                                } else if (bean.examInfo.certExamStatus.equals("0")) {
                                    injector.visible(R.id.tv_exam)
                                } else {
                                    injector.gone(R.id.tv_exam)
                                    injector.visible(R.id.li_status)
                                    bean.setIsStatusIsShow(true)
                                    if (bean.examInfo.certExamStatus.equals("1")) {
                                        injector.text(R.id.tv_status, "待考试")
                                        // invisible keeps the link's space in the strip while
                                        // hiding it, unlike the gone calls elsewhere.
                                        injector.invisible(R.id.tv_status_lan)
                                        injector.visible(R.id.tv_status_righttext)
                                    } else if (bean.examInfo.certExamStatus.equals("2")) {
                                        if (bean.examInfo.cerQualified.equals("0")) {
                                            injector.text(R.id.tv_status, "考试不通过")
                                            injector.gone(R.id.tv_status_righttext)
                                            injector.visible(R.id.tv_exam)
                                            injector.gone(R.id.tv_status_lan)
                                            injector.text(R.id.tv_exam, "重新转换考试")
                                        } else if (bean.examInfo.cerQualified.equals("1")) {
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

                        injector.gone(R.id.tv_continuestudy)
                        // Runs after all branches, so the colours match the final isChangeEnable
                        // value; disabled uses ed_white_9 and light text, enabled uses the gold
                        // background.
                        injector.with(R.id.tv_applaychange, IViewInjector.Action {
                            var tv = it as TextView
                            if (!bean.isChangeEnable) {
                                tv.setBackgroundResource(R.drawable.ed_white_9)
                                tv.setTextColor(resources.getColor(R.color.light))
                            } else {
                                tv.setBackgroundResource(R.drawable.ed_white_goldnew)
                                tv.setTextColor(resources.getColor(R.color.GoldBuLingBuLingNew))
                            }
                        })
                        injector.with(R.id.tv_exam, IViewInjector.Action {
                            var tv = it as TextView
                            if (!bean.isIsexamEnable) {
                                tv.setBackgroundResource(R.drawable.ed_white_9)
                                tv.setTextColor(resources.getColor(R.color.light))
                            } else {
                                tv.setBackgroundResource(R.drawable.ed_white_goldnew)
                                tv.setTextColor(resources.getColor(R.color.GoldBuLingBuLingNew))
                            }
                        })

                        // The bottom bar is white with the view_soft divider only when neither the
                        // status strip nor the success panel is shown for this row.
                        injector.with(R.id.li_bottom, IViewInjector.Action {
                            var lay_view = it as LinearLayout
                            if (!bean.isStatusIsShow && !bean.isSuccessIsShow) {
                                lay_view.setBackgroundResource(R.color.white)
                                injector.visible(R.id.view_soft)
                            } else {
                                lay_view.setBackgroundResource(R.color.background)
                                injector.gone(R.id.view_soft)
                            }
                        })

                        // Disabled buttons stay clickable; the enable flag turns the tap into a
                        // toast instead of a request.
                        injector.clicked(R.id.tv_exam, View.OnClickListener {
                            if (!bean.isIsexamEnable) {
                                Toast.makeText(activity, "该证书无需考试，可直接申请证明", Toast.LENGTH_SHORT).show()
                            } else {
                                getExamId(true, bean.id)
                            }
                        })

                        // Disabled apply buttons toast instead of requesting; enabled ones load
                        // the conversion config for this certificate.
                        injector.clicked(R.id.tv_applaychange, View.OnClickListener {
                            if (!bean.isChangeEnable) {
                                Toast.makeText(activity, "请先参加转换学分考试", Toast.LENGTH_SHORT).show()
                            } else {
                                getApplayMessData(true, bean.id, bean.certificateName)
                            }
                        })

                        injector.clicked(R.id.tv_status_righttext, View.OnClickListener {
                            startActivity(Intent(activity, MyExamsActivity::class.java))
                        })

                        injector.clicked(R.id.tv_status_lan, View.OnClickListener {
                            // Compares against the exact label stored by the binding branch.
                            // "查看原因" opens the rejection reason; any other value opens the
                            // certificate picture whose confirm action saves it.
                            if (bean.lantext == "查看原因") {
                                PopupWindowWithReminderUtils.getInstance()
                                        .getCommonDialog(activity, 4, "查看原因", bean.changeInfo.reason, object : PopupWindowWithReminderUtils.PopupYearWindowCallBack {
                                            override fun doWork() {
                                            }
                                        })
                            } else {
                                PopupWindowPicUtils.getInstance().getCommonDialog(activity, bean.changeInfo.convertCertHtml, object : PopupWindowPicUtils.PopupYearWindowCallBack {
                                    override fun doWork() {

                                        // Fetching the bitmap from convertCertHtml and starting
                                        // the save both happen on a new thread instead of the UI
                                        // thread. onDownLoad then starts one more thread for the
                                        // write.
                                        Thread(object : Runnable {
                                            override fun run() {
                                                // The file name is built from the row id; for
                                                // example, id "42" gives "/42.png".
                                                onDownLoad("", "/" + bean.id + ".png", ViewUtils.getImageBitmap(bean.changeInfo.convertCertHtml))
                                            }
                                        }).start()
                                    }
                                })
                            }
                        })

                        injector.clicked(R.id.li_certificate, View.OnClickListener {
                            // Only applyType "0" opens the proof page, at BaseHttpIP.DownloadHtml
                            // with the id appended. A null or other applyType makes the tap do
                            // nothing.
                            if (bean.applyType != null) {
                                if (bean.applyType.equals("0")) {
                                    var id = bean.id
                                    startActivity(Intent(activity, StudayProvePopActivity::class.java).putExtra("url", BaseHttpIP.DownloadHtml + id).putExtra("id", id))
                                }
                            }
                        })
                    }
                })
                .register(R.layout.layout_nullview, object : SlimInjector<Int> {
                    // getListData adds the footer only after a non-empty row list, so in that flow
                    // li_text is visible whenever the footer binds.
                    override fun onInject(integer: Int?, injector: IViewInjector<*>) {
                        if (!list_Skillexams.isEmpty()) {
                            injector.visible(R.id.li_text)
                        } else {
                            injector.gone(R.id.li_text)
                        }
                    }
                })
                .attachTo(requireView().findViewById<RecyclerView>(R.id.recycle_list))
    }

    /**
     * userData!! throws if no user is stored, so this must only run for a logged-in user. Each
     * success replaces every row instead of appending.
     */
    private fun getListData(z: Boolean) {
        var request = NoHttp.createStringRequest(BaseHttpIP.BankList, Const.POST)
        val userData = SPutils.getCurrentUser(activity)
        request.addHeader("Authorization", userData!!.token)
        request.add("type", type)
        CallServer.getRequestInstance().add(activity, 0, request, object : CustomHttpListener<ScoreBankListBean>(activity, request, true, ScoreBankListBean::class.java) {
            override fun doWork(bean: ScoreBankListBean, isOne: Boolean) {
                // Both lists are cleared first so a refresh or EventBus reload does not duplicate
                // rows.
                datas.clear()
                list_Skillexams.clear()
                list_Skillexams.addAll(bean.data.userctList)

                datas.addAll(list_Skillexams)
                var size = datas.size
                if (size >0){
                    //添加footer
                    datas.add(1)
                }
                mAdapter.updateData(datas).notifyDataSetChanged()

                // Empty counter strings are shown as "0"; for example, changeCert "" becomes "0",
                // while "5" is shown unchanged.
                if(bean.data.bankCountInfo.changeCert.length==0){
                    bean.data.bankCountInfo.changeCert = "0"
                }
                requireView().findViewById<TextView>(R.id.tv_cunnum).setText(bean.data.bankCountInfo.changeCert)
                if(bean.data.bankCountInfo.creditScore.length==0){
                    bean.data.bankCountInfo.creditScore = "0"
                }
                requireView().findViewById<TextView>(R.id.tv_cunscore).setText(bean.data.bankCountInfo.creditScore)
                if(bean.data.bankCountInfo.changeSuccess.length==0){
                    bean.data.bankCountInfo.changeSuccess = "0"
                }
                requireView().findViewById<TextView>(R.id.tv_applaynum).setText(bean.data.bankCountInfo.changeSuccess)
                // Runs after datas is rebuilt, so an empty response hides the RecyclerView and
                // shows the "暂无数据" hint.
                showEmpty()
            }

            override fun onFinally(obj: JSONObject?) {
                super.onFinally(obj)
                // Uses view?. instead of requireView because the response can arrive after the
                // view is gone, and requireView would throw.
                this@ScoreBankFragment.view?.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)?.isRefreshing = false
            }
        }, true, z)
    }

    /**
     * Loads the conversion config for one user certificate. Only the first data element's
     * coursemap is used, and an empty data list shows nothing. Confirming the popup opens
     * ApplayScoreChangeActivity with the same id.
     */
    internal fun getApplayMessData(z: Boolean, id: String, name: String) {
        var request = NoHttp.createStringRequest(BaseHttpIP.GetCertifiConfig, Const.POST)
        val userData = SPutils.getCurrentUser(activity)
        request.addHeader("Authorization", userData!!.token)
        request.add("usercertificateId", id)
        CallServer.getRequestInstance().add(activity, 0, request, object : CustomHttpListener<CertificateConfigBean>(activity, request, true, CertificateConfigBean::class.java) {
            override fun doWork(bean: CertificateConfigBean, isOne: Boolean) {
                list_Config.clear()
                if (bean.data.isNotEmpty()) {
                    var databean = bean.data[0]
                    list_Config.addAll(databean.coursemap)
                    // The popup title is the certificate name, a CRLF, then the fixed heading
                    // text.
                    PopupWindowApplayChangeProveUtils.getInstance().getCommonDialog(activity, name + "\r\n可转换课程及对应积分", list_Config, object : PopupWindowApplayChangeProveUtils.PopupYearWindowCallBack {
                        override fun doWork() {

                            startActivity(Intent(activity, ApplayScoreChangeActivity::class.java).putExtra("id", id))

                        }
                    })
                }
            }

            override fun onFinally(obj: JSONObject?) {
                super.onFinally(obj)
            }
        }, true, z)
    }


    /**
     * Sends the row id as syscertificateId. The "rdsm" popup is always shown first; exam data is
     * checked only when the user confirms it. On confirm, the first element supplies examId and
     * examName, and an empty list gives a toast instead.
     */
    internal fun getExamId(z: Boolean, id: String) {
        var request = NoHttp.createStringRequest(BaseHttpIP.GetExamId, Const.POST)
        val userData = SPutils.getCurrentUser(activity)
        request.addHeader("Authorization", userData!!.token)
        request.add("syscertificateId", id)
        CallServer.getRequestInstance().add(activity, 0, request, object : CustomHttpListener<GetExamIdBean>(activity, request, true, GetExamIdBean::class.java) {
            override fun doWork(bean: GetExamIdBean, isOne: Boolean) {
                PopupWindowRenDingUtils.getInstance().getCommonDialog(activity, "rdsm", object : PopupWindowRenDingUtils.PopupYearWindowCallBack {
                    override fun doWork() {
                        if (bean.data.isEmpty()) {
                            Toast.makeText(activity, "暂无考试信息", Toast.LENGTH_SHORT).show()
                        } else {
                            startActivity(Intent(activity, ChooseExamTimesActivity::class.java).putExtra("examId", bean.data[0].examId).putExtra("examName", bean.data[0].examName).putExtra("usercertificateId", id))
                        }
                    }
                })
            }

            override fun onFinally(obj: JSONObject?) {
                super.onFinally(obj)
            }
        }, true, z)
    }

    /**
     * Switches between the list and the empty view based on datas. Because datas includes the
     * footer, the empty state appears only when the server returned no rows.
     */
    fun showEmpty() {
        if (datas.isEmpty()) {
            requireView().findViewById<RecyclerView>(R.id.recycle_list).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.empty_view).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.empty_img).visibility = View.GONE
            var view = requireView().findViewById<TextView>(R.id.empty_hint)
            view.setText("暂无数据")
        } else {
            requireView().findViewById<RecyclerView>(R.id.recycle_list).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.empty_view).visibility = View.GONE
        }
    }

    @Subscribe
    fun onMessageEvent(event: LocationMessageEvent) {
        // Any other event type is ignored. A "refreshList" event reloads the list the same way a
        // pull-to-refresh does.
        if ("refreshList" == event.type) {
            Log.i("EventBus", "ScoreBankFragment_refreshList")
            getListData(true)
        }
    }




    /**
     * 获取scrollview的截图并保存
     *
     * @param scrollView 要截图的scrollview
     * @return 截图
     */
    fun getBitmapByViewAddDownload(scrollView: ScrollView): Bitmap? {
        // The bitmap height is the sum of all child heights, so content scrolled out of view is
        // captured too. Children are painted white first because RGB_565 has no alpha channel. At
        // 2 bytes per pixel, a 1080×3000 capture takes about 6.5 MB.
        var h = 0
        var bitmap: Bitmap? = null
        for (i in 0 until scrollView.childCount) {
            h += scrollView.getChildAt(i).height
            scrollView.getChildAt(i).setBackgroundColor(
                    Color.parseColor("#ffffff"))
        }
        bitmap = Bitmap.createBitmap(scrollView.width, h,
                Bitmap.Config.RGB_565)
        val canvas = Canvas(bitmap)
        scrollView.draw(canvas)
        onDownLoad("", "/StudayProve.png", bitmap)
        return bitmap
    }

     /**
      * Hands the bitmap to DownLoadImageService on a new thread. Its callbacks post to handler
      * with a 1000 ms delay, so the toasts run on handler's Looper rather than on the worker
      * thread.
      */
     internal fun onDownLoad(url: String, fileName: String, bitmap: Bitmap) {

        //下载成功后文件路径
        val path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).absoluteFile.toString() + "/新建文件夹/" + fileName + ".jpg"

        //创建文件对象
        val file = File(path)

        // Only the bitmap success and the failure callbacks post messages; the file callback posts
        // nothing, so it produces no toast.
        val callBack = object : DownLoadImageService.ImageDownLoadCallBack {

            override fun onDownLoadSuccess(bitmap: Bitmap?) {
                val msg = Message()
                msg.what = MSG_VISIBLE
                handler.sendMessageDelayed(msg, 1000)
            }

            override fun onDownLoadSuccess(file: File?) {

            }

            override fun onDownLoadFailed() {
                val msg = Message()
                msg.what = MSG_ERROR
                handler.sendMessageDelayed(msg, 1000)
            }
        }
        //启动图片下载的线程
        val downLoadImageService = DownLoadImageService(url, fileName, activity, bitmap, callBack)
        Thread(downLoadImageService).start()
    }

    /**
     * Must differ from MSG_ERROR (0) so that only successful saves show the saved toast.
     */
    var MSG_VISIBLE = 1

    /**
     * Created with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that constructs the fragment. The save toasts run there.
     */
    var handler: Handler = object : Handler() {

        override fun handleMessage(msg: Message) {
            // what values other than MSG_VISIBLE and MSG_ERROR are ignored.
            when (msg.what) {
                MSG_VISIBLE -> ToastUtils.show(activity, "保存成功")
                MSG_ERROR -> ToastUtils.show(activity, "保存失败")
            }
        }
    }
}
