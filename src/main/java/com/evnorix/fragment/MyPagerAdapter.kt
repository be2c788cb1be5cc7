/*
 * The page count follows fragments alone, and a title missing from titles gives a null title
 * instead of an exception: with three fragments and two titles, page 2 has no title.
 */
package com.evnorix.fragment

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

/**
 * ViewPager 的分页适配器：一页一个 Fragment，页标题取 titles 中同一位置的文字。
 */
class MyPagerAdapter(fm: FragmentManager, private val fragments: List<Fragment>, private val titles: List<String>) : FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    override fun getPageTitle(position: Int): CharSequence? = titles.getOrNull(position)
}
