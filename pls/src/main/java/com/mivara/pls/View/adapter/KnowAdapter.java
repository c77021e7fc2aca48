/*
 * Gives TwoLineAdapter the category title as the first line and title_english as the second.
 */
package com.mivara.pls.View.adapter;

import android.content.Context;

import com.mivara.pls.bean.KnowLedge;

import java.util.List;

/**
 * Knowledge categories with their English titles.
 */
public class KnowAdapter extends TwoLineAdapter<KnowLedge> {

    public KnowAdapter(Context context, List<KnowLedge> items) {
        super(context, items);
    }

    @Override
    protected String getTitle(KnowLedge item) {
        return item.title;
    }

    @Override
    protected String getSubtitle(KnowLedge item) {
        return item.title_english;
    }
}
