/*
 * Passes null titles to the parent and overrides getPageTitle, so the parent's title list is never
 * read. Each tab title comes from the knowledge item returned by its own fragment.
 */
package com.mivara.pls.View.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.mivara.pls.View.KnowLedgeChildFragment;

import java.util.List;

/**
 * One tab per child category, titled with the category's title.
 */
public class KnowledgeFragmentPagerAdapter extends CollectionPagerAdapter {
    /**
     * A typed reference to the same list given to the parent, needed because the parent's field is
     * private and typed only as a list of Fragment.
     */
    private List<KnowLedgeChildFragment> fragments;

    public KnowledgeFragmentPagerAdapter(FragmentManager fm, Context context, List<KnowLedgeChildFragment> fragments) {
        super(fm, context, fragments, null);
        this.fragments = fragments;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fragments.get(position).getKnowledge().title;
    }
}
