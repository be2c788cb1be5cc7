/*
 * Shows the division bank screen, which only inflates its layout and sets the title text "分学银行".
 */
package com.evnorix.education.activity

import android.os.Bundle

import com.evnorix.base.BaseActivity
import com.evnorix.education.R

class DivisionBankActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_division_bank)
        changeTitle("分学银行")
    }
}
