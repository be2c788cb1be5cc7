package com.evnorix.education

import android.annotation.SuppressLint
import android.graphics.PixelFormat
import android.os.Bundle
import android.os.Environment
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.util.Log
import android.view.KeyEvent
import android.widget.CompoundButton
import android.widget.Toast

import com.google.gson.Gson
import com.evnorix.base.BaseActivity
import com.evnorix.bean.MsgAll
import com.evnorix.bean.Version
import com.evnorix.fragment.ClassFragment
import com.evnorix.fragment.IndexFragment
import com.evnorix.fragment.MineFragment
import com.evnorix.fragment.RecordFragment
import com.evnorix.model.LocationMessageEvent
import com.evnorix.model.RefreshMessageEvent
import com.evnorix.nohttp.CallServer
import com.evnorix.nohttp.CustomHttpListener
import com.evnorix.share.BaseHttpIP
import com.evnorix.share.Const
import com.evnorix.share.Params
import com.evnorix.utils.CommonUtil
import com.evnorix.utils.OkGoUpdateHttpUtil
import com.evnorix.utils.SPutils
import com.evnorix.utils.ToolUtils
import com.vector.update_app.UpdateAppBean
import com.vector.update_app.UpdateAppManager
import com.vector.update_app.UpdateCallback
import com.vector.update_app.listener.IUpdateDialogFragmentListener
import com.yolanda.nohttp.NoHttp

import io.rong.imkit.RongIM
import io.rong.imkit.utils.SystemUtils
import io.rong.imlib.RongIMClient

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.HashMap
import java.util.Timer
import java.util.TimerTask

import kotlinx.android.synthetic.main.activity_main.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONException

class MainActivity : BaseActivity() {


    var messNum=0

