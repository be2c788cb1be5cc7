/*
 * Shows the user's certificates in a three-page ViewPager with a tab strip: two
 * MyCertificateFragment pages built with indexes 0 and 1, and a BlackFragment as the third page.
 * onCreate builds the pages, wires the save and right-nav buttons, asks for storage permission,
 * then fetches the account info. The account response fills idCard, which gates opening
 * AddCertificateActivity, and hands schoolRegister to the third page. Selecting the third page
 * opens ScoreBankActivity or shows a toast, and onResume then returns the pager to the first page.
 */
package com.evnorix.education

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.Toast

import com.evnorix.adapter.TabFragmentAdapter
import com.evnorix.base.showToast
import com.evnorix.base.BaseActivity
import com.evnorix.bean.MyAccountMessBean
import com.evnorix.fragment.BlackFragment
import com.evnorix.fragment.MyCertificateFragment
import com.evnorix.fragment.MyPagerAdapter
import com.evnorix.nohttp.CallServer
import com.evnorix.nohttp.CustomHttpListener
import com.evnorix.share.BaseHttpIP
import com.evnorix.share.Const
import com.evnorix.utils.PopupWindowWithTimeUtils
import com.evnorix.utils.SPutils
import com.yolanda.nohttp.NoHttp
import kotlinx.android.synthetic.main.activity_my_certificate_list.*

import java.util.ArrayList

/**
 * 我的证书
 *
 */
class MyCertificateListActivity : BaseActivity() {

    /**
     * Titles for the tab strip. list_Tab holds the same three titles for the pager adapter, and
     * both must follow the order of fragments.
     */
    var mTitles: Array<String> = arrayOf("全部证书", "技能等级证书", "学分银行证书")
    var list_Tab = ArrayList<String>()//Tab字段
    var fragments = ArrayList<Fragment>()
    private var myPagerAdapter: TabFragmentAdapter? = null
    var schoolRegister = ""
    /**
     * Stays empty until the account response sets it. The save button checks its length, so a tap
     * before the response arrives only shows the toast.
     */
    var idCard = ""
    var introContent = "根据国家证书要求，所持有的证书需要通过继续教育要序证书有效期。\r\n技能等级证书继续教育包括：课程学时和活动学时。\r\n学员缴费后在学习周期内完成继续教育获得相应学时。"
    var schoolregister = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_certificate_list)
        init_title("我的证书", "说明")
        init_Listener()
        checkReadPermission()
        getPerData(true)
    }

    override fun init_title() {
        super.init_title()
        li_allcertificatemark.visibility = View.GONE
        // With three pages and a limit of 3, every page stays attached while the user swipes
        // between them.
        viewpager_scorebanks.offscreenPageLimit = 3
        list_Tab.add("全部证书")
        list_Tab.add("技能等级证书")
        list_Tab.add("学分银行证书")


        // Builds pages 0 and 1 with their index. The third page is added separately below, so it
        // always sits at index 2.
        for (i in 0 until 2) {
            val myFragment = MyCertificateFragment().inistance(i)
            myFragment.arguments = Bundle().apply { putInt("type", i) }
            fragments?.add(myFragment!!)
        }

        var blackFragment = BlackFragment()
        fragments?.add(blackFragment)

        val adapter = MyPagerAdapter(getSupportFragmentManager(), fragments, list_Tab)
        viewpager_scorebanks!!.setAdapter(adapter)

        tab_scorebank.setViewPager(viewpager_scorebanks, mTitles)
        viewpager_scorebanks.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // Stored so that onResume can tell whether the user left from the third page.
                mPosition = position
                if (position == 2) {
                    // The choice depends on the launching Intent's "schoolregister" extra. Only
                    // the string "2" opens ScoreBankActivity; any other value, or a missing extra,
                    // shows the toast.
                    if (intent.getStringExtra("schoolregister") == "2") {
                        startActivity(Intent(this@MyCertificateListActivity, ScoreBankActivity::class.java))
                    } else {
                        showToast("你还没有学分银行账户！")
                    }
                }

            }
        })
    }

    fun init_Listener() {
        bt_scorebank_save.setOnClickListener(this)
        tv_nav_right.setOnClickListener(this)

    }

    override fun onClick(v: View?) {
        super.onClick(v)

        when (v?.id) {
            R.id.bt_scorebank_save -> {
                if (idCard.length > 0) {
                    startActivity(Intent(baseContext, AddCertificateActivity::class.java).putExtra("idCard", idCard))
                } else {
                    showToast("您还未进行身份认证！")
                }
            }
            R.id.tv_nav_right -> {
                var popupWindowWithTimeUtils = PopupWindowWithTimeUtils.getInstance()
                // The numeric and string arguments are passed through as they stand, and the
                // callback object overrides nothing.
                popupWindowWithTimeUtils!!.getCommonDialog(this, 4, "jxjy", 10, object : PopupWindowWithTimeUtils.PopupYearWindowCallBack {

                })
            }
        }

    }

    override fun onResume() {
        super.onResume()
        // After the third page has opened another screen, returning here resets both the pager and
        // the tab strip to the first tab so they stay in step.
        if (mPosition == 2) {
            viewpager_scorebanks.currentItem = 0
            tab_scorebank.currentTab = 0
        }
    }

    private fun getPerData(flag: Boolean) {//获取个人信息
        // POSTs to the account endpoint with the saved user's token in the Authorization header.
        // flag is forwarded unchanged as the last argument of add.
        val request = NoHttp.createStringRequest(BaseHttpIP.PerAccountMess, Const.POST)
        var user = SPutils.getCurrentUser(baseContext)
        request.addHeader("Authorization", user.token)
        CallServer.getRequestInstance().add(baseContext, 0, request, object : CustomHttpListener<Any>(baseContext, request, true, MyAccountMessBean::class.java) {
            override fun doWork(bean: Any, isOne: Boolean) {
                bean as MyAccountMessBean
                idCard = bean.data.userInfo.idCard//身份证id

                schoolRegister = bean.data.userInfo.schoolRegister
                // Index 2 is the BlackFragment added last in init_title(). This cast relies on
                // that order and on the list already holding three pages when the response
                // arrives.
                var blackFragment = fragments[2]

                (blackFragment as BlackFragment).getschoolRegister(schoolRegister)
            }

        }, true, flag)
    }

    private fun checkReadPermission() { //读写SD卡权限
        // Runtime permissions exist only from API 23. On older versions nothing is requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Permission is not granted
            // Should we show an explanation?
            if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                // When a rationale is due, a toast is shown and only read access is requested.
                // Otherwise read and write access are requested together. Both requests use
                // request code 0.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    Toast.makeText(this@MyCertificateListActivity, "没权限", Toast.LENGTH_SHORT).show()
                    ActivityCompat.requestPermissions(this@MyCertificateListActivity,
                            arrayOf<String>(Manifest.permission.READ_EXTERNAL_STORAGE),
                            0)

                } else {
                    ActivityCompat.requestPermissions(this@MyCertificateListActivity,
                            arrayOf<String>(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                            0)
                }
            }

        }
    }
}
