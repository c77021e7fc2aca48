/*
 * Shows one exam question and its options as clickable rows and keeps track of a single choice.
 * The caller must pass the question with setQuestionInfo and may set an AnswerListener before
 * initData runs, since initData reads questionInfo once to fill the views. Each tap reports the
 * question id and option value to the listener, highlights the tapped row and resets the
 * previously chosen one.
 */
package com.mivara.pls.View;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.mivara.pls.R;
import com.mivara.pls.bean.Option;
import com.mivara.pls.bean.QuestionInfo;
import com.mivara.pls.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class ExamQuestionFragment extends BaseFragment {

    @BindView(R.id.questionTv)
    TextView questionTv;
    @BindView(R.id.optionsLl)
    LinearLayout optionsLl;


    /**
     * Optional; when it is null, taps still change the highlight but no answer is reported.
     */
    ExamActivity.AnswerListener listener;

    public void setListener(ExamActivity.AnswerListener listener) {
        this.listener = listener;
    }

    public void setQuestionInfo(QuestionInfo bean) {
        questionInfo = bean;
    }

    private QuestionInfo questionInfo;
    private List<Option> options = new ArrayList<>();
    /**
     * -1 means no option chosen yet, so the first tap has no earlier row to reset.
     */
    private int selectedIndex = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_question_exam;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
        // Without a question the fragment keeps its empty layout and no options are shown.
        if (questionInfo == null) {
            return;
        }
        options = questionInfo.opt_list;

        questionTv.setText(questionInfo.question);

        renderOptions();
    }

    @Override
    public void onClick(View v) {
    }

    private void renderOptions() {
        // Row i becomes child i of optionsLl, and onOptionSelected finds rows by that child index,
        // so optionsLl must hold only these rows in this order.
        for (int i = 0; i < options.size(); i++) {
            final int index = i;
            Option bean = options.get(i);
            // Inflated without a parent, then added to optionsLl by addView below.
            View mView = LayoutInflater.from(context).inflate(R.layout.item_answer, null);
            TextView contentTv = (TextView) mView.findViewById(R.id.contentTv);
            contentTv.setText(bean.value + "  " + bean.text);
            mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onOptionSelected(index, options.get(index).value);
                }
            });
            optionsLl.addView(mView);
        }
    }

    // Highlights the chosen option and resets the previously chosen one
    private void onOptionSelected(int index, String value) {
        // The listener is told before the highlight changes, and tapping the chosen option again
        // reports the same value again.
        if (listener != null) {
            listener.onAnswered(questionInfo.id, value);
        }
        View view = optionsLl.getChildAt(index);
        TextView contentTv = (TextView) view.findViewById(R.id.contentTv);
        LinearLayout ll = (LinearLayout) view.findViewById(R.id.mainLl);

        ll.setBackgroundResource(R.drawable.bg_border_true);
        contentTv.setTextColor(Color.parseColor("#ffffff"));

        // Example: after option 0, a tap on option 2 highlights row 2, resets row 0 and sets
        // selectedIndex to 2; tapping option 2 again skips this block, so the row stays
        // highlighted.
        if (selectedIndex != -1 && selectedIndex != index) {
            view = optionsLl.getChildAt(selectedIndex);
            contentTv = (TextView) view.findViewById(R.id.contentTv);
            ll = (LinearLayout) view.findViewById(R.id.mainLl);
            ll.setBackgroundResource(R.drawable.bg_border);
            contentTv.setTextColor(Color.parseColor("#333333"));
        }

        selectedIndex = index;
    }
}
