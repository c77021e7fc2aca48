/*
 * Lists exam papers in platform two-line rows. The title is on top; below it are the question
 * count and a locked or unlocked label chosen from the lock field. Taps hand the current adapter
 * position to the listener given at construction.
 */
package com.mivara.pls.View.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivara.pls.bean.Exam_list;
import com.mivara.pls.weight.OnItemActionListener;

import java.util.List;

/**
 * School papers with their lock state (lock "1" = locked); a tap is passed on by position.
 */
public class SchoolListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<Exam_list> exams;
    private OnItemActionListener listener;

    public SchoolListAdapter(Context context, List<Exam_list> exams, OnItemActionListener listener) {
        this.context = context;
        this.exams = exams;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context)
                .inflate(android.R.layout.simple_list_item_2, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Only the exact string "1" means locked; any other value, null included, shows as
        // unlocked. For example, lock "1" with question_num 20 shows 共20题 followed by 未解锁.
        Exam_list exam = exams.get(position);
        ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(exam.title);
        ((TextView) holder.itemView.findViewById(android.R.id.text2)).setText("共" + exam.question_num + "题  "
                + ("1".equals(exam.lock) ? "未解锁" : "已解锁"));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the row is tapped, so it stays correct after rows
                // move; it indexes the same exams list this adapter shows.
                listener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return exams.size();
    }
}
