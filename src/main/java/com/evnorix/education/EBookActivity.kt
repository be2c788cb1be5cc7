package com.evnorix.education

import android.os.Bundle
import com.evnorix.base.BaseActivity

/**
 * The 电子书 screen opened from the home page: the app's title bar with its title.
 */
class EBookActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init_title("电子书")
    }
}
