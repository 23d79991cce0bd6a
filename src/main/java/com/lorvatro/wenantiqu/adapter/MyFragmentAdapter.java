/*
 * Feeds a view pager from two parallel lists: the fragment and the title at the same index make
 * one page, and the fragment list alone sets the page count.
 */
package com.lorvatro.wenantiqu.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class MyFragmentAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragments;
    private List<String> mTitles;

    public MyFragmentAdapter(FragmentManager fm
        , List<Fragment> mFragments
        , List<String> mTitles) {
        super(fm);

        this.mFragments = mFragments;
        this.mTitles = mTitles;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments == null ? 0 : mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Needs a title for every fragment index; a shorter title list fails on the pages it
        // lacks.
        return mTitles.get(position);
    }
}
