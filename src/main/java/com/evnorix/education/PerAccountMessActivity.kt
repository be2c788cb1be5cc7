/*
 * Shows and edits the current user's personal account record, then either saves it or sends an
 * application request. onCreate loads a bundled province JSON into three nested lists for the
 * address picker, then fetches the profile and fills the form and status rows. Tapping the
 * nationality, ethnicity or learning-center row stores a picker title in dicTitle and fetches that
 * dictionary. The response refills the shared List_data and opens a one-column picker, whose
 * selection callback routes by dicTitle. A "getData" LocationMessageEvent refreshes only the
 * status fields, and the save button checks the fields in order before it saves or applies,
 * depending on its label.
 */
package com.evnorix.education

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.google.gson.Gson
import com.evnorix.base.BaseActivity
import com.evnorix.base.showToast
import com.evnorix.bean.ApplayGKAccountBean
import com.evnorix.bean.JsonBean
import com.evnorix.bean.MyAccountMessBean
import com.evnorix.bean.OtherMessBean
import com.evnorix.bean.User
import com.evnorix.education.activity.ChangePhoneActivity
import com.evnorix.model.CommonM
import com.evnorix.model.LocationMessageEvent
import com.evnorix.nohttp.CallServer
import com.evnorix.nohttp.CustomHttpListener
import com.evnorix.share.BaseHttpIP
import com.evnorix.share.Const
import com.evnorix.utils.GetJsonDataUtil
import com.evnorix.utils.SPutils
import com.evnorix.utils.ToastUtils
import com.evnorix.utils.ToolUtils
import com.yolanda.nohttp.NoHttp

import kotlinx.android.synthetic.main.activity_per_account_mess.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONArray

/**
 * Relies on BaseActivity to route the click listeners set in init_title to onClick, and on the
 * kotlinx synthetic view properties from activity_per_account_mess.
 */
class PerAccountMessActivity : BaseActivity() {
    private var imm: InputMethodManager? = null
    /**
     * Rebuilt on every dictionary response in initNoLinkOptionsPicker, so it always shows the
     * latest List_data.
     */
    private var pvNoLinkOptions: OptionsPickerView<String>? = null
    /**
     * Province level of the address picker, filled once by initData. Each index here matches the
     * same outer index in options2Items and options3Items.
     */
    private var options1Items = listOf<JsonBean>()
    /**
     * Per province, the city names. options2Items[p][c] is the name of city c in province p.
     */
    private val options2Items = ArrayList<ArrayList<String>>()
    /**
     * Per province and city, the area names. options3Items[p][c][a] is area a of city c in
     * province p.
     */
    private val options3Items = ArrayList<ArrayList<ArrayList<String>>>()
    var List_name = ArrayList<String>()
    /**
     * Kept in the same order as List_data while nationality is the active dictionary, so a picker
     * index maps straight to an entry here.
     */
    var List_national = ArrayList<OtherMessBean.DataBean>()
    var List_Minzu = ArrayList<OtherMessBean.DataBean>()
    var List_center = ArrayList<OtherMessBean.DataBean>()
    /**
     * Shared by all three dictionaries: each getOtherData response clears it and refills it with
     * names only, then the single-column picker displays it.
     */
    var List_data = java.util.ArrayList<String>()
    /**
     * Set in onClick before the dictionary request. It is the picker's title and also the key the
     * selection callback matches on, so it must equal one of the three titles in
     * initNoLinkOptionsPicker.
     */
    var dicTitle: String = ""
    var nation_code = "";
    var minZu_code = "";
    private var center_code = ""
    /**
     * Holds the server's licenseStatus. "1" means verified, and the save button requires it. The
     * value is also passed to the identity screen.
     */
    var licenseStatus = "";
    /**
     * Holds the sex code sent on save: "1" when the woman button is chosen, "2" when the man
     * button is chosen, and otherwise whatever the server returned.
     */
    var mSex = "";
    var userName = "";
    var cardNoImg = "";
    var cardNoImg2 = "";
    var imagePath = "";
    var idCard = "";
    /**
     * Status flags from the profile response. onClick blocks saving while either one is "0".
     */
    var workTag = "";
    var edutionTag = "";
    var schoolregister = "";

