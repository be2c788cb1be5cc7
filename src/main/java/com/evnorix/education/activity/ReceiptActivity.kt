/*
 * Collects invoice details for the orders passed in through the "orderIds" extra and posts one
 * addInvoice request per checked order. Radio-group listeners set the flags isdianzhi, isgeren and
 * zhengzhitype. select() reads those flags to decide which input groups are visible, and
 * addInvoice() and tijiao() read them to choose the validation and request fields. Typing at least
 * three characters in the header field starts a company search whose results fill list_Company;
 * when the soft keyboard closes, a popup lists them, and picking one fetches its code into the
 * tax-number fields. Each finished submission is counted in httpNum, and the screen closes once
 * the count reaches orderIds.size.
 */
package com.evnorix.education.activity

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import com.flyco.dialog.widget.popup.base.BasePopup
import com.evnorix.base.BaseActivity
import com.evnorix.base.showToast
import com.evnorix.bean.ApplyInvoice
import com.evnorix.bean.BillUnRecordBean
import com.evnorix.education.MyBillingRecordActivity
import com.evnorix.education.R
import com.evnorix.even.OrderPay
import com.evnorix.model.CompanyCodeM
import com.evnorix.model.SelectCompanyM
import com.evnorix.nohttp.CallServer
import com.evnorix.nohttp.CustomHttpListener
import com.evnorix.share.BaseHttpIP
import com.evnorix.share.Const
import com.evnorix.utils.ActivityStack
import com.evnorix.utils.CommonUtil
import com.evnorix.utils.LoadUtils
import com.evnorix.utils.MyDialog
import com.evnorix.utils.SPutils
import com.evnorix.utils.Utils
import com.yolanda.nohttp.NoHttp
import com.yolanda.nohttp.rest.Request

import kotlinx.android.synthetic.main.activity_receipt.*

