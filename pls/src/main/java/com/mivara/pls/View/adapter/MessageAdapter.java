/*
 * Shows each system message as a two-line row, with its title on top and its addtime value below,
 * through the TwoLineAdapter hooks.
 */
package com.mivara.pls.View.adapter;

import android.content.Context;

import com.mivara.pls.bean.Message;

import java.util.List;

/**
 * System messages with their dates.
 */
public class MessageAdapter extends TwoLineAdapter<Message> {

    public MessageAdapter(Context context, List<Message> items) {
        super(context, items);
    }

    @Override
    protected String getTitle(Message item) {
        return item.title;
    }

    @Override
    protected String getSubtitle(Message item) {
        return item.addtime;
    }
}