    /**
     * The event bus is registered before the first request, so a "getData" event can reach
     * onMessageEvent while this screen is alive. initData runs before getPerData, so the address
     * lists are ready before any click.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_per_account_mess)
        EventBus.getDefault().register(this)
        changeTitle("个人账户信息")
        init_title()
        initData()
        getPerData(true)

    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Wires every tappable row and the save button to this activity, so all clicks go to the
     * single onClick below.
     */
    override fun init_title() {
        super.init_title()
        imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        li_peracccount_phone.setOnClickListener(this)
        li_peraccount_guoji.setOnClickListener(this)
        li_peraccount_ninzu.setOnClickListener(this)
        li_peraccount_address.setOnClickListener(this)
        li_peraccount_learncenter.setOnClickListener(this)
        li_peraccount_identity.setOnClickListener(this)
        li_peraccount_education.setOnClickListener(this)
        li_peraccount_work.setOnClickListener(this)
        li_peraccount_train.setOnClickListener(this)
        li_peraccount_credential.setOnClickListener(this)
        bt_peraccount_save.setOnClickListener(this)
        rg_peraccount_man.setOnClickListener(this)
        rg_peraccount_woman.setOnClickListener(this)
    }

    /**
     * Full load: calls the account endpoint with the stored user token and fills every form field
     * and status row from the reply. isShow is passed through to CallServer together with the
     * request.
     */
    private fun getPerData(isShow: Boolean) {
        var request = NoHttp.createStringRequest(BaseHttpIP.PerAccountMess, Const.POST)
        var user: User = SPutils.getCurrentUser(this)
        request.addHeader("Authorization", user.token)
        CallServer.getRequestInstance().add(baseContext, 0, request, object : CustomHttpListener<MyAccountMessBean>(baseContext, request, true, MyAccountMessBean::class.java) {

            override fun doWork(des: MyAccountMessBean?, isNetLoading: Boolean) {
                // Assumes both the response and its data are non-null. A missing body throws here
                // instead of leaving the form blank.
                var data = des!!.data!!
                var myuserInfo = data.userInfo
                userName = myuserInfo.userName
                cardNoImg = myuserInfo.cardNoImg
                cardNoImg2 = myuserInfo.cardNoImg2
                idCard = myuserInfo.idCard
                // Keeps the previous imagePath when the server sends no live image, so the
                // identity screen still gets a value.
                if (myuserInfo.cardLiveImg != null) {
                    imagePath = myuserInfo.cardLiveImg
                }
                //赋值基本信息
                ed_peraccount_nickname.setText(myuserInfo.nickName)
                tv_peraccount_phone.setText(myuserInfo.mobile)
                mSex = myuserInfo.sex
                // Only "1" selects the woman button; any other value, including empty, selects the
                // man button. For example, sex "2" leaves man checked.
                if (myuserInfo.sex == "1") {
                    rg_peraccount_man.isChecked = false
                    rg_peraccount_woman.isChecked = true
                } else {
                    rg_peraccount_man.isChecked = true
                    rg_peraccount_woman.isChecked = false
                }
                ed_peraccount_email.setText(myuserInfo.email)
                ed_peraccount_guoji.text = myuserInfo.nationality
                ed_peraccount_ninzu.text = myuserInfo.nation
                ed_peraccount_learncenter.text = myuserInfo.learnCenter
                ed_peraccount_address.text = myuserInfo.cityString
                ed_peraccount_detailaddress.setText(myuserInfo.address)

                //其他一些信息
                licenseStatus = myuserInfo.licenseStatus
                // Maps the status code to a label: "1" shows verified and fills the real-name
                // field from userName, "2" shows failed, and anything else shows not verified.
                if (myuserInfo.licenseStatus == "1") {
                    ed_peraccount_identity.setText("认证成功")
                    ed_peraccount_realname.setText(myuserInfo.userName)
                } else if (myuserInfo.licenseStatus == "2") {
                    ed_peraccount_identity.setText("认证失败")
                } else {
                    ed_peraccount_identity.setText("未认证")
                }

                // The education row shows "filled" only for "1", but onClick blocks saving only on
                // "0". A value such as "" shows "not filled" yet passes the save check.
                edutionTag = des!!.data!!.edutionTag
                if (edutionTag == "1") {
                    ed_peraccount_education.setText("已填写")
                } else {
                    ed_peraccount_education.setText("未填写")
                }
                workTag = des!!.data!!.workTag
                // Work uses the opposite test from education: only "0" counts as not filled, and
                // any other value shows as filled.
                if (workTag == "0") {
                    ed_peraccount_work.setText("未填写")
                } else {
                    ed_peraccount_work.setText("已填写")
                }

                if (des!!.data!!.trainTag == "0") {
                    ed_peraccount_train.setText("未填写")
                } else {
                    ed_peraccount_train.setText("已填写")
                }

                // certificatesCount is passed to setText as it stands, so it is shown as text, not
                // used as a resource id.
                ed_peraccount_credential.setText(des!!.data!!.certificatesCount)

                schoolregister = des!!.data!!.userInfo.schoolRegister
                // The button label picks what the save click does later. If schoolRegister is "2"
                // or the screen was opened without isGK (default 0), it reads save. Otherwise, for
                // example isGK=1 and schoolRegister "1", it reads apply.
                if (schoolregister == "2" || this@PerAccountMessActivity.intent.getIntExtra("isGK", 0) == 0) {
                    bt_peraccount_save.setText("保存")
                } else {
                    bt_peraccount_save.setText("申请国开学籍")
                }
            }

        }, true, isShow)
    }

