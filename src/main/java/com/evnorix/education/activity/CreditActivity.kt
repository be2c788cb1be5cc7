/*
 * Shows the credit bank screen, which only loads its layout and sets the title text "学分银行".
 */
package com.evnorix.education.activity

import android.os.Bundle

import com.evnorix.base.BaseActivity
import com.evnorix.education.R

class CreditActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_credit)
        changeTitle("学分银行")
    }
}
