/*
 * Serves a fixed list of fragments and their titles to a ViewPager, matched by index.
 */
package com.evnorix.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager adapter for a tab bar: page i shows fragments.get(i) under the title titles.get(i).
 */
public class TabFragmentAdapter extends FragmentPagerAdapter {
    private List<String> titles;
    /**
     * Its size sets the page count, and titles may be shorter.
     */
    private List<Fragment> fragments;

    public TabFragmentAdapter(FragmentManager fm, List<String> titles, List<Fragment> fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A missing title gives null instead of throwing; with 3 fragments and 2 titles, page 2
        // has no title.
        return position < titles.size() ? titles.get(position) : null;
    }
}
