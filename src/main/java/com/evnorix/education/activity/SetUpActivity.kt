/*
 * Runs the settings screen, where each row leads to navigation, push on/off, logout, cache
 * clearing or an update check. onCreate registers the click handlers first. If a user is stored,
 * it then loads the profile to show the phone number and reveals the logout row, and it fills the
 * cache-size label. Every click goes through one onClick keyed by view id. Logout and cache
 * clearing first show a confirm popup whose callback does the work, and updateDiy asks the version
 * endpoint whether the installed build is older.
 */
package com.evnorix.education.activity

import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.View

import cn.jpush.android.api.JPushInterface
import cn.jpush.android.api.TagAliasCallback

import com.google.gson.Gson
import com.evnorix.base.BaseActivity
import com.evnorix.base.showToast
import com.evnorix.bean.MyCentre
import com.evnorix.bean.Version
import com.evnorix.education.R
import com.evnorix.education.WebviewActivity
import com.evnorix.nohttp.CallServer
import com.evnorix.nohttp.CustomHttpListener
import com.evnorix.share.BaseHttpIP
import com.evnorix.share.Const
import com.evnorix.utils.APKVersionCodeUtils
import com.evnorix.utils.CommonUtil
import com.evnorix.utils.MyDataCleanManager
import com.evnorix.utils.OkGoUpdateHttpUtil
import com.evnorix.utils.PopupWindowNormalUtils
import com.evnorix.utils.SPutils
import com.evnorix.utils.ToolUtils
import com.vector.update_app.UpdateAppBean
import com.vector.update_app.UpdateAppManager
import com.vector.update_app.UpdateCallback
import com.yolanda.nohttp.NoHttp

import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.HashMap

import kotlinx.android.synthetic.main.activity_set_up.*

import org.json.JSONException

/**
 * Implements View.OnClickListener itself, so init can pass this to every clickable row and onClick
 * can dispatch on the view id.
 */
