package com.mivara.pls.View.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * One page per question fragment. The list may grow while shown; notifyDataSetChanged adds the
 * new pages.
 */
public class QuestionPagerAdapter extends FragmentStatePagerAdapter {
    private List<? extends Fragment> fragments;

    public QuestionPagerAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
        super(fm);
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
}