import net.idik.lib.slimadapter.SlimAdapter
import net.idik.lib.slimadapter.SlimInjector
import net.idik.lib.slimadapter.viewinjector.IViewInjector

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class ReceiptActivity : BaseActivity() {

    /**
     * Set to true just before a company pick writes into the header field, so the following
     * onTextChanged skips a new search; onTextChanged then resets it.
     */
    var IsClick: Boolean = false//点击列表

    /**
     * Counts finished addInvoice requests in tijiao's onFinally; the screen closes when it equals
     * orderIds.size.
     */
    var httpNum: Int = 0
    /**
     * Set by getCompanyData when results arrive and no popup is showing; the global-layout
     * listener reads it on a keyboard-closed pass and always clears it afterwards.
     */
    var isShowCompany: Boolean = false //记录公司popup是否显示
    /**
     * Assigned only in ShowNewPopCompany; the row click inside SimpleCustomPop dismisses through
     * it, so it must be shown before any row can be picked.
     */
    private lateinit var mQuickCustomPopup: SimpleCustomPop//Popup
    /**
     * Stays null until ShowPopCompany builds it, which is why the code outside that method checks
     * for null before using it.
     */
    private var popCompany: PopupWindow? = null

    /**
     * Rows handed over by the calling screen; only rows with check == 1 are submitted, and the
     * first of them supplies the id for applyInvoicePage.
     */
    var orderIds: ArrayList<BillUnRecordBean.DataBean.RowsBean> = java.util.ArrayList()
    var isdianzhi = true//是否是电子
    var isgeren = true//是否是个人
    /**
     * Used only in the paper company request, where it picks invoiceKind "1" or "2"; select()
     * forces it to true whenever paper and personal are both chosen.
     */
    var zhengzhitype = true //是否是增值税普通发票，true普通，false增值
    /**
     * Sent as invoiceAmount for an order handed over without its amount; only applyInvoicePage
     * fills it, so it stays empty until that request succeeds.
     */
    var money = ""

    /**
     * Shared search result; getCompanyData replaces its content, and both popup adapters are fed
     * from it.
     */
    var list_Company: ArrayList<SelectCompanyM.DataBean> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_receipt)
        changeTitle("申请发票")

        // The billing screen hands over its rows as "orderIds"; the order screens hand over one "orderId".
        orderIds = intent.getSerializableExtra("orderIds") as? java.util.ArrayList<BillUnRecordBean.DataBean.RowsBean>
                ?: arrayListOf(BillUnRecordBean.DataBean.RowsBean().apply { id = intent.getStringExtra("orderId"); check = 1 })

        // Listeners are wired first, then select() aligns the visible groups with the initial flag
        // values (both true).
        init()
        select()
        applyInvoicePage(true)
    }

    //初始化界面
    private fun init(): Unit {
        findViewById<TextView>(R.id.tv_content).setText("*生活服务*培训费")

        // Switching the medium updates isdianzhi and reruns select(). Paper hides bg_geren and
        // rb_zhengzhi_tong, and electronic shows bg_geren again.
        findViewById<RadioGroup>(R.id.rg_invoice_type).setOnCheckedChangeListener { group, checkedId ->
            when (group.checkedRadioButtonId) {
                //电子普通发票
                R.id.rb_dian -> {
                    isdianzhi = true
                    findViewById<RadioButton>(R.id.bg_geren).visibility = View.VISIBLE
                    select()
                }
                //纸质普通发票
                R.id.rb_zhi -> {
                    isdianzhi = false
                    findViewById<RadioButton>(R.id.rb_zhengzhi_tong).visibility = View.GONE
                    findViewById<RadioButton>(R.id.bg_geren).visibility = View.GONE
                    select()
                }
            }
        }

        // Changes the header hint and isgeren. select() runs after the when for any checked id, so
        // the company-only rows are shown or hidden to match.
        findViewById<RadioGroup>(R.id.rg_head_type).setOnCheckedChangeListener { group, checkedId ->
            when (group.checkedRadioButtonId) {
                //个人
                R.id.bg_geren -> {
                    isgeren = true
                    findViewById<EditText>(R.id.et_taitou).setHint("必填，请输入证件上的姓名");
                }
                // 企业
                R.id.bg_qiye -> {
                    isgeren = false
                    findViewById<EditText>(R.id.et_taitou).setHint("必填，请输入营业执照上的名称");
                }
            }
            select()
        }

        findViewById<RadioGroup>(R.id.rg_zhengzhi).setOnCheckedChangeListener { group, checkedId ->
            when (group.checkedRadioButtonId) {
                //普通发票
                R.id.rb_zhengzhi_tong -> {
                    zhengzhitype = true
                }
                //增值发票
                R.id.rb_zhengzhi_zhuan -> {
                    // A personal paper invoice may not be value-added, so the check is moved back
                    // to rb_zhengzhi_tong. That setChecked re-enters this listener through the
                    // rb_zhengzhi_tong branch, which also leaves zhengzhitype true.
                    if (isgeren && !isdianzhi) {
                        findViewById<RadioButton>(R.id.rb_zhengzhi_zhuan).setChecked(false)
                        findViewById<RadioButton>(R.id.rb_zhengzhi_tong).setChecked(true)
                        zhengzhitype = true
                    } else {
                        zhengzhitype = false
                    }
                    Log.e("ReceiptActivity","zhengzhitype=="+zhengzhitype)
                }
                else -> {
                }
            }
        }

        //提交
        findViewById<Button>(R.id.bt_tijiao).setOnClickListener {
            addInvoice()
        }

        //发票抬头监听
        findViewById<EditText>(R.id.et_taitou).addTextChangedListener(this)

        // li is compared with its root view to tell whether the soft keyboard is taking screen
        // space.
        var li:LinearLayout=findViewById<LinearLayout>(R.id.li)

        // Runs on every layout pass. A height gap above 200dp counts as keyboard open. Otherwise a
        // pending search result (isShowCompany) opens the company popup if the header is
        // non-empty, and the flag is cleared so one result opens at most one popup. Example: a
        // root of 2000px and li of 1300px on a density-3.0 screen gives 700 > 600, so the keyboard
        // counts as open.
        li.viewTreeObserver.addOnGlobalLayoutListener {
            val heightDiff = (findViewById<LinearLayout>(R.id.li).rootView.height
                    - findViewById<LinearLayout>(R.id.li).height).toFloat()

            if (heightDiff > dpToPx(baseContext, 200f)) {
                //keyboard open
            } else {
                //keyboard close
                if (isShowCompany) {
                    if (findViewById<EditText>(R.id.et_taitou).text.length>0) {
                        ShowNewPopCompany()
                    }
                }
                isShowCompany = false
            }
        }
    }

    /**
     * Scales by the display density; at density 3.0, 200dp becomes 600px.
     */
    fun dpToPx(context: Context, valueInDp: Float): Float {
        val metrics = context.resources.displayMetrics
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, valueInDp, metrics)
    }

    /**
     * Runs for et_taitou because the activity itself is registered as its watcher. Every change
     * that leaves three or more characters sends its own search request, unless the change came
     * from a company pick. An emptied header also empties both tax-number fields and closes
     * the company popups.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        super.onTextChanged(s, start, before, count)
        if (findViewById<EditText>(R.id.et_taitou).text.toString().length >= 3&&!IsClick) {
            getCompanyData(false)
        }

        if (findViewById<EditText>(R.id.et_taitou).text.toString().length==0){
            findViewById<EditText>(R.id.et_qiyeshui).setText("")
            findViewById<EditText>(R.id.et_qieyshihao).setText("")
            if (popCompany != null)
                if (popCompany!!.isShowing) {
                    popCompany!!.dismiss()
                }
            if (::mQuickCustomPopup.isInitialized && mQuickCustomPopup.isShowing) {
                mQuickCustomPopup.dismiss()
            }
        }
        // Cleared after every change, so only the single change following a pick is skipped.
        IsClick=false
    }

    //设置增值发票是否显示
    private fun select() {
        if (!isdianzhi) {
            findViewById<RadioGroup>(R.id.rg_zhengzhi).visibility = View.VISIBLE
            if (isgeren) {
                findViewById<RadioButton>(R.id.rb_zhengzhi_zhuan).setTextColor(resources.getColor(R.color.light))
                findViewById<RadioButton>(R.id.rb_zhengzhi_zhuan).setChecked(false)
                findViewById<RadioButton>(R.id.rb_zhengzhi_tong).setChecked(true)
                zhengzhitype = true
                Log.e("ReceiptActivity","zhengzhitype=="+zhengzhitype)
            } else {
                findViewById<RadioButton>(R.id.rb_zhengzhi_zhuan).setTextColor(resources.getColor(R.color.black))
            }
        } else {
            findViewById<RadioGroup>(R.id.rg_zhengzhi).visibility = View.GONE
            findViewById<RadioButton>(R.id.rb_zhengzhi_zhuan).setTextColor(resources.getColor(R.color.black))
        }
        if (isdianzhi) {
            findViewById<LinearLayout>(R.id.ll_geren_qiye).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_zhi_qiye).visibility = View.GONE
            if (isgeren) {
                findViewById<LinearLayout>(R.id.ll_qieyshuhao).visibility = View.GONE
            } else {
                findViewById<LinearLayout>(R.id.ll_qieyshuhao).visibility = View.VISIBLE
            }
        } else {
            findViewById<LinearLayout>(R.id.ll_geren_qiye).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_zhi_qiye).visibility = View.VISIBLE
            if (isgeren) {
                findViewById<LinearLayout>(R.id.ll_qiyezhi).visibility = View.GONE
            } else {
                findViewById<LinearLayout>(R.id.ll_qiyezhi).visibility = View.VISIBLE
            }
        }
    }

    //提交申请发票
    private fun addInvoice(): Unit {
        // Validation stops at the first missing field and shows a toast for it, so at most one
        // message appears per tap.
        if (isNull(et_taitou)) {
            showToast("请输入发票抬头")
            return
        }
        // The electronic path needs et_qieyshihao for companies, a phone for everyone, and an
        // e-mail that passes CommonUtil.isEmail. It then sends without any confirmation dialog,
        // unlike the paper path.
        if (isdianzhi) {
            //电子发票
            if (!isgeren && isNull(et_qieyshihao)) {
                showToast("请输入企业税号")
                return
            }
            //手机号码
            if (isNull(er_phone)) {
                showToast("请输入手机号码")
                return
            }
            if (isNull(et_email)) {
                showToast("请输入您的电子邮箱")
                return
            } else if (!CommonUtil.isEmail(et_email.text.toString().trim())) {
                showToast("电子邮箱输入有误")
                return
            } else {
                if (isgeren) {
                    // One tijiao call is made per row whose check is 1; three checked rows send
                    // three separate requests.
                    for (item in orderIds) {
                        if (item.check == 1) {
                            val orderId = item.id
                            tijiao("电子个人", orderId)
                        }
                    }
                } else {
                    for (item in orderIds) {
                        if (item.check == 1) {
                            val orderId = item.id
                            tijiao("电子企业", orderId)
                        }
                    }
                }
                return
            }
        } else {
            // Personal paper needs only the recipient fields below. Company paper also needs a tax
            // number of at least 6 characters (a 5-character "12345" is rejected), a registered
            // address, a company phone and et_kaihuhang.
            if (isgeren) {
            } else {
                if (isNull(et_qiyeshui)) {
                    showToast("请输入企业税号")
                    return
                } else if (et_qiyeshui.text.length < 6) {
                    showToast("请输入正确的企业税号")
                    return
                }

                if (isNull(et_addr)) {
                    showToast("请输入公司注册地址")
                    return
                }
                if (isNull(et_phone)) {
                    showToast("请输入公司电话")
                    return
                }
                if (isNull(et_kaihuhang)) {
                    showToast("请输入开户账号")
                    return
                }
            }
            if (isNull(et_name)) {
                showToast("请输入收件人")
                return
            }
            if (isNull(et_etPhone)) {
                showToast("请输入手机号码")
                return
            }
            if (isNull(et_shouaddr)) {
                showToast("请输入收件地址")
                return
            }

            // The requests wait for the dialog; only callback value 1 sends them, and any other
            // value leaves the form as it is.
            MyDialog.getInstance().getCommonDialog(baseContext, 3, object : MyDialog.CallBack {
                override fun doWork(text: Int) {
                    when (text) {
                        1 -> {
                            if (isgeren) {
                                for (item in orderIds) {
                                    if (item.check == 1) {
                                        val orderId = item.id
                                        tijiao("纸质个人", orderId)
                                    }
                                }
                            } else {
                                for (item in orderIds) {
                                    if (item.check == 1) {
                                        val orderId = item.id
                                        tijiao("纸质企业", orderId)
                                    }
                                }
                            }
                            return
                        }
                    }
                }
            }, false)
        }
    }

    /**
     * Builds one POST to BaseHttpIP.addInvoice with the user's token header and the common fields,
     * then adds the fields for the given type. The type must be one of the four strings passed by
     * addInvoice; any other string sends only the common fields.
     */
    fun tijiao(type: String, orderId: String) {
        var request = NoHttp.createStringRequest(BaseHttpIP.addInvoice, Const.POST);
        var userM = SPutils.getCurrentUser(baseContext)
        request.addHeader("Authorization", userM.token)

        request.add("invoiceTitle", et_taitou.text.toString().trim())
        request.add("invoiceBody", tv_content.text.toString().trim())
        request.add("invoiceAmount", orderIds.first { it.id == orderId }.orderAmount ?: money)
        request.add("orderId", orderId)

        // The electronic types send no invoiceKind, and only the paper company branch reads
        // zhengzhitype.
        when (type) {
            "电子个人" -> {
                request.add("invoiceType", "1")//发票类型(1:个人/单位)
                request.add("einvoice", "1")// 是否开具电子发票（0：否，1：是）
                request.add("telephone", er_phone.text.toString().trim())
                request.add("email", et_email.text.toString().trim())
            }
            "电子企业" -> {

                request.add("invoiceType", "2")
                request.add("einvoice", "1")
                request.add("creditCode", et_qieyshihao.text.toString().trim()) //企业税号
                request.add("telephone", er_phone.text.toString().trim())
                request.add("email", et_email.text.toString().trim())
            }
            "纸质个人" -> {

                request.add("invoiceType", "1")
                request.add("consignee", et_name.text.toString().trim())
                request.add("telephone", et_etPhone.text.toString().trim())
                request.add("address", et_shouaddr.text.toString().trim())
                request.add("einvoice", "0")// 是否开具电子发票（0：否，1：是）
                request.add("invoiceKind", "1")// 发票种类(1:普通/2:增值)
            }
            "纸质企业" -> {
                request.add("invoiceType", "2")//发票类型(1:个人/单位)
                request.add("creditCode", et_qiyeshui.text.toString().trim()) //企业税号
                request.add("enterpriseAddress", et_addr.text.toString().trim())
                request.add("enterpriseTel", et_phone.text.toString().trim())
                request.add("bankName", et_kaihuhang.text.toString().trim())
                request.add("bankNo", et_kaihuzhanghao.text.toString().trim())
                request.add("consignee", et_name.text.toString().trim())
                request.add("telephone", et_etPhone.text.toString().trim())
                request.add("address", et_shouaddr.text.toString().trim())
                request.add("einvoice", "0")// 是否开具电子发票（0：否，1：是）
                if (zhengzhitype) {
                    request.add("invoiceKind", "1")// 发票种类(1:普通/2:增值)
                } else {
                    request.add("invoiceKind", "2")// 发票种类(1:普通/2:增值)
                }
            }
        }
        Utils.getRequestData(request)
        // Each success shows the server's info text and posts OrderPay("freshen") on the default
        // EventBus so subscribed screens can reload.
        CallServer.getRequestInstance().add(baseContext, 0, request, object : CustomHttpListener<Any>(baseContext, request, false, JSONObject::class.java) {
            override fun doWork(data: Any, isOne: Boolean) {
                var json: JSONObject = data as JSONObject
                val info = json.getString("info")
                showToast(info!!)
                EventBus.getDefault().post(OrderPay("freshen"))
            }

            // Each finished request is counted here. The target is the number of checked rows
            // submitted, and reaching it closes this screen and pops
            // MyBillingRecordActivity from the ActivityStack.
            override fun onFinally(obj: JSONObject?) {
                super.onFinally(obj)
                httpNum++
                if (httpNum == orderIds.count { it.check == 1 }) {
                    finish()
                    ActivityStack.getScreenManager().popActivities(MyBillingRecordActivity::class.java)
                }

                if (obj != null) {
                    // A response with code "5000" also has its info text shown as a toast.
                    if (obj.getString("code") == "5000") {
                        val info = obj.getString("info")
                        showToast(info!!)

                    }
                }
            }

        }, true, true)
    }

    //初始化申请发票信息
    private fun applyInvoicePage(isLoading: Boolean) {
        var request = NoHttp.createStringRequest(BaseHttpIP.applyInvoicePage, Const.POST);
        var userM = SPutils.getCurrentUser(baseContext)
        request.addHeader("Authorization", userM.token)
        // Only the first chosen row's id is sent; the returned amount is shown, and tijiao sends it
        // for an order without its own amount.
        request.add("orderId", orderIds.first { it.check == 1 }.id)
        CallServer.getRequestInstance().add(baseContext, 0, request, object : CustomHttpListener<Any>(baseContext, request, true, ApplyInvoice::class.java) {
            override fun doWork(data: Any, isOne: Boolean) {
                var userM = data as ApplyInvoice
                tv_content.setText("*生活服务*培训费")
                val objectBean = userM.`object`
                // Prefixing with "" turns the amount into text for both the display and money.
                tv_amount.setText("" + objectBean.amount)
                money = "" + objectBean.amount
            }
        }, true, true)
    }


    /**
     * 公司列表
     **/
    fun getCompanyData(isLoading: Boolean) {
        // Searches with the untrimmed header text, after BaseHttpIP.SelectCompany and the user
        // token are set.
        var request = NoHttp.createStringRequest(BaseHttpIP.SelectCompany, Const.POST);
        var userM = SPutils.getCurrentUser(baseContext)
        request.addHeader("Authorization", userM.token)
        request.add("companyName", et_taitou.text.toString())
        CallServer.getRequestInstance().add(baseContext, 0, request, object : CustomHttpListener<Any>(baseContext, request, true, SelectCompanyM::class.java) {
            override fun doWork(data: Any, isOne: Boolean) {
                var userM = data as SelectCompanyM
                // The old results are dropped before the new ones are added, so the list always
                // holds just the latest response.
                list_Company.clear()
                list_Company.addAll(userM.data)
                // If a company popup is already showing, its adapter is refreshed in place and the
                // method returns. Otherwise isShowCompany is raised so the layout listener opens
                // the popup when the keyboard closes. An empty result closes the company popups instead.
                if (list_Company.size > 0) {
                    if (popCompany != null)
                        if (popCompany!!.isShowing) {
                            // mAdapter is whichever adapter a popup built last.
                            mAdapter.updateData(list_Company).notifyDataSetChanged()
                            return
                        }
                    if (::mQuickCustomPopup.isInitialized && mQuickCustomPopup.isShowing) {
                        mAdapter.updateData(list_Company).notifyDataSetChanged()
                        return
                    }
                    isShowCompany = true
                } else {
                    if (popCompany != null)
                        if (popCompany!!.isShowing) {
                            popCompany!!.dismiss()
                        }
                    if (::mQuickCustomPopup.isInitialized && mQuickCustomPopup.isShowing) {
                        mQuickCustomPopup.dismiss()
                    }
                }
            }

            override fun onFinally(obj: JSONObject) {
                super.onFinally(obj)
                val code = obj.getString("code")
                if ("200" == code) {
                }
            }
        }, true, isLoading)
    }


    /** 公司指点信息 */
    fun getCompanyCodeData(isLoading: Boolean, kcode: String, name: String) {
        // Looks a company up by its kCode. On success the name goes into the header and kpCode
        // into both tax-number fields, so whichever form (electronic or paper) is visible is
        // prefilled. Callers set IsClick first, so the header change this causes starts no new
        // search.
        var request = NoHttp.createStringRequest(BaseHttpIP.SelectCompanyCode, Const.POST);
        var userM = SPutils.getCurrentUser(baseContext)
        request.addHeader("Authorization", userM.token)
        request.add("kCode", kcode)
        CallServer.getRequestInstance().add(baseContext, 0, request, object : CustomHttpListener<Any>(baseContext, request, true, CompanyCodeM::class.java) {
            override fun doWork(data: Any, isOne: Boolean) {
                var userM = data as CompanyCodeM
                findViewById<EditText>(R.id.et_taitou).setText(name)
                findViewById<EditText>(R.id.et_qiyeshui).setText(userM.data.kpCode)
                findViewById<EditText>(R.id.et_qieyshihao).setText(userM.data.kpCode)
            }

            override fun onFinally(obj: JSONObject) {
                super.onFinally(obj)
                val code = obj.getString("code")
                if ("200" == code) {
                }
            }
        }, true, isLoading)
    }


    @SuppressLint("WrongConstant")
    private fun ShowPopCompany() {
        val view = LayoutInflater.from(baseContext).inflate(R.layout.dialog_company, null)
        var recycle_company = view.findViewById<RecyclerView>(R.id.recycle_company);
        val view_pop = view.findViewById<View>(R.id.view_pop)
        popCompany = PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        // Focus, a background drawable and outside touch together let a tap outside close the
        // popup.
        popCompany!!.setFocusable(true)
        popCompany!!.setBackgroundDrawable(BitmapDrawable())
        popCompany!!.setOutsideTouchable(true)//可点击外部关闭
        popCompany!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED)
        // PopupWindow keeps one soft-input mode, so this call replaces the one set just above.
        popCompany!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        //7.0以上处理
        if (android.os.Build.VERSION.SDK_INT < 24) {
            popCompany!!.showAsDropDown(et_taitou)
        } else {
            val location = IntArray(2)
            et_taitou.getLocationInWindow(location)
            popCompany!!.showAtLocation(baseContext.window.decorView, Gravity.BOTTOM, 0,
                    location[1] + et_taitou.height)
        }

        LoadUtils.loading(baseContext, null, recycle_company, false, object : LoadUtils.WindowCallBack {
            override fun doWork() {

            }
        })

        // Each row shows kpCode and the name. When name_length exceeds the typed length N,
        // characters 0 to N-1 get main_color and N+1 to the end get name_black. Example: "abc"
        // typed and an 8-character name tint 0–2 and 4–7, leaving index 3 uncoloured.
        mAdapter = SlimAdapter.create().register<SelectCompanyM.DataBean>(R.layout.item_company, object : SlimInjector<SelectCompanyM.DataBean> {
            override fun onInject(data: SelectCompanyM.DataBean?, injector: IViewInjector<out IViewInjector<*>>?) {
                injector!!.text(R.id.tv_company_code, data!!.kpCode)
                        .with(R.id.tv_company_name,object :IViewInjector.Action<View>{
                            override fun action(view: View?) {
                                if (data.name_length>et_taitou.text.toString().length) {
                                    val ss = SpannableString(data.name)
                                    val companyColor = ForegroundColorSpan(resources.getColor(R.color.main_color))
                                    ss.setSpan(companyColor, 0, et_taitou.text.toString().length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                                    val mobileColor = ForegroundColorSpan(resources.getColor(R.color.name_black))
                                    ss.setSpan(mobileColor, et_taitou.text.toString().length+1, ss.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                                    (view as TextView).setText(ss)
                                }else{
                                    (view as TextView).setText(data.name);
                                }
                            }
                        })
                        .clicked(R.id.li_company, View.OnClickListener {
                            // A pick raises IsClick, writes the name into the header, requests the
                            // company code and closes the popup.
                            IsClick=true
                            et_taitou.setText(data.name)
                            getCompanyCodeData(false, data.code, data.name)
                            popCompany!!.dismiss()
                        })
            }
        }).attachTo(recycle_company)
        // The adapter is filled with the current list_Company when the popup opens.
        mAdapter.updateData(list_Company).notifyDataSetChanged()

        // view_pop covers the rest of the popup, so tapping it closes the window.
        view_pop.setOnClickListener {
            popCompany!!.dismiss()
        }
    }

    /**
     * A fresh SimpleCustomPop is built on every call, anchored to the header with no animations.
     * The later dimEnabled(false) overrides the earlier dimEnabled(true).
     */
    private fun ShowNewPopCompany(): Unit {
        mQuickCustomPopup = SimpleCustomPop(this)
        mQuickCustomPopup
                .showAnim(null)
                .dismissAnim(null)
                .dimEnabled(true)
                .anchorView(et_taitou)
                .offset(-0.5f, 0.5f)
                .dimEnabled(false)
                .gravity(Gravity.BOTTOM)    //默认情况下相对于anchorView，子类在中心点,支持（CENTER、LEFT、TOP、RIGHT、BOTTOM）及其组合
                .show()
    }

    /**自定义的Popup*/
    inner class SimpleCustomPop(context: Context) : BasePopup<SimpleCustomPop>(context) {
        /**
         * Builds the list view each time the popup is created and replaces the shared mAdapter.
         * Rows show kpCode and the plain name without tinting.
         */
        override fun onCreatePopupView(): View {
            val inflate = LayoutInflater.from(baseContext).inflate(R.layout.dialog_company, null)
            val recycle_company = inflate.findViewById<RecyclerView>(R.id.recycle_company)

            LoadUtils.loading(baseContext, null, recycle_company, false, object : LoadUtils.WindowCallBack {
                override fun doWork() {

                }
            })

            mAdapter = SlimAdapter.create().register<SelectCompanyM.DataBean>(R.layout.item_company, object : SlimInjector<SelectCompanyM.DataBean> {
                override fun onInject(data: SelectCompanyM.DataBean?, injector: IViewInjector<out IViewInjector<*>>?) {
                    injector!!.text(R.id.tv_company_code, data!!.kpCode)
                            .with(R.id.tv_company_name,object :IViewInjector.Action<View>{
                                override fun action(view: View?) {
                                    (view as TextView).setText(data.name)
                                }
                            })
                            .clicked(R.id.li_company, View.OnClickListener {
                                // Unlike ShowPopCompany, the header is not written here;
                                // getCompanyCodeData writes it on success, and IsClick keeps that
                                // change from starting a search.
                                IsClick=true
                                getCompanyCodeData(false, data.code, data.name)
                                mQuickCustomPopup.dismiss()
                            })
                }
            }).attachTo(recycle_company)
            // Rows come from list_Company as it stands when the popup is created.
            mAdapter.updateData(list_Company).notifyDataSetChanged()
            return inflate
        }

        override fun setUiBeforShow() {

        }
    }

}
