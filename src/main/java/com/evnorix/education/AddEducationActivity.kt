/*
 * Screen for adding education history. It sets the layout and the "education history" title, and
 * addEducationView inflates an education-entry layout with no parent and appends it to the
 * li_education_all container.
 */
package com.evnorix.education

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import com.evnorix.base.BaseActivity
import kotlinx.android.synthetic.main.activity_add_education.*

/**
 *     desc  : 添加教育经历
 */
class AddEducationActivity:BaseActivity(){

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_education)
        init_title("教育经历")

    }

    override fun init_title() {
        super.init_title()
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when(v?.id){

        }
    }

    fun addEducationView(){
        var view=LayoutInflater.from(this).inflate(R.layout.activity_education_pritice,null)
        li_education_all.addView(view)
    }

}
