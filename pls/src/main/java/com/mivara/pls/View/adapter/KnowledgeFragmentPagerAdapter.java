package com.mivara.pls.View.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.mivara.pls.View.KnowLedgeChildFragment;

import java.util.List;

/**
 * One tab per child category, titled with the category's title.
 */
public class KnowledgeFragmentPagerAdapter extends FragmentPagerAdapter {
    private List<KnowLedgeChildFragment> fragments;

    public KnowledgeFragmentPagerAdapter(FragmentManager fm, Context context, List<KnowLedgeChildFragment> fragments) {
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

    @Override
    public CharSequence getPageTitle(int position) {
        return fragments.get(position).getKnowledge().title;
    }
}
