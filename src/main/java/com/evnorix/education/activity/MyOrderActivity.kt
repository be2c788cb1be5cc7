/*
 * Builds a four-tab order screen in which each tab holds its own OrderFragment, which gets a
 * status filter string in its arguments under "orderStatus". titles and orderStatuss are parallel
 * lists indexed by tab position, so a tab's label and its filter must sit at the same index.
 */
package com.evnorix.education.activity

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager

import com.evnorix.adapter.TabFragmentAdapter
import com.evnorix.base.BaseActivity
import com.evnorix.education.R
import com.evnorix.education.activity.fragment.OrderFragment

class MyOrderActivity : BaseActivity() {

    var titles = ArrayList<String>()
    var orderStatuss = ArrayList<String>()
    var fragments = ArrayList<Fragment>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_order)
        changeTitle("我的订单")
        init()

    }

    private fun init() {


        titles.add("全部订单")
        titles.add("待付款")
        titles.add("已完成")
        titles.add("已关闭")

        // Status filter per tab; empty means all orders
        orderStatuss.add("")
        orderStatuss.add("unpaid")
        orderStatuss.add("finish")
        orderStatuss.add("close")

        // The range 0..3 must match the four entries in both lists; adding a tab without extending
        // both lists and this range makes get(i) throw.
        for (i in 0..3) {
            val fragment = OrderFragment()
            var bundle = Bundle()
            bundle.putString("orderStatus", orderStatuss.get(i))
            fragment.setArguments(bundle)
            fragments.add(fragment)
        }

        val vp = findViewById<ViewPager>(R.id.vp_order)
        vp.adapter = TabFragmentAdapter(supportFragmentManager, titles, fragments)
        // setupWithViewPager builds the tabs from the adapter already set on vp, so the adapter
        // must be assigned first.
        findViewById<TabLayout>(R.id.tl_tablelayout).setupWithViewPager(findViewById(R.id.vp_order))

    }

}
