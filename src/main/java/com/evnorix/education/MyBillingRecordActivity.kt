package com.evnorix.education

import android.os.Bundle
import android.support.v4.app.Fragment

import com.evnorix.adapter.TabFragmentAdapter
import com.evnorix.base.BaseActivity
import com.evnorix.fragment.BillUnRecordFragment
import com.evnorix.fragment.BilledRecordFragment

import kotlinx.android.synthetic.main.activity_my_billing_record.*

class MyBillingRecordActivity : BaseActivity(){
    var titles = ArrayList<String>()
    var fragments = ArrayList<Fragment>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_billing_record)
        changeTitle("我的发票")
        init()
    }


    fun init() {
        titles.add("待开票")
        titles.add("已开票")

        val fragment1 = BillUnRecordFragment()
        val fragment2 = BilledRecordFragment()

        fragments.add(fragment1)
        fragments.add(fragment2)

        vp_biling.adapter = TabFragmentAdapter(supportFragmentManager, titles, fragments)
        tl_tablebiling.setupWithViewPager(vp_biling)
    }
}
