/*
 * Shows the user's education score and certificate details. onCreate registers with EventBus,
 * starts the score request and binds the circle bar to the score text view. The listener in
 * getData feeds studyScore into the bar's animation and fills the school, degree, major,
 * certificate and title views and images. A LocationMessageEvent of type "刷新education" reruns
 * getData with false instead of true. The EventBus registration made in onCreate is undone in
 * onDestroy.
 */
package com.evnorix.education.activity

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import com.example.huan.progressbar.CircleBarView
import com.evnorix.base.BaseActivity
import com.evnorix.bean.MyEducation
import com.evnorix.education.EducationPriticeActivity
import com.evnorix.education.R
import com.evnorix.model.LocationMessageEvent
import com.evnorix.nohttp.CallServer
import com.evnorix.nohttp.CustomHttpListener
import com.evnorix.share.BaseHttpIP
import com.evnorix.share.Const
import com.evnorix.utils.SPutils
import com.evnorix.utils.ToolUtils
import com.yolanda.nohttp.NoHttp
import kotlinx.android.synthetic.main.activity_educational_background.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.text.DecimalFormat

/**
 *  描述：我的学历分
 */

class EduationalBackgroundActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_educational_background)
        EventBus.getDefault().register(this)
        changeTitle("我的学历分")
        getData(true)
        init()
    }

    private fun init() {
        // The bar writes the string returned by howToChangeText into tv_xuefen.
        circleBarView.setTextView(tv_xuefen)
        circleBarView.setOnAnimationListener(object : CircleBarView.OnAnimationListener {
            override fun howToChangeText(interpolatedTime: Float, updateNum: Float, maxNum: Float): String {
                // Shows the animated value as a percentage of maxNum with one decimal. For
                // example, with updateNum 80, maxNum 100 and interpolatedTime 0.5, num is
                // 0.5*80/100*100 = 40, shown as "40.0". At time 1 the text reaches "80.0".
                val num = interpolatedTime * updateNum / maxNum * 100
                val df = DecimalFormat("0.0")
                // 格式化
                val s = df.format(num)
                return s
            }

            // Empty body, so this listener leaves the progress paint unchanged during the
            // animation.
            override fun howTiChangeProgressColor(
                paint: Paint?,
                interpolatedTime: Float,
                updateNum: Float,
                maxNum: Float
            ) {
            }
        })
        tv_capeducation_map.setOnClickListener {
            startActivity(
                Intent(
                    baseContext,
                    CapabilityRadarMapActivity::class.java
                )
            )
        }

    }

    /**
     * Sends a POST with the stored user's token as the Authorization header. isShow is passed as
     * the last argument of CallServer.add.
     */
    fun getData(isShow: Boolean) {
        val mRequest = NoHttp.createStringRequest(BaseHttpIP.myEducationPage, Const.POST)
        val user = SPutils.getCurrentUser(baseContext)
        mRequest.addHeader("Authorization", user.token)
        CallServer.getRequestInstance().add(baseContext, 0, mRequest, object :
            CustomHttpListener<Any>(baseContext, mRequest, true, MyEducation::class.java) {
            override fun doWork(result: Any?, isOne: Boolean) {
                var result = result as MyEducation
                // studyScore is converted to Float and given to the circle bar, whose animation
                // drives howToChangeText above.
                circleBarView.setProgressNum(result.data.studyScore.toFloat(), 2000)
                // Only isEducation == 1 gets the pic_ico108 badge and hides the edit button. Any
                // other value shows ico_qb_09x and makes bt_scoreedit visible.
                if (result.data.education.isEducation == 1) {//1已认证
                    iv_renzheng.setBackgroundResource(R.mipmap.pic_ico108)
                    bt_scoreedit.setVisibility(View.GONE)
                } else {
                    iv_renzheng.setBackgroundResource(R.mipmap.ico_qb_09x)
                    bt_scoreedit.setVisibility(View.VISIBLE)
                }
                tv_schoolname.setText(result.data.education.schoolName)
                // Joins start and end with "至". If both are null, the label keeps its previous
                // text.
                if (result.data.education.studyStartTime != null || result.data.education.studyEndTime != null) {
                    tv_jiudu_time.setText(
                        (result.data.education.studyStartTime ?: "") + "至" + (result.data.education.studyEndTime ?: "")
                    )
                }
                tv_xueli.setText(result.data.education.education)
                tv_zhuanye.setText(result.data.education.major)
                // Only unified == 1 shows "是". Every other value shows "否".
                if (result.data.education.unified == 1) {
                    tv_tong.setText("是")
                } else {
                    tv_tong.setText("否")
                }
                tv_bianhao.setText(result.data.education.certificateNo)
                // Both certificate images go through ToolUtils.setImageViewPic, with mo_340190
                // passed alongside the URL from the response.
                ToolUtils.setImageViewPic(
                    baseContext, tv_zhengshu,
                    R.mipmap.mo_340190, result.data.education.diploma
                )
                tv_zhicheng.setText(result.data.education.academicTitle)
                tv_jibie.setText(result.data.education.grade)
                ToolUtils.setImageViewPic(
                    baseContext, iv_zhichnegzf,
                    R.mipmap.mo_340190, result.data.education.academicImg
                )
            }
        }, true, isShow)
    }

    override fun doClick(v: View) {
        super.doClick(v)
        when (v.id) {
            // Opens the editing screen with extra "geren" set to "1".
            R.id.bt_scoreedit -> startActivity(
                Intent(baseContext, EducationPriticeActivity::class.java)
                    .putExtra("geren", "1")
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun onMessageEvent(message: LocationMessageEvent) {
        // Only the "刷新education" type triggers a reload. Other types are ignored.
        when (message.type) {
            "刷新education" -> {
                getData(false)
            }
        }
    }
}
