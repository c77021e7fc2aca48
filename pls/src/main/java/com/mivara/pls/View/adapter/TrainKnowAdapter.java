/*
 * Shows each training category as a two-line row with its title and a done-of-total count, and
 * sends row taps by adapter position to a listener. The listener is not a constructor argument; it
 * comes through setItemListener, so that has to be called before a row can be tapped.
 */
package com.mivara.pls.View.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivara.pls.bean.KnowBean;
import com.mivara.pls.weight.OnItemActionListener;

import java.util.List;

/**
 * Training categories with the number of questions done; a tap is passed on by position.
 */
public class TrainKnowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<KnowBean> items;
    private OnItemActionListener itemListener;

    public TrainKnowAdapter(Context context, List<KnowBean> items) {
        this.context = context;
        this.items = items;
    }

    public void setItemListener(OnItemActionListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context)
                .inflate(android.R.layout.simple_list_item_2, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        KnowBean bean = items.get(position);
        ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(bean.title);
        ((TextView) holder.itemView.findViewById(android.R.id.text2)).setText("已完成 " + bean.finished_num + "/" + bean.total);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read at tap time, so a listener set after the rows were bound still
                // receives the taps.
                itemListener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
