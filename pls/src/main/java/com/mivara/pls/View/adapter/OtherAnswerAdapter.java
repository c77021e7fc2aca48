/*
 * Feeds a RecyclerView with one header row followed by one row per other user's answer. It picks
 * the layout by view type and shifts every answer index by one to skip the header. Taps on answer
 * rows go to the listener with the raw adapter position, so the receiver has to subtract one to
 * reach the answer.
 */
package com.mivara.pls.View.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivara.pls.R;
import com.mivara.pls.bean.OtherAnswer;
import com.mivara.pls.weight.OnItemActionListener;

import java.util.ArrayList;

/**
 * Position 0 is the header with the question and the user's own answer; position p shows the
 * other user's answer answers[p-1]. A tap on an answer is passed on with its adapter position.
 */
public class OtherAnswerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ANSWER = 1;
    private Context context;
    private String question;
    private String answer;
    /**
     * Kept by reference, not copied, so later changes to this list show after a notify call;
     * getItemCount reads its size each time.
     */
    private ArrayList<OtherAnswer> answers;
    private OnItemActionListener listener;

    public OtherAnswerAdapter(Context context, String question, String answer, ArrayList<OtherAnswer> answers,
                              OnItemActionListener listener) {
        this.context = context;
        this.question = question;
        this.answer = answer;
        this.answers = answers;
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEADER : TYPE_ANSWER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header uses the platform two-line layout, so it has text1 and text2. Answer rows
        // need the app layout that holds the nickname, date, answer and praise views.
        int layout = viewType == TYPE_HEADER ? android.R.layout.simple_list_item_2 : R.layout.item_other_answer;
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        View view = holder.itemView;
        if (position == 0) {
            ((TextView) view.findViewById(android.R.id.text1)).setText(question);
            ((TextView) view.findViewById(android.R.id.text2)).setText("我的答案：" + answer);
            return;
        }
        // Position p maps to answers[p-1]. For example, with two answers the count is 3 and
        // position 2 shows answers[1].
        OtherAnswer bean = answers.get(position - 1);
        ((TextView) view.findViewById(R.id.nicknameTv)).setText(bean.user_nickname);
        ((TextView) view.findViewById(R.id.answerDateTv)).setText(bean.date);
        ((TextView) view.findViewById(R.id.userAnswerTv)).setText(bean.user_answer);
        ((TextView) view.findViewById(R.id.praiseNumTv)).setText("赞 " + bean.praise_num);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time rather than captured at bind time, so it stays
                // right after rows move; it still counts the header row.
                listener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // The extra one is the header, so an empty answers list still shows one row.
        return answers.size() + 1;
    }
}