    /**
     * Light refresh used after the event bus signal. It hits the same endpoint as getPerData but
     * skips nickname, sex, email, nationality, ethnicity, center and address, so edits the user
     * has not saved yet stay in place.
     */
    private fun getPerTagData(isShow: Boolean) {
        var request = NoHttp.createStringRequest(BaseHttpIP.PerAccountMess, Const.POST)
        var user: User = SPutils.getCurrentUser(this)
        request.addHeader("Authorization", user.token)
        CallServer.getRequestInstance().add(baseContext, 0, request, object : CustomHttpListener<MyAccountMessBean>(baseContext, request, true, MyAccountMessBean::class.java) {

            override fun doWork(des: MyAccountMessBean?, isNetLoading: Boolean) {
                var data = des!!.data!!
                var myuserInfo = data.userInfo
                userName = myuserInfo.userName
                cardNoImg = myuserInfo.cardNoImg
                cardNoImg2 = myuserInfo.cardNoImg2
                idCard = myuserInfo.idCard
                if (myuserInfo.cardLiveImg != null) {
                    imagePath = myuserInfo.cardLiveImg
                }
                // The phone number is refreshed because it can be changed on ChangePhoneActivity
                // while this screen stays open.
                tv_peraccount_phone.setText(myuserInfo.mobile)
                //其他一些信息
                licenseStatus = myuserInfo.licenseStatus
                if (myuserInfo.licenseStatus == "1") {
                    ed_peraccount_identity.setText("认证成功")
                    ed_peraccount_realname.setText(myuserInfo.userName)
                } else if (myuserInfo.licenseStatus == "2") {
                    ed_peraccount_identity.setText("认证失败")
                } else {
                    ed_peraccount_identity.setText("未认证")
                }

                edutionTag = des!!.data!!.edutionTag
                if (edutionTag == "1") {
                    ed_peraccount_education.setText("已填写")
                } else {
                    ed_peraccount_education.setText("未填写")
                }
                workTag = des!!.data!!.workTag
                if (workTag == "0") {
                    ed_peraccount_work.setText("未填写")
                } else {
                    ed_peraccount_work.setText("已填写")
                }

                if (des!!.data!!.trainTag == "0") {
                    ed_peraccount_train.setText("未填写")
                } else {
                    ed_peraccount_train.setText("已填写")
                }
                ed_peraccount_credential.setText(des!!.data!!.certificatesCount)
                schoolregister = des!!.data!!.userInfo.schoolRegister
                if (schoolregister == "2" || this@PerAccountMessActivity.intent.getIntExtra("isGK", 0) == 0) {
                    bt_peraccount_save.setText("保存")
                } else {
                    bt_peraccount_save.setText("申请国开学籍")
                }
            }

        }, true, isShow)

    }