    private lateinit var fragment: Fragment
    private  val mFragmentPagerAdapter = object : FragmentPagerAdapter(supportFragmentManager) {

        override fun getItem(position: Int): Fragment {
            return when (position) {
                R.id.rb_sy -> IndexFragment()
                R.id.rb_wode -> MineFragment()
                R.id.rb_find -> ClassFragment()
                R.id.rb_yule -> RecordFragment()
                else -> IndexFragment()
            }
        }

        override fun getCount(): Int {
            return 4
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setFormat(PixelFormat.TRANSLUCENT)
        setContentView(R.layout.activity_main)
        setToolbarVisibility(false)
        EventBus.getDefault().register(this)
        init()
        rb_sy.performClick()
        updateDiy()
    }

    private fun createFileWithByte() {
       var filePath = Environment.getExternalStorageDirectory().toString()+"/down"+File.separator
        var file= File(filePath)
        if (file.exists()){
            file.delete()
        }
        file.mkdirs();
        filePath=file.absolutePath+"/aaa.pcm"

        val contentInBytes = "hello world".toByteArray()
        var myFile= File(filePath)
       var fop: FileOutputStream?=null
        var bf:BufferedOutputStream?=null
        try {

            if (myFile.exists()) {
                myFile.delete()
            }
            myFile.createNewFile()
             fop =  FileOutputStream(myFile)

         bf =  BufferedOutputStream(fop)

            // 开始写入
            bf.write(contentInBytes)

            // 清空缓存区
            bf.flush()

        } catch (e: Exception) {
            e.printStackTrace()
        }finally {
            try {
                fop?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }

            try {
                bf?.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    override fun onResume() {
        super.onResume()
        if(SPutils.isLogin(baseContext)){
            getMessNumData(false)
        }
    }
    override fun onStart() {
        super.onStart()
        if(SPutils.isLogin(baseContext)){
            //根据TOKEN链接融云
            if( SPutils.getCurrentUser(baseContext).rongToken!=null){
                val token =  SPutils.getCurrentUser(baseContext).rongToken
                connect(token!!)
                Log.e("RongIM_MainActivity","connect");
            }
        }
    }
    private fun init() {
        rb_sy.setOnCheckedChangeListener(this@MainActivity)
        rb_find.setOnCheckedChangeListener(this@MainActivity)
        rb_yule.setOnCheckedChangeListener(this@MainActivity)
        rb_wode.setOnCheckedChangeListener(this@MainActivity)


    }

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        super.onCheckedChanged(buttonView, isChecked)
        if (isChecked) {
            val id = buttonView.id
            fragment = mFragmentPagerAdapter.instantiateItem(fragment_container!!, id) as Fragment
            mFragmentPagerAdapter.setPrimaryItem(fragment_container!!, 0, fragment)
            mFragmentPagerAdapter.finishUpdate(fragment_container!!)
        }
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK)
            exitBy2Click()
        return false
    }
    private var isExit: Boolean? = false

    private fun exitBy2Click() {

        if (isExit == false) {
            isExit = true // 准备退出

            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show()

            val tExit = Timer()
            tExit.schedule(object : TimerTask() {
                override fun run() {
                    isExit = false // 取消退出
                }
            }, 2000) // 如果2秒钟内没有按下返回键，则启动定时器取消掉刚才执行的任务
        } else {
            onBackPressed()
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
    @Subscribe
    fun onMessageEvent(event: LocationMessageEvent) {
        if("显示记录"==event.type){
            rb_yule.performClick()
        }
        if("返回主页"==event.type){
            rb_sy.performClick()
        }
    }


    @SuppressLint("MissingSuperCall")
    override fun onSaveInstanceState(outState: Bundle?) {
    }
    var tNewVersion: String = ""
    @Subscribe
    fun onMessageEvent(event: RefreshMessageEvent) {
        when(event.type){
            "刷新消息"->{
                getMessNumData(false)
            }
        }
    }
    var isFirst=true

    fun updateDiy() {
        val mSavePath = Environment.getExternalStorageDirectory().absolutePath
        val params = HashMap<String, String>()
        params["verCode"] ="android"

        UpdateAppManager.Builder()
                //必须设置，当前Activity
                .setActivity(this)
                //必须设置，实现httpManager接口的对象
                .setHttpManager(OkGoUpdateHttpUtil())
                //必须设置，更新地址
                .setUpdateUrl(BaseHttpIP.version)
                //以下设置，都是可选
                .handleException {
                    it.printStackTrace()
                 }
                .setPost(true)
                //添加自定义参数
                .setParams(params)
                //自定义提示弹窗顶部图片（必须图片）
                .setTopPic(R.mipmap.top_8)
                //自定义按钮颜色
                .setThemeColor(-0x53a3)
                //设置apk下载的文件夹名
                .setTargetPath(mSavePath)
                //设置更新弹窗的回调接口
                .setUpdateDialogFragmentListener(object : IUpdateDialogFragmentListener {
                    override fun onUpdateNotifyDialogCancel(updateAppBean: UpdateAppBean) {
                    }
                }).build()
                .checkNewApp(object :UpdateCallback(){

                    override fun parseJson(json: String): UpdateAppBean {
                        val updateAppBean = UpdateAppBean()
                        try {
                            val bean = Gson().fromJson(json, Version::class.java)
                            tNewVersion =if(CommonUtil.compareVersions(ToolUtils.getVersion(baseContext),bean.data.verNo)==1){
                                "Yes"
                            }else{
                                "No"
                            }
                              updateAppBean
                                      .setUpdate(tNewVersion)
                                      .setNewVersion(bean.data.verNo)
                                      .setApkFileUrl(bean.data.verUrl)
                                      .setUpdateLog(bean.data.verContent)
                                      .setConstraint(1==bean.data.forceUpdate)
                        }catch (e: JSONException) {
                            e.printStackTrace()
                        }
                        return updateAppBean
                    }

                    override fun noNewApp(error: String?) {

                    }
                    override fun onBefore() {

                    }


                    override fun onAfter() {

                    }

                    override fun hasNewApp(updateApp: UpdateAppBean, updateAppManager: UpdateAppManager?) {
                        updateAppManager!!.showDialogFragment()
                    }
                })
    }

    private fun connect(token: String) {
        if (applicationInfo.packageName == SystemUtils.getCurProcessName(applicationContext)) {
            RongIM.connect(token, object : RongIMClient.ConnectCallback() {
                //token过期或者不正确。
                override fun onTokenIncorrect() {
                    Log.d("RongIM_MainActivity", "--onTokenIncorrect")
                }

                override fun onSuccess(userid: String) {
                    Log.d("RongIM_MainActivity", "--onSuccess" + userid)
                }

                override fun onError(errorCode: RongIMClient.ErrorCode) {
                    Log.d("RongIM_MainActivity", "--onError")
                }
            })
        }
    }


    private fun getMessNumData(isShow: Boolean) {

        var req = NoHttp.createStringRequest(BaseHttpIP.msgAll, Const.POST)
        var user = SPutils.getCurrentUser(baseContext)
        req.addHeader("Authorization", user.token)
        CallServer.getRequestInstance().add(baseContext, 0, req, object : CustomHttpListener<Any>(baseContext, req, true, MsgAll::class.java) {
            override fun doWork(t: Any?, isNetLoading: Boolean) {
                val msg = t as MsgAll?
                val num1 = msg!!.data.noticeNum
                val num2 = msg!!.data.userNum
                 Params.MessNum=num1+num2

                Log.e("Mianactivity","startService")
            }

        }, true, isShow)
    }


}
