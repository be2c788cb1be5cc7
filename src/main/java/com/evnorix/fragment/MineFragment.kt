/*
 * Shows the signed-in user's "mine" page: the name, avatar, membership badge, unread-message, plan
 * and message badge counts, plus links to the account's sub-screens. Each time the page resumes
 * and the user is logged in, four separate authorised POST requests run, and their callbacks fill
 * the views and the fields below. The click handler later reads those fields to pass the avatar,
 * nickname, ID card and school registration into the screens it opens. An EventBus subscription
 * re-fetches only the unread-message count, and a share flow turns the share response into a link
 * for one chosen social platform.
 */
package com.evnorix.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.bumptech.glide.Glide
import com.makeramen.roundedimageview.RoundedImageView
import com.evnorix.base.BaseFragment
import com.evnorix.bean.MsgAll
import com.evnorix.bean.MyAccountMessBean
import com.evnorix.bean.MyCentre
import com.evnorix.education.CoutinueStudyListActivity
import com.evnorix.education.InviteActivity
import com.evnorix.education.MyBillingRecordActivity
import com.evnorix.education.MyCertificateListActivity
import com.evnorix.education.MyExamsActivity
import com.evnorix.education.MyLearnCoinActivity
import com.evnorix.education.R
import com.evnorix.education.ScoreBankActivity
import com.evnorix.education.activity.AbilityActivity
import com.evnorix.education.activity.IntegralActivity
import com.evnorix.education.activity.LeaveWordActivity
import com.evnorix.education.activity.MyMessageActivity
import com.evnorix.education.activity.MyOrderActivity
import com.evnorix.education.activity.MyPlanActivity
import com.evnorix.education.activity.PersonalActivity
import com.evnorix.education.activity.SetUpActivity
import com.evnorix.model.MineM
import com.evnorix.model.RefreshMessageEvent
import com.evnorix.model.ShareM
import com.evnorix.nohttp.CallServer
import com.evnorix.nohttp.CustomHttpListener
import com.evnorix.share.BaseHttpIP
import com.evnorix.share.Const
import com.evnorix.share.Params
import com.evnorix.utils.CommonUtil
import com.evnorix.utils.PopupWindowShareUtils
import com.evnorix.utils.PreferencesUtils
import com.evnorix.utils.SPutils
import com.evnorix.utils.ToolUtils
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import com.yolanda.nohttp.NoHttp

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject

//我的首页
class MineFragment : BaseFragment(), View.OnClickListener {
    /**
     * Sum of notice and user message counts from the last message-count response; also copied to
     * Params.MessNum.
     */
    var messNum = 0
    /**
     * The share fields hold the link, title and subtitle from the share response, and share()
     * reads them when it builds the web card.
     */
    var shareUrl = ""
    var shareTitle = ""
    var shareSTitle = ""
    /**
     * These stay empty strings until the matching responses arrive, so a click before then passes
     * empty extras to the opened screen.
     */
    var avatar = ""
    var userMobile = ""
    var userNickname = ""
    var schoolregister = ""
    var idCard = ""
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_mine, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
        // Registered once the view exists so refresh events can reach onMessageEvent; onDestroyView
        // removes the registration.
        EventBus.getDefault().register(this)
        // The button passes only the context to CustomHttpListener.setToken and does nothing else.
        view.findViewById<Button>(R.id.tokensc).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                CustomHttpListener.setToken(context)
            }

        })
    }
    /**
     * Picks between the server profile and a logged-out placeholder; isrefresh is passed unchanged
     * to the request.
     */
    private fun myStatus(isrefresh: Boolean) {
        // The logged-out branch resets the views by hand, because values left from an earlier
        // logged-in response would otherwise stay on screen.
        if (SPutils.isLogin(context)){
                getData(isrefresh)
        }else {
            //非登录状态判断
            view!!.findViewById<TextView>(R.id.tv_viptime).visibility = View.GONE
            view!!.findViewById<LinearLayout>(R.id.li_minevip_mark).visibility = View.GONE
            view!!.findViewById<TextView>(R.id.tv_minename).text = "立即登录"
            Glide.with(context!!).load(R.mipmap.pic_ico084).into(view!!.findViewById<RoundedImageView>(R.id.iv_img))
        }
    }
    /**
     * Runs on every return to the page, so the badges and profile are re-fetched after any child
     * screen closes.
     */
    override fun onResume() {
        super.onResume()
        myStatus(false)
        //是否登录状态判断，没登录不加载网络数据
        if (SPutils.isLogin(activity)){
            // The three requests are independent and may finish in any order; each touches only
            // its own views and fields.
            getMessNumData(false)//获取未读消息条数
            getPerData(false)//获取身份证以及学籍注册信息
            getMineData(false)//获取意见建议条数，求伴学条数
        }else{
            // The badges are hidden when logged out so that counts from a previous session are not
            // shown.
            view!!.findViewById<TextView>(R.id.tv_minemsgnum).visibility = View.GONE
            view!!.findViewById<TextView>(R.id.tv_leavemessgnum).visibility = View.GONE
            view!!.findViewById<TextView>(R.id.tv_plangnum).visibility = View.GONE
        }
    }
    /**
     * Fetches the profile header, authorised by the current user's token, and draws the name,
     * membership badge and avatar.
     */
    private fun getData(isrefresh: Boolean) {
        var request = NoHttp.createStringRequest(BaseHttpIP.info, Const.POST)
        var userinfom = SPutils.getCurrentUser(context)
        request.addHeader("Authorization", userinfom.token)
        CallServer.getRequestInstance().add(context, 0, request, object : CustomHttpListener<MyCentre>(context, request, true, MyCentre::class.java) {
            override fun doWork(t: MyCentre?, isAll: Boolean) {
                // Kept for the invite and customer-service screens; t!! means a null parsed
                // response throws here.
                avatar = t!!.data.avatar
                if (TextUtils.isEmpty(t.data.nickName)){
                    view!!.findViewById<TextView>(R.id.tv_minename).text = "未设置昵称"
                }else{
                    view!!.findViewById<TextView>(R.id.tv_minename).text = t.data.nickName
                    // Names longer than 6 characters are cut only for isVip "1", where the badge
                    // sits beside the name. For example, "abcdefghij" becomes "abcdef..", while a
                    // non-member keeps the full name.
                    if (t.data.nickName.length > 6){
                        if (t.data.isVip =="1"){
                            view!!.findViewById<TextView>(R.id.tv_minename).text = StringBuilder().append(t.data.nickName.substring(0, 6)).append("..").toString()
                        }
                    }
                }
                // isVip is compared as a string: "0" means no badge, "1" means gold badge plus
                // expiry text, and "2" means expired badge without expiry text. Any other value
                // leaves the badge views as they were.
                if (t.data.isVip=="0"){//非会员标识
                    view!!.findViewById<LinearLayout>(R.id.li_minevip_mark).visibility = View.GONE
                    view!!.findViewById<TextView>(R.id.tv_viptime).visibility = View.GONE
                }else if (t.data.isVip=="1"){//金牌会员标识
                    view!!.findViewById<LinearLayout>(R.id.li_minevip_mark).visibility = View.VISIBLE
                    view!!.findViewById<TextView>(R.id.tv_viptime).visibility = View.VISIBLE
                    // Shows the expiry date followed by the suffix meaning "expires".
                    view!!.findViewById<TextView>(R.id.tv_viptime).text = StringBuilder().append(t.data.vipExpiryDate).append("到期").toString()
                    view!!.findViewById<LinearLayout>(R.id.li_minevip_mark).setBackgroundResource(R.drawable.ed_goldvip)
                }else if (t.data.isVip=="2"){//会员过期标识
                    view!!.findViewById<LinearLayout>(R.id.li_minevip_mark).visibility = View.VISIBLE
                    view!!.findViewById<TextView>(R.id.tv_viptime).visibility = View.GONE
                    view!!.findViewById<LinearLayout>(R.id.li_minevip_mark).setBackgroundResource(R.drawable.ed_goldvipoverdata)
                }
                // The avatar path is resolved by ToolUtils.getUrl, and the default image is
                // supplied for when it cannot be shown.
                var url: String = ToolUtils.getUrl(t!!.data.avatar)
                ToolUtils.setImageViewPic(context, view!!.findViewById<RoundedImageView>(R.id.iv_img), R.mipmap.pic_ico084, url)
            }
        }, true, isrefresh)
    }
    //获取关于用户信息的基本数据
    private fun getMineData(isrefresh: Boolean) {
        // Unlike getData, this one uses activity rather than context, for both the request and the
        // listener.
        var request = NoHttp.createStringRequest(BaseHttpIP.mine, Const.POST)
        var userinfom = SPutils.getCurrentUser(activity)
        request.addHeader("Authorization", userinfom.token)
        CallServer.getRequestInstance().add(activity, 0, request, object : CustomHttpListener<MineM>(activity, request, true, MineM::class.java) {
            override fun doWork(t: MineM?, isAll: Boolean) {
                // The mobile number and nickname are saved to preferences as well as to fields, so
                // other screens can read them without a request.
                userMobile = t!!.data.mobile
                userNickname = t.data.nickName
                PreferencesUtils.putString(activity, "mobile", userMobile)
                PreferencesUtils.putString(activity, "nickName", userNickname)
                // The plan count arrives as a string: a null or empty value hides the badge, "0"
                // hides it, and "4" shows "4". Integer.parseInt throws on anything that is not a
                // decimal integer.
                if (t!!.data.planNum!=null&&t!!.data.planNum.length>0){
                    if (Integer.parseInt(t!!.data.planNum)!=0){
                        view!!.findViewById<TextView>(R.id.tv_plangnum).visibility = View.VISIBLE
                        view!!.findViewById<TextView>(R.id.tv_plangnum).text = t!!.data.planNum
                    }else{
                        view!!.findViewById<TextView>(R.id.tv_plangnum).visibility = View.GONE
                    }
                }else{
                    view!!.findViewById<TextView>(R.id.tv_plangnum).visibility = View.GONE
                }
                // Uses the same string rules as the plan count, applied to the message badge.
                if (t!!.data.leaveMessNum!=null&&t!!.data.leaveMessNum.length>0){
                    if (Integer.parseInt(t!!.data.leaveMessNum)!=0){
                        view!!.findViewById<TextView>(R.id.tv_leavemessgnum).visibility = View.VISIBLE
                        view!!.findViewById<TextView>(R.id.tv_leavemessgnum).text = t!!.data.leaveMessNum
                    }else{
                        view!!.findViewById<TextView>(R.id.tv_leavemessgnum).visibility = View.GONE
                    }
                }else{
                    view!!.findViewById<TextView>(R.id.tv_leavemessgnum).visibility = View.GONE
                }
                // A non-empty avatar path is written back into the stored current user, so the
                // saved user keeps the server's latest head image.
                if (t.data.avatar.isNotEmpty()&&t.data.avatar.length>0){
                    val getuser=SPutils.getCurrentUser(activity)
                    getuser.userhead=t.data.avatar
                    SPutils.setCurrentUser(activity,getuser)
                }
            }

        }, true, isrefresh)
    }


    //初始化点击事件
    private fun init() {
        // Every listed view routes to onClick below, so adding a new entry needs both a line here
        // and a branch there.
        view!!.findViewById<RelativeLayout>(R.id.rl_ziliao).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.tv_jihua).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.tv_dingdan).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.tv_billing_record).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.tv_my_ability).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.tv_jifen).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.tv_msg).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.tv_setup).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.tv_xuexi).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.tv_kefu).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.tv_billing_share).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.tv_mycertificate).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.tv_myexam).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.tv_continuestuday).setOnClickListener(this)
      //积分银行
        view!!.findViewById<TextView>(R.id.tv_scorebank).setOnClickListener(this)
        // The text reads "current version V" followed by the app version from ToolUtils.
        view!!.findViewById<TextView>(R.id.tv_mine_version).text = "当前版本V "+ToolUtils.getVersion(activity)
    }

    /**
     * Each branch opens its screen only when isLogin() returns true, except settings, which opens
     * either way.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_scorebank->{
                //积分银行
                if (isLogin()){
                    var intent = Intent(activity,ScoreBankActivity::class.java)
                    startActivity(intent)
                }
            }
            R.id.tv_continuestuday->{
                //继续学习
                if (isLogin()){
                    startActivity(Intent(activity,CoutinueStudyListActivity::class.java))
                }

            }
            R.id.tv_myexam->{
                //我的考试
                if (isLogin()){
                    startActivity(Intent(activity,MyExamsActivity::class.java))
                }

            }
            R.id.tv_mycertificate->{
                //我的证书
                if (isLogin()){
                    // The ID card and school registration come from getPerData, so they are empty
                    // if that response has not arrived yet.
                    startActivity(Intent(activity,MyCertificateListActivity::class.java).putExtra("idCard",idCard)
                            .putExtra("schoolregister",schoolregister))
                }
            }
            R.id.tv_billing_share->{
                //分享邀请
                if (isLogin()){
                    // Passes the avatar from getData and the nickname from getMineData.
                    startActivity(Intent(activity,InviteActivity::class.java).putExtra("avatar",avatar)
                            .putExtra("nickname",userNickname))

                }
            }
            R.id.rl_ziliao -> {
                //点击用户信息
                if (isLogin()) {
                    startActivity(Intent(context, PersonalActivity::class.java))
                }
            }
            R.id.tv_jihua -> {
                //我的计划
                if (isLogin()) {
                    startActivity(Intent(context, MyPlanActivity::class.java))
                }

            }
            R.id.tv_dingdan -> {
                //我的订单
                if (isLogin()) {
                    startActivity(Intent(context, MyOrderActivity::class.java))
                }

            }
            R.id.tv_billing_record -> {
                //计费记录
                if (isLogin()) {
                    startActivity(Intent(context, MyBillingRecordActivity::class.java))
                }
            }
            R.id.tv_my_ability -> {
                //我的能力
                if (isLogin()) {
                    startActivity(Intent(context, AbilityActivity::class.java))
                }
            }
            R.id.tv_jifen -> {
                //我的金币
                if (isLogin()) {
                    startActivity(Intent(context, IntegralActivity::class.java))
                }
            }
            R.id.tv_msg -> {
                //消息
                if (isLogin()) {
                    startActivity(Intent(context, MyMessageActivity::class.java))
                }
            }

            // Settings is not gated, so a logged-out user can still reach it.
            R.id.tv_setup -> {
                //设置
                startActivity(Intent(context, SetUpActivity::class.java))
            }

            R.id.tv_xuexi -> {
                //我的学习
                if (isLogin()) {
                    startActivity(Intent(context, MyLearnCoinActivity::class.java))
                }
            }
            R.id.tv_kefu -> {
                //我的客服
                if (isLogin()) {
                    // Reuses the message screen with the title "my customer service" and the
                    // user's avatar.
                    startActivity(Intent(context, LeaveWordActivity::class.java).putExtra("title", "我的客服")
                            .putExtra("avatar",avatar))
                }

            }

        }
    }

    /**
     * Only a cancel with a known platform has an effect, a short toast saying the share was
     * cancelled; start, result and error are ignored.
     */
    private var shareListener = object : UMShareListener {
        override fun onStart(share_media: SHARE_MEDIA?) {

        }

        override fun onResult(share_media: SHARE_MEDIA?) {

        }

        override fun onCancel(share_media: SHARE_MEDIA?) {
            if (share_media != null) {
                if (!TextUtils.isEmpty("取消了分享")) {
                    Toast.makeText(activity, "取消了分享", Toast.LENGTH_SHORT).show()
                }
            }
        }

        override fun onError(share_media: SHARE_MEDIA?, throwable: Throwable?) {

        }
    }


    //获取分享数据并弹出分享框
    private fun getShareData(isrefresh: Boolean) {
        // Asks for the share content with type "2", then opens the platform picker only after the
        // data is in the fields.
        var request = NoHttp.createStringRequest(BaseHttpIP.Share, Const.POST)
        var userinfom = SPutils.getCurrentUser(activity)
        request.addHeader("Authorization", userinfom.token)
        request.add("type","2")
        CallServer.getRequestInstance().add(activity, 0, request, object : CustomHttpListener<ShareM>(activity, request, true, ShareM::class.java) {
            @SuppressLint("SetTextI18n")
            override fun doWork(t: ShareM?, isAll: Boolean) {
                // The fields must be set before the dialog opens, because share() reads them when
                // a platform is picked.
                shareUrl = t!!.data.url
                shareTitle = t!!.data.title
                shareSTitle = t!!.data.subhead
                PopupWindowShareUtils.getInstance().
                        getShareDialog(activity,object :  PopupWindowShareUtils.PopupYearWindowCallBack{
                            override fun doBack() {
                            }

                            // The dialog reports the chosen platform as an int id, which share()
                            // maps to a platform.
                            override fun doWork(id: Int) {
                                share(id)
                            }

                        })
            }

            // The refresh spinner is stopped with safe calls, so a view that is already gone does
            // nothing. A code other than "200" shows the server's info text.
            override fun onFinally(jsonObject: JSONObject) {
                super.onFinally(jsonObject)
                this@MineFragment.view?.findViewById<SwipeRefreshLayout>(R.id.swipe_refreslivedetail)?.isRefreshing = false
                if ("200" != jsonObject.getString("code")) {
                    CommonUtil.showToask(activity, jsonObject.getString("info"))
                }
            }
        }, true, isrefresh)
    }


    //分享
    fun share(id: Int) {
        // Builds one web card from the stored share fields, with the app logo as its thumbnail,
        // and sends it through the Umeng share API.
        val image = UMImage(activity, R.mipmap.logoz)
        val web = UMWeb(ToolUtils.getUrl(shareUrl))
        web.title = shareTitle
        web.setThumb(image)
        web.description = shareSTitle
        // Ids map as 1 to WeChat, 2 to WeChat Moments, 3 to QQ, 4 to Sina and 6 to QZone. Any
        // other id, 5 included, shares nothing.
        when (id) {
            1 -> ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(shareListener).withMedia(web).share()
            2 -> ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(shareListener).withMedia(web).share()
            3 -> ShareAction(activity).setPlatform(SHARE_MEDIA.QQ).setCallback(shareListener).withMedia(web).share()
            4 -> ShareAction(activity).setPlatform(SHARE_MEDIA.SINA).setCallback(shareListener).withMedia(web).share()
            6 -> ShareAction(activity).setPlatform(SHARE_MEDIA.QZONE).setCallback(shareListener).withMedia(web).share()
        }

    }

    /**
     * The root view is hidden whenever the host marks this fragment as not menu-visible, and shown
     * again when it does.
     */
    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        // Before onCreateView the view is null, so the call does nothing then.
        if (view != null) {
            if (menuVisible) {
                view!!.visibility=View.VISIBLE
            } else {
                view!!.visibility=View.GONE
            }
        }
    }
    @Subscribe
    fun onMessageEvent(event: RefreshMessageEvent){
        // Only the type string meaning "refresh messages" is handled; all other event types are
        // ignored.
        when (event.type) {
            "刷新消息"->{
                //获取未读消息条数
                getMessNumData(false)
            }

        }
    }

    /**
     * Uses safe calls on view, unlike the other callbacks, so a response that arrives after the
     * view is destroyed does not throw.
     */
    private fun getMessNumData(isrefresh: Boolean) {
        var request = NoHttp.createStringRequest(BaseHttpIP.msgAll, Const.POST)
        var userinfom = SPutils.getCurrentUser(activity)
        request.addHeader("Authorization", userinfom.token)
        CallServer.getRequestInstance().add(activity, 0, request, object : CustomHttpListener<MsgAll>(activity, request, true, MsgAll::class.java) {
            override fun doWork(t: MsgAll?, isAll: Boolean) {
                // The badge shows the sum of the two counts, for example 2 notices plus 3 user
                // messages shows 5; a sum of 0 hides the badge.
                messNum = t!!.data.noticeNum + t!!.data.userNum
                if (messNum == 0) {
                    this@MineFragment.view?.findViewById<TextView>(R.id.tv_minemsgnum)?.visibility = View.GONE
                } else {
                    this@MineFragment.view?.findViewById<TextView>(R.id.tv_minemsgnum)?.visibility = View.VISIBLE
                    this@MineFragment.view?.findViewById<TextView>(R.id.tv_minemsgnum)?.text = messNum.toString()
                }
                // Publishes the same sum globally for code outside this fragment.
                Params.MessNum = t!!.data.noticeNum + t!!.data.userNum
            }
        }, true, isrefresh)
    }
    //获取个人信息的相关数据，这里用到了身份证号码，以及学籍注册情况，其他没用到
    private fun getPerData(isrefresh: Boolean) {
        // Only the ID card and school registration are taken from this response; they are used
        // only by the certificate screen's extras.
        var request = NoHttp.createStringRequest(BaseHttpIP.PerAccountMess, Const.POST)
        var userinfom = SPutils.getCurrentUser(activity)
        request.addHeader("Authorization", userinfom.token)
        CallServer.getRequestInstance().add(activity, 0, request, object : CustomHttpListener<MyAccountMessBean>(activity, request, true, MyAccountMessBean::class.java) {
            override fun doWork(t: MyAccountMessBean?, isAll: Boolean) {
                schoolregister = t!!.data.userInfo.schoolRegister
                idCard = t!!.data.userInfo.idCard
            }

        }, true, isrefresh)
    }
    override fun onDestroyView() {
        // Unregistering before super means no EventBus events reach this fragment after its view
        // is gone.
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