    //保存字段
    private fun getSaveData(isShow: Boolean, isneedFinish: Boolean) {
        // Sends the current text of every form field plus mSex. Nationality, ethnicity and
        // learning center are sent as display names, not as the codes stored by the picker.
        var request = NoHttp.createStringRequest(BaseHttpIP.Save_PerAccountMess, Const.POST)
        var user: User = SPutils.getCurrentUser(this)
        request.addHeader("Authorization", user.token)
        request.add("userName", ed_peraccount_realname.text.toString())
        request.add("sex", mSex)
        request.add("nickName", ed_peraccount_nickname.text.toString())
        request.add("mobile", tv_peraccount_phone.text.toString())
        request.add("email", ed_peraccount_email.text.toString())
        request.add("nationality", ed_peraccount_guoji.text.toString())
        request.add("nation", ed_peraccount_ninzu.text.toString())
        request.add("learnCenter", ed_peraccount_learncenter.text.toString())
        request.add("address", ed_peraccount_detailaddress.text.toString())
        request.add("cityString", ed_peraccount_address.text.toString())
        CallServer.getRequestInstance().add(baseContext, 0, request, object : CustomHttpListener<CommonM>(baseContext, request, true, CommonM::class.java) {
            override fun doWork(des: CommonM?, isNetLoading: Boolean) {
                // Posts the event on every success, before the optional finish, so subscribers
                // hear about the save even when this screen stays open.
                EventBus.getDefault().post(LocationMessageEvent("SavePerMess"))
                // Only when the caller asks to finish: show the success toast and close. onClick
                // always passes true.
                if (isneedFinish) {
                    com.aliyun.video.common.utils.ToastUtils.show(baseContext, "保存成功")
                    this@PerAccountMessActivity.finish()
                }
            }
        }, true, isShow)
    }

    //申请国开学籍
    private fun getApplayData(isShow: Boolean) {
        // Application request. It carries only the auth token; no form fields are sent, so the
        // profile must already be saved on the server.
        var request = NoHttp.createStringRequest(BaseHttpIP.ApplyGKNum, Const.POST)
        var user: User = SPutils.getCurrentUser(this)
        request.addHeader("Authorization", user.token)
        CallServer.getRequestInstance().add(baseContext, 0, request, object : CustomHttpListener<ApplayGKAccountBean>(baseContext, request, true, ApplayGKAccountBean::class.java) {

            override fun doWork(des: ApplayGKAccountBean?, isNetLoading: Boolean) {
                ToastUtils.ShowPicToast(baseContext)
                // Waits two seconds on a background thread so the image toast stays visible, then
                // closes the activity.
                Thread(Runnable {
                    Thread.sleep(2000)
                    finish()
                }).start()
            }

        }, true, isShow)
    }

