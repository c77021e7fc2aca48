/*
 * Gives list adapters a shared getView that fills the platform two-line row from two hooks.
 * Subclasses must supply the title and may supply a subtitle. The items list is kept by reference.
 */
package com.mivara.pls.View.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Base of the list adapters that show each item as a title and an optional second line.
 */
abstract class TwoLineAdapter<T> extends BaseAdapter {
    protected Context context;
    protected List<T> items;

    TwoLineAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    protected abstract String getTitle(T item);

    /**
     * Second line of the item; null shows none.
     */
    protected String getSubtitle(T item) {
        return null;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they do not stay stable when items change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        T item = items.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(getTitle(item));
        TextView subtitleTv = convertView.findViewById(android.R.id.text2);
        String subtitle = getSubtitle(item);
        // A recycled row may come from an item that had a subtitle, so visibility is set both ways
        // on every bind. A null subtitle hides the line and also clears its old text.
        subtitleTv.setVisibility(subtitle == null ? View.GONE : View.VISIBLE);
        subtitleTv.setText(subtitle);
        return convertView;
    }
}