class SetUpActivity : BaseActivity(), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_set_up)
        changeTitle("设置")
        init()
        // getData reads the stored user again and uses its token without a check, so it is only
        // called in the branch where a user exists.
        val currentUser = SPutils.getCurrentUser(baseContext)
        if (currentUser != null) {
            getData(true)
            tv_outLogin.visibility = View.VISIBLE
        } else {
            tv_outLogin.visibility = View.GONE
        }
        // Computing the cache size may throw; on failure the label keeps its layout text and the
        // stack trace is printed.
        try {
            val totalCacheSize = MyDataCleanManager.getTotalCacheSize(applicationContext)
            tv_qinchu.text = totalCacheSize
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Wires the click targets, shows the version name and binds the push switch. Checking the box
     * resumes push and unchecking stops it; nothing here sets the box's starting state.
     */
    private fun init() {
        rl_zhanghao.setOnClickListener(this)
        tv_wenti.setOnClickListener(this)
        tv_guanyu.setOnClickListener(this)
        tv_yhxieyi.setOnClickListener(this)
        tv_yszhengce.setOnClickListener(this)
        tv_outLogin.setOnClickListener(this)
        ll_huancun.setOnClickListener(this)
        ll_gengxing.setOnClickListener(this)
        tv_version.text = "当前版本" + APKVersionCodeUtils.getVerName(baseContext)
        cb_xiaoxi.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                JPushInterface.resumePush(baseContext)
            } else {
                JPushInterface.stopPush(baseContext)
            }
        }
    }

    /**
     * Posts to the profile endpoint with the stored token in the Authorization header, as request
     * id 0. The listener is built with MyCentre::class.java, so doWork receives a parsed MyCentre
     * and writes its mobile field into tv_phone. isShow is only forwarded as the last argument to
     * CallServer.
     */
    private fun getData(isShow: Boolean) {
        val request = NoHttp.createStringRequest(BaseHttpIP.info, Const.POST)
        val currentUser = SPutils.getCurrentUser(baseContext)
        request.addHeader("Authorization", currentUser.token)
        CallServer.getRequestInstance().add(baseContext, 0, request, object : CustomHttpListener<Any>(baseContext, request, true, MyCentre::class.java) {
            override fun doWork(`object`: Any?, isOne: Boolean) {
                // The cast relies on the listener having been given MyCentre as the target class
                // above.
                val data = `object` as MyCentre
                tv_phone.text = data.data.mobile
            }

        }, true, isShow)
    }


    override fun onClick(v: View) {
        when (v.id) {
            R.id.rl_zhanghao -> {
                // The account screen opens only when isLogin() returns true, and otherwise nothing
                // starts here.
                if (isLogin()) startActivity(Intent(baseContext, AccountManagementActivity::class.java))
            }
            R.id.tv_wenti -> startActivity(Intent(baseContext, QuestionsActivity::class.java))
            // WebviewActivity gets a display title plus a type key, the same pair of extras the
            // two agreement rows below pass.
            R.id.tv_guanyu -> startActivity(Intent(baseContext, WebviewActivity::class.java).putExtra("title", "关于示例").putExtra("type", "about"))
            R.id.tv_yhxieyi -> {
                val intent = Intent(baseContext, WebviewActivity::class.java)
                intent.putExtra("title", "用户服务协议")
                intent.putExtra("type", "disclaimer")
                startActivity(intent)
            }
            R.id.tv_yszhengce -> {
                val intent = Intent(baseContext, WebviewActivity::class.java)
                intent.putExtra("title", "隐私政策")
                intent.putExtra("type", "privacyPolicy")
                startActivity(intent)
            }
            R.id.tv_outLogin -> {
                PopupWindowNormalUtils.getInstance().getShareDialog(baseContext, "确认要退出登录吗？", "取消", "确定", object : PopupWindowNormalUtils.PopupYearWindowCallBack {
                    override fun doWork() {
                        // Order on confirm: drop the stored login, set the push alias to an empty
                        // string (the callback only logs the code and message), then close the
                        // screen.
                        SPutils.loginOut(baseContext)
                        JPushInterface.setAlias(baseContext, "", TagAliasCallback { i, s, set -> Log.i("info", "$i:$s") })
                        finish()
                    }
                })
            }
            R.id.ll_huancun -> {
                PopupWindowNormalUtils.getInstance().getShareDialog(baseContext, "确认要清除缓存吗？", "取消", "确定", object : PopupWindowNormalUtils.PopupYearWindowCallBack {
                    override fun doWork() {
                        MyDataCleanManager.clearAllCache(applicationContext)
                        // The label is set to a fixed zero text instead of measuring the size
                        // again after clearing.
                        tv_qinchu.text = "0.00KB"
                    }
                })
            }
            R.id.ll_gengxing -> {
                updateDiy()
            }
            else -> {
            }
        }
    }

    /**
     * Builds an UpdateAppManager that POSTs verCode=android to the version URL through
     * OkGoUpdateHttpUtil. It saves downloads under the external storage root and only prints
     * request exceptions. checkNewApp then hands the raw reply to parseJson, and the library calls
     * hasNewApp or noNewApp depending on the bean's update flag.
     */
    fun updateDiy() {
        val extStorage = Environment.getExternalStorageDirectory()
        val absolutePath = extStorage.absolutePath
        val params = HashMap<String, String>()
        params.put("verCode","android")
        UpdateAppManager.Builder()
                .setActivity(this)
                .setHttpManager(OkGoUpdateHttpUtil())
                .setUpdateUrl(BaseHttpIP.version)
                .handleException {
                    it.printStackTrace()
                }
                .setPost(true)
                .setParams(params)
                .setTopPic(R.mipmap.top_8)
                .setThemeColor(-0x53a3)
                .setTargetPath(absolutePath)
                .setUpdateDialogFragmentListener({ updateApp -> })
                .build()
                .checkNewApp(object : UpdateCallback() {
                    override fun parseJson(json: String): UpdateAppBean {
                        val updateAppBean = UpdateAppBean()
                        try {
                            val `object` = Gson().fromJson(json, Version::class.java)
                            val versionName = `object`.data.verNo
                            val currentVersion = ToolUtils.getVersion(baseContext)
                            // The installed version goes first and the server's verNo second. Only
                            // a return of exactly 1 marks the bean "Yes", and any other value
                            // gives "No".
                            val i = CommonUtil.compareVersions(currentVersion,versionName)
                            updateAppBean.setUpdate(if (i==1) "Yes" else "No") //（必须）是否更新Yes,No
                                    .setNewVersion(`object`.data.verNo) //（必须）新版本号，
                                    .setApkFileUrl(`object`.data.verUrl) //（必须）下载地址
                                    .setUpdateLog(`object`.data.verContent) //更新日志
                                    .setConstraint(1 == `object`.data!!.forceUpdate) //设置强制更新
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }

                        // If a JSONException was caught, the bean goes back with none of its
                        // fields set.
                        return updateAppBean
                    }

                    /**
                     * 网络请求之前
                     */
                    override fun onBefore() {
                    }

                    /**
                     * 网路请求之后
                     */
                    override fun onAfter() {

                    }

                    /**
                     * 有新版本
                     *
                     * @param updateApp        新版本信息
                     * @param updateAppManager app更新管理器
                     */
                    override fun hasNewApp(updateApp: UpdateAppBean, updateAppManager: UpdateAppManager) {
                        // Opens the library's update dialog, and the constraint flag set above
                        // decides whether it is forced.
                        updateAppManager.showDialogFragment()
                    }

                    /**
                     * 无新版本
                     *
                     */
                    override fun noNewApp(error: String) {
                        // The error text is ignored; the user only sees an "already latest
                        // version" toast.
                        showToast("已是最新版本")
                    }
                })
    }

    /**
     * Gives a transformer for compose(): upstream work subscribes on the IO scheduler and results
     * are delivered on the Android main thread, so subscribers may touch views.
     */
    fun <T> scheduleObservable(): ObservableTransformer<T, T> {
        return ObservableTransformer {
            it.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
        }
    }


    private fun diy() {
    }
}
