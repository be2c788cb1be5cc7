/*
 * Shows whether the user's QQ, WeChat and Weibo accounts are bound, and binds or unbinds each one.
 * onCreate loads the binding state from the server into the qq, weixin and weibo fields and their
 * labels. A row click sets loginType and starts Umeng authorization for that platform. When
 * authorization completes, umAuthListener reads the stored id to decide between binding with the
 * returned profile and unbinding by id. Either success reloads the state, so the fields always
 * reflect the server before the next click. onActivityResult must forward results to Umeng for the
 * callback to arrive.
 */
package com.evnorix.education.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.evnorix.base.BaseActivity
import com.evnorix.base.showToast
import com.evnorix.education.R
import com.evnorix.model.BindAccountMessM
import com.evnorix.nohttp.CallServer
import com.evnorix.nohttp.CustomHttpListener
import com.evnorix.share.BaseHttpIP
import com.evnorix.share.Const
import com.evnorix.utils.CommonUtil
import com.evnorix.utils.LogUtils
import com.evnorix.utils.SPutils
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import com.yolanda.nohttp.NoHttp
import kotlinx.android.synthetic.main.activity_account_management.*
import org.json.JSONObject

class AccountManagementActivity : BaseActivity() {
    /**
     * Assigned once in onCreate; onClick dereferences it with !!, so clicks rely on onCreate
     * having run.
     */
    private var mShareAPI: UMShareAPI? = null
    //qq绑定时的id 如果为0 点击去绑定 否则 点击解绑
    var qq:String="0"
    //微博绑定时的id 如果为0 点击去绑定 否则  点击解绑
    var weibo:String="0"
    //微信绑定时的id 如果为0 点击去绑定 否则  点击解绑
    var weixin:String="0"
    /**
     * Set by onClick just before authorization starts and later sent by getBindData as the
     * server's loginType value, so it always names the platform most recently clicked.
     */
    var loginType=""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account_management)
        changeTitle("账号管理")
        getMessData(true)
        mShareAPI = UMShareAPI.get(this);
    }

    /**
     * Every row click goes through Umeng authorization first, even for an already bound account;
     * the bind-or-unbind choice is made only in umAuthListener.onComplete.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        when(v.id){

            R.id.li_bind_qq->{
                //跳转绑定qq
                loginType ="QQ"
                mShareAPI!!.getPlatformInfo(this, SHARE_MEDIA.QQ, umAuthListener)
            }

            R.id.li_bind_wechat->{
                //跳转绑定微信
                loginType ="WEIXIN"
                mShareAPI!!.getPlatformInfo(this, SHARE_MEDIA.WEIXIN, umAuthListener)

            }
            R.id.li_bind_weibo->{
                //跳转绑定微博
                loginType ="Weibo"
                mShareAPI!!.getPlatformInfo(this, SHARE_MEDIA.SINA, umAuthListener)
            }
        }
    }

    /**
     * 获取绑定信息
     */
    fun getMessData(isDialog:Boolean){
        // Posts the bind-state request with the current user's token and maps the parsed
        // BindAccountMessM onto the three id fields and labels.
        var request = NoHttp.createStringRequest(BaseHttpIP.BindAccountMess, Const.POST)
        var user = SPutils.getCurrentUser(baseContext)
        request.addHeader("Authorization", user.token)
        CallServer.getRequestInstance().add(baseContext, 0, request, object : CustomHttpListener<Any>(baseContext, request, true, BindAccountMessM::class.java) {

            override fun doWork(data: Any?, isOne: Boolean) {

                var bindmEss = data as BindAccountMessM
                // The id is stored before the label changes so a later click on this row can pass
                // it to jieBang; for example, a qq of "12" shows 已绑定 in gold, and the next QQ
                // authorization unbinds id 12.
                qq = bindmEss.data.qq
                if(bindmEss.data.qq != "0"){
                    tv_bindaccount_qq.text="已绑定"
                    tv_bindaccount_qq.setTextColor(resources.getColor(R.color.GoldBuLingBuLing))
                }else{
                    // A value of exactly "0" is the only unbound case; it shows 点击绑定 in grey and
                    // the next authorization binds instead.
                    tv_bindaccount_qq.text="点击绑定"
                    tv_bindaccount_qq.setTextColor(resources.getColor(R.color.tv_color_99))
                }

                //绑定微博ID  id为  如果为0 没有绑定  如果不是0 为绑定的id （用于解绑使用）
                weibo = bindmEss.data.weibo
                if(bindmEss.data.weibo != "0"){
                    tv_bindaccount_weibo.text="已绑定"
                    tv_bindaccount_weibo.setTextColor(resources.getColor(R.color.GoldBuLingBuLing))
                }else{
                    tv_bindaccount_weibo.text="点击绑定"
                    tv_bindaccount_weibo.setTextColor(resources.getColor(R.color.tv_color_99))
                }

                //绑定微信ID  id为  如果为0 没有绑定  如果不是0 为绑定的id （用于解绑使用）
                weixin = bindmEss.data.weixin
                if(bindmEss.data.weixin != "0"){
                    tv_bindaccount_wechat.text="已绑定"
                    tv_bindaccount_wechat.setTextColor(resources.getColor(R.color.GoldBuLingBuLing))
                }else{
                    tv_bindaccount_wechat.text="点击绑定"
                    tv_bindaccount_wechat.setTextColor(resources.getColor(R.color.tv_color_99))
                }

            }
        }, true, isDialog)
    }


    /**
     * 绑定第三方账号
     */
  private fun getBindData(isDialog:Boolean, type:String, data: Map<String, String>){
      // Builds the bind request from the Umeng profile map: uid becomes identifier, iconurl
      // becomes userhead and name becomes nickname, alongside the loginType set by onClick.
      var request = NoHttp.createStringRequest(BaseHttpIP.BindAccount, Const.POST)
      var user = SPutils.getCurrentUser(baseContext)
      request.addHeader("Authorization", user.token)
      //登陆类型 QQ WEIXIN Weibo
      request.add("loginType", loginType)
      //第三方用户标识
      request.add("identifier", data.get("uid"))
      //头像
      request.add("userhead", data.get("iconurl"))
      //昵称
      request.add("nickname", data.get("name"))
      CallServer.getRequestInstance().add(baseContext, 0, request, object : CustomHttpListener<Any>(baseContext, request, false, BindAccountMessM::class.java) {

          override fun doWork(data: Any?, isOne: Boolean) {

              showToast("账号绑定成功")
              // Reloading replaces the "0" id with the server's new id, so the same row unbinds on
              // its next use.
              getMessData(false)
          }

          // Runs after the response is handled; any reply whose code is not the string "200" shows
          // the server's info text as a toast.
          override fun onFinally(obj: JSONObject?) {
              super.onFinally(obj)
              if (obj != null){
                  if ("200" != obj.getString("code")) {
                      CommonUtil.showToask(baseContext, obj.getString("info"))
                  }
              }
          }
      }, true, isDialog)
    }

    /**
     * 解除绑定
     */
    private fun jieBang(id:String){
        // Sends the stored non-zero binding id to the unbind endpoint; on success it reloads the
        // state so the field returns to "0".
        var request = NoHttp.createStringRequest(BaseHttpIP.bind_del, Const.POST)
        var user = SPutils.getCurrentUser(baseContext)
        request.addHeader("Authorization", user.token)
        request.add("id", id)
        CallServer.getRequestInstance().add(baseContext, 0, request, object : CustomHttpListener<Any>(baseContext, request, false, JSONObject::class.java) {

            override fun doWork(data: Any?, isOne: Boolean) {
                var obj : JSONObject = data as JSONObject

                showToast("账号绑定解除成功")
                getMessData(false)
            }
        }, true, true)
    }


    private val umAuthListener = object : UMAuthListener {
        override fun onStart(p0: SHARE_MEDIA?) {
        }

        override fun onComplete(platform: SHARE_MEDIA, action: Int, data: Map<String, String>?) {
            // Only the map's keys are joined, one per line, before logging.
            val buffer = StringBuffer()
            // only the keys are logged, the values may hold access tokens
            for (key in data!!.keys) {
                buffer.append("$key    \n")
            }
            LogUtils.i("aaaa",buffer.toString())

            // The platform reported by Umeng, not loginType, picks which stored id is checked;
            // other platforms are ignored.
            when (platform) {
                SHARE_MEDIA.WEIXIN -> {
                    if (weixin == "0"){
                        getBindData(true,weixin, data)
                    }else{
                        jieBang(weixin)
                    }
                }
                SHARE_MEDIA.QQ -> {
                    if (qq == "0"){
                        getBindData(true,qq, data)
                    }else{
                        jieBang(qq)
                    }
                }
                SHARE_MEDIA.SINA -> {
                    if (weibo == "0"){
                        getBindData(true,weibo, data)
                    }else{
                        jieBang(weibo)
                    }
                }
                else -> {

                }
            }

        }

        // A cancelled authorization only shows a toast naming the platform; no request is sent and
        // the stored ids are unchanged.
        override fun onCancel(platform: SHARE_MEDIA?, p1: Int) {
            when (platform) {
                SHARE_MEDIA.WEIXIN -> {
                    showToast("微信用户绑定失败，请稍后再试 用户取消")
                }
                SHARE_MEDIA.QQ -> {
                    showToast("QQ用户绑定失败，请稍后再试 用户取消")
                }
                SHARE_MEDIA.SINA -> {
                    showToast("微博用户授权失败，请稍后再试 用户取消")
                }
                else -> {

                }
            }
        }

        override fun onError(platform: SHARE_MEDIA?, p1: Int, p2: Throwable?) {
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Umeng needs this result to finish an authorization started by getPlatformInfo and then
        // call umAuthListener.
        UMShareAPI.get(baseContext).onActivityResult(requestCode, resultCode, data);
    }
}