    //获取国籍 、民族、学习中心
    private fun getOtherData(isShow: Boolean, dicType: String) {
        // Fetches one dictionary by dicType: "state" for nationality, "nation" for ethnicity, and
        // anything else, here "learnCenter", for the learning-center list.
        var request = NoHttp.createStringRequest(BaseHttpIP.OterMess, Const.POST)
        var user: User = SPutils.getCurrentUser(this)
        request.addHeader("Authorization", user.token)
        request.add("dicType", dicType)
        CallServer.getRequestInstance().add(baseContext, 0, request, object : CustomHttpListener<OtherMessBean>(baseContext, request, true, OtherMessBean::class.java) {
            override fun doWork(mData: OtherMessBean?, isNetLoading: Boolean) {
                // Each branch replaces both its typed list and List_data in the same order, so
                // picker index i matches typed entry i.
                if ("state" == dicType) {
                    List_national.clear()
                    List_national.addAll(mData!!.data)
                    List_data.clear()
                    for (item in List_national) {
                        List_data.add(item.name)
                    }
                } else if ("nation" == dicType) {
                    List_Minzu.clear()
                    List_Minzu.addAll(mData!!.data)
                    List_data.clear()
                    for (item in List_Minzu) {
                        List_data.add(item.name)
                    }
                } else {
                    List_center.clear()
                    List_center.addAll(mData!!.data)
                    List_data.clear()
                    for (item in List_center) {
                        List_data.add(item.name)
                    }
                }
                // Builds and shows a fresh picker on each response. A dictionary opens only after
                // its data arrives.
                initNoLinkOptionsPicker()
            }
        }, true, isShow)
    }

    /**
     * Builds a single-column picker over List_data. The select callback reads dicTitle at the
     * moment of selection, writes the chosen name into the matching field and stores that entry's
     * code.
     */
    internal fun initNoLinkOptionsPicker() {
        pvNoLinkOptions = OptionsPickerBuilder(this, object : OnOptionsSelectListener {
            override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, view: View?) {//返回的分别是三个级别的选中位置
                when (dicTitle) {
                    "选择国籍" -> {
                        ed_peraccount_guoji.setText(List_national.get(options1).name)
                        for (item in List_national) {
                            // Scans for the selected name instead of using the entry at options1
                            // directly. With duplicate names, the last match's code wins.
                            if (item.name == List_national.get(options1).name) {
                                nation_code = item.code
                            }
                        }
                    }
                    "选择民族" -> {
                        ed_peraccount_ninzu.setText(List_Minzu.get(options1).name)
                        for (item in List_Minzu) {
                            if (item.name == List_Minzu.get(options1).name) {
                                minZu_code = item.code
                            }
                        }
                    }
                    "选择学习中心" -> {
                        ed_peraccount_learncenter.setText(List_center.get(options1).name)
                        for (item in List_center) {
                            if (item.name == List_center.get(options1).name) {
                                center_code = item.code
                            }
                        }
                    }
                }
            }
        })
                .setOptionsSelectChangeListener(object : OnOptionsSelectChangeListener {
                    override fun onOptionsSelectChanged(options1: Int, option2: Int, options3: Int) {
                        val tx = "options1: $options1" + "\noptions2: $option2" + "\noptions3: " + options3
                    }
                })

