/*
 * Gives TwoLineAdapter only a title for each entry; there is no getSubtitle override, so the
 * second line uses whatever the base class provides.
 */
package com.mivara.pls.View.adapter;

import android.content.Context;

import com.mivara.pls.bean.KnowChildBean;

import java.util.List;

/**
 * Knowledge entries of one category page.
 */
public class ChildKnowledgeAdapter extends TwoLineAdapter<KnowChildBean> {

    public ChildKnowledgeAdapter(Context context, List<KnowChildBean> items) {
        super(context, items);
    }

    @Override
    protected String getTitle(KnowChildBean item) {
        return item.title;
    }
}
