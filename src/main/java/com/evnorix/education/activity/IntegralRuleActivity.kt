/*
 * Shows the points-rules screen, inflating its layout and setting the title to "积分规则".
 */
package com.evnorix.education.activity

import android.os.Bundle
import com.evnorix.education.R

/**
 * 积分规则
 */
class IntegralRuleActivity : com.evnorix.base.BaseActivity(){
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_integral_rule)
        changeTitle("积分规则")
    }
}