                .build()
        // setNPicker gives unlinked columns; passing null for the second and third lists leaves
        // only the first column.
        pvNoLinkOptions!!.setNPicker(List_data, null, null)
        pvNoLinkOptions!!.setTitleText(dicTitle)
        // Requests the first row of column one as the initial selection; the other two indices
        // apply to columns that were not set.
        pvNoLinkOptions!!.setSelectOptions(0, 1, 1)
        pvNoLinkOptions!!.show()
    }

    /**
     * Runs the base handler first, then dispatches by view id. The three dictionary rows hide the
     * soft keyboard and set dicTitle before the request goes out.
     */
    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.li_peracccount_phone -> startActivity(Intent(baseContext, ChangePhoneActivity::class.java))
            R.id.li_peraccount_guoji -> {
                imm?.hideSoftInputFromWindow(v.applicationWindowToken, 0)
                dicTitle = "选择国籍"
                getOtherData(true, "state")
            }
            R.id.li_peraccount_ninzu -> {
                imm?.hideSoftInputFromWindow(v.applicationWindowToken, 0)
                dicTitle = "选择民族"
                getOtherData(true, "nation")
            }
            R.id.li_peraccount_address -> {
                imm?.hideSoftInputFromWindow(v.applicationWindowToken, 0)
                showCityPickerView()
            }
            R.id.li_peraccount_learncenter -> {
                imm?.hideSoftInputFromWindow(v.applicationWindowToken, 0)
                dicTitle = "选择学习中心"
                getOtherData(true, "learnCenter")
            }
            // Passes the identity data cached by the last profile load, so the verification screen
            // opens with what the server already holds.
            R.id.li_peraccount_identity -> startActivity(Intent(baseContext, IdentityApproveActivity::class.java)
                    .putExtra("userName", userName)
                    .putExtra("cardNoImg", cardNoImg)
                    .putExtra("cardNoImg2", cardNoImg2)
                    .putExtra("idCard", idCard)
                    .putExtra("imagePath", imagePath)
                    .putExtra("licenseStatus", licenseStatus)
            )
            R.id.li_peraccount_education -> startActivity(Intent(this, EducationExperienceActivity::class.java))
            R.id.li_peraccount_work -> startActivity(Intent(baseContext, WorkPriticeSeconedActivity::class.java))
            R.id.li_peraccount_train -> startActivity(Intent(this, TrainExperienceActivity::class.java))
            R.id.li_peraccount_credential -> startActivity(Intent(this, CertificateActivity::class.java).putExtra("idCard", idCard))
            // The radio buttons only update mSex; the code sent on save comes from the last tap,
            // or from the server value if no tap has happened.
            R.id.rg_peraccount_man -> mSex = "2"
            R.id.rg_peraccount_woman -> mSex = "1"
            R.id.bt_peraccount_save -> {
                // Checks run in this order, and the first empty or invalid field shows its toast
                // and stops. For example, a blank real name is reported even when the email is
                // also blank.
                if (ed_peraccount_realname.text.toString().length == 0) {
                    showToast("请输入姓名")
                    return
                }
                if (ed_peraccount_guoji.text.toString().length == 0) {
                    showToast("请选择国籍")
                    return
                }
                if (ed_peraccount_ninzu.text.toString().length == 0) {
                    showToast("请选择民族")
                    return
                }

                if (ed_peraccount_address.text.toString().length == 0) {
                    showToast("请选择联系地址")
                    return
                }
                if (ed_peraccount_detailaddress.text.toString().length == 0) {
                    showToast("请输入详细地址")
                    return
                }

                if (ed_peraccount_email.text.toString().length == 0) {
                    showToast("请输入邮箱地址")
                    return
                }
                // Runs only once the email is known to be non-empty, and rejects any text that
                // ToolUtils.isEmail does not accept.
                if (ed_peraccount_email.text.length > 0 && !ToolUtils.isEmail(ed_peraccount_email.text.toString())) {
                    showToast("请输入正确的邮箱地址")
                    return
                }


                // Identity verification must be "1" before either saving or applying.
                if (licenseStatus != "1") {
                    showToast("请进行身份认证")
                    return
                }

                if (edutionTag == "0") {
                    showToast("请填写您的教育经历")
                    return
                }

                if (workTag == "0") {
                    showToast("请填写您的工作经历")
                    return
                }
                // The label set after loading decides the action: the save text leads to
                // getSaveData, which closes on success, and any other text leads to getApplayData.
                if (bt_peraccount_save.text == "保存") {
                    getSaveData(true, true)
                } else {
                    getApplayData(true)
                }

            }
        }
    }

    /**
     * Reads province.json from the app assets and turns it into the three picker levels.
     * options2Items and options3Items are only appended to, so running this twice would double
     * every entry.
     */
    fun initData() {
        val JsonData = GetJsonDataUtil().getJson(baseContext, "province.json")

        val jsonBean = parseData(JsonData)//用Gson 转成实体

        /**
         * 添加省份数据
         *
         * 注意：如果是添加的JavaBean实体，则实体类需要实现 IPickerViewData 接口，
         * PickerView会通过getPickerViewText方法获取字符串显示出来。
         */
        options1Items = jsonBean

        // The lists are built in step, so province i always has its cities at options2Items[i] and
        // their areas at options3Items[i].
        for (i in jsonBean.indices) {//遍历省份
            val CityList = ArrayList<String>()//该省的城市列表（第二级）
            val Province_AreaList = ArrayList<ArrayList<String>>()//该省的所有地区列表（第三极）

            for (c in 0 until jsonBean[i].cityList.size) {//遍历该省份的所有城市
                val CityName = jsonBean[i].cityList[c].name
                CityList.add(CityName)//添加城市
                val City_AreaList = ArrayList<String>()//该城市的所有地区列表

                // Copies the area names, so the picker data does not share the list held by the
                // parsed bean.
                City_AreaList.addAll(jsonBean[i].cityList[c].area as Collection<String>)
                Province_AreaList.add(City_AreaList)//添加该省所有地区数据
            }

            /**
             * 添加城市数据
             */
            options2Items.add(CityList)

            /**
             * 添加地区数据
             */
            options3Items.add(Province_AreaList)
        }

    }


    /**
     * Parses a JSON array into JsonBean entries one element at a time. Any parse failure is caught
     * and printed, and whatever was parsed so far is returned: an empty list for unreadable input,
     * or a shorter list if it fails partway.
     */
    fun parseData(result: String): ArrayList<JsonBean> { //Gson 解析
        val detail = ArrayList<JsonBean>()
        try {
            val data = JSONArray(result)
            val gson = Gson()
            for (i in 0 until data.length()) {
                val entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean::class.java)
                detail.add(entity)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return detail
    }

    /**
     * Three-level address picker over the lists built by initData. The selection is written to the
     * address field as province, city and area joined by single spaces.
     */
    private fun showCityPickerView() {// 弹出选择器
        val pvOptions = OptionsPickerBuilder(baseContext, OnOptionsSelectListener { options1, options2, options3, v ->
            //返回的分别是三个级别的选中位置
            val opt1tx = if (options1Items.isNotEmpty()) options1Items[options1].pickerViewText else ""

            // Each level falls back to an empty string when its list is empty. For a province with
            // no cities the field reads "Prov  ", with two trailing spaces.
            val opt2tx = if (options2Items.size > 0 && options2Items[options1].size > 0)
                options2Items[options1][options2]
            else
                ""

            // Checks options2Items.size rather than options3Items.size. The two lists are filled
            // together in initData, so their sizes match.
            val opt3tx = if (options2Items.size > 0
                    && options3Items[options1].size > 0
                    && options3Items[options1][options2].size > 0)
                options3Items[options1][options2][options3]
            else
                ""

            val tx = "$opt1tx $opt2tx $opt3tx"
            ed_peraccount_address.setText(tx)
        })

                .setTitleText("城市选择")
                .setDividerColor(0)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(15)

                .build<Any>()


        // Hands over the three nested lists; the picker uses options1Items' pickerViewText for the
        // first column, which the selection callback reads too.
        pvOptions.setPicker(options1Items, options2Items, options3Items)//三级选择器
        pvOptions.show()

    }


    /**
     * Reacts only to events whose type is "getData" and runs the light refresh, so other events
     * such as "SavePerMess" posted by this screen are ignored.
     */
    @Subscribe
    fun onMessageEvent(messageEvent: LocationMessageEvent) {
        // Uses reference equality, so it matches only when the event's type is the same string
        // instance as the literal.
        if ("getData" === messageEvent.type) {
            getPerTagData(true)
        }
    }
}
