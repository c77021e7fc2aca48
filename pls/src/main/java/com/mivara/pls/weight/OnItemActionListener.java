package com.mivara.pls.weight;

/**
 * Taps on the rows of a RecyclerView, by adapter position.
 */
public interface OnItemActionListener {

    void onItemClick(int position);

    void onItemLongClick(int position);
}
