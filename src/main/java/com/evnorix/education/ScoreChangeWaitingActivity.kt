/*
 * Shows the result of a score conversion request: either a waiting state, or a failure state with
 * the opinion text and a button to apply again. On create it asks ActivityStack to pop every
 * activity except MainActivity and this one. It then picks the state from the "opinion" extra and
 * sizes the header image to the screen width. The retry button opens ScoreChangeActivity and then
 * asks ActivityStack to pop this class.
 */
package com.evnorix.education

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.aliyun.video.common.utils.ScreenUtils
import com.evnorix.base.BaseActivity
import com.evnorix.utils.ActivityStack

class ScoreChangeWaitingActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_score_changewaiting)
        ActivityStack.getScreenManager().popAllActivityExcept(
                MainActivity::class.java,
                ScoreChangeWaitingActivity::class.java
        )
        init_title("学分转换")
    }

    override fun init_title() {
        super.init_title()
        // Only a missing opinion extra shows the waiting state; any non-null value selects the
        // failure state.
        if (intent.getStringExtra("opinion") != null) {

            findViewById<LinearLayout>(R.id.li_score_wait).visibility = View.GONE
            findViewById<LinearLayout>(R.id.li_score_fail).visibility = View.VISIBLE
            val tv_failreason = findViewById<TextView>(R.id.tv_failreason)
            tv_failreason.text = intent.getStringExtra("opinion")
            findViewById<ImageView>(R.id.imv_waiting).setBackgroundResource(R.mipmap.pic_ico120)
            findViewById<Button>(R.id.bt_score_save).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.li_score_wait).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.li_score_fail).visibility = View.GONE
            findViewById<ImageView>(R.id.imv_waiting).setBackgroundResource(R.mipmap.pic_ico119)
            findViewById<Button>(R.id.bt_score_save).visibility = View.GONE
        }
        val imv_waiting = findViewById<ImageView>(R.id.imv_waiting)
        val layoutParams = imv_waiting.layoutParams
        layoutParams.width = ScreenUtils.getWidth(baseContext)
        // Integer arithmetic keeps a 174:100 width-to-height ratio with truncation: width 1080
        // gives 108000 / 174 = 620.
        layoutParams.height = ScreenUtils.getWidth(baseContext) * 100 / 174
        imv_waiting.layoutParams = layoutParams
    }

    override fun onClick(v: View) {
        super.onClick(v)

        when (v.id) {
            // This button is visible only in the failure state, as set in init_title().
            R.id.bt_score_save -> {
                startActivity(Intent(baseContext, ScoreChangeActivity::class.java))
                ActivityStack.getScreenManager().popActivities(ScoreChangeWaitingActivity::class.java)
            }
        }
    }
}
