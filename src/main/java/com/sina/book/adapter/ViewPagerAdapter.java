/*
 * Serves a list of fragments to a ViewPager, with a tab title for each page.
 */
package com.sina.book.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.sina.book.base.BaseFragment;

import java.util.List;

/**
 * @Description: viewpager适配器
 */
public class ViewPagerAdapter extends FragmentStatePagerAdapter {
    private List<BaseFragment> fragments;
    /**
     * Default labels for three pages. getPageTitle indexes this array by position, so it needs an
     * entry for every fragment.
     */
    private String[] titles = new String[]{ "目录", "书签","划线" };

    public ViewPagerAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    public ViewPagerAdapter(FragmentManager fm, List<BaseFragment> fragments, String[] titles) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }


    @Override
    public Fragment getItem(int position) {
        // The pager asks for a page by position, and this returns the fragment at that index of
        // the given list.
        return fragments.get(position);
    }
    @Override
    public int getCount() {
        return fragments.size();
    }
    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
