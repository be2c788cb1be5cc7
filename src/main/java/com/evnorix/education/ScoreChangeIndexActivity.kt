/*
 * Shows an index image sized to the full screen width, with its height scaled from that width.
 */
package com.evnorix.education

import android.os.Bundle
import android.util.DisplayMetrics
import android.view.ViewGroup
import android.widget.ImageView

import com.evnorix.base.BaseActivity

class ScoreChangeIndexActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_score_changeindex)
        init_title("学分转换")
    }


    override fun init_title() {
        super.init_title()

        val metric = DisplayMetrics()
        val wm = windowManager
        wm.defaultDisplay.getMetrics(metric)
        val widthPixels = metric.widthPixels

        var imv_index = findViewById<ImageView>(R.id.imv_index)
        val layoutParams: ViewGroup.LayoutParams = imv_index.getLayoutParams()
        layoutParams.width = widthPixels
        // Height is 1.12 times the width, truncated: a 1080-pixel-wide screen gives 1209 (from
        // 1209.6).
        layoutParams.height = (widthPixels.toDouble() * 1.12).toInt()
        imv_index = findViewById<ImageView>(R.id.imv_index)
        // Assigning the params back makes the view lay out again with the new size.
        imv_index.setLayoutParams(layoutParams)
    }

}
