/*
 * Reads the handed-in result (ExamHand) and the paper (ExamQuestion) from the extras, then shows
 * the score and the number of correct answers. It builds one row per graded question by pairing
 * index i in both question lists. A tap forwards both objects and the row position to
 * ExamSeeErrorListActivity.
 */
package com.mivara.pls.View;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mivara.pls.R;
import com.mivara.pls.base.BaseActivity2;
import com.mivara.pls.bean.ExamHand;
import com.mivara.pls.bean.ExamQuestion;

import java.util.ArrayList;
import java.util.List;

/**
 * 交卷结果：得分、答对题数和每道题的对错，点击题目进入 ExamSeeErrorListActivity 查看解析。
 */
public class ExamResultActivity extends BaseActivity2 implements AdapterView.OnItemClickListener {

    private ExamHand examHand;
    private ExamQuestion examQuestion;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exam_result;
    }

    @Override
    protected void initData() {
        setTitleText("考试结果");
        examHand = (ExamHand) getIntent().getSerializableExtra("bean");
        examQuestion = (ExamQuestion) getIntent().getSerializableExtra("questionBean");

        ((TextView) findViewById(R.id.scoreTv)).setText(examHand.exam_score + "分");
        ((TextView) findViewById(R.id.numTv)).setText("答对" + examHand.right_num + "题 / 共" + examHand.question_num + "题");

        List<String> items = new ArrayList<>();
        for (int i = 0; i < examHand.question_list.size(); i++) {
            // Only "1" counts as correct; any other value, null included, shows 错误, and "1".equals
            // stays safe on null.
            String result = "1".equals(examHand.question_list.get(i).is_right) ? "正确" : "错误";
            // Uses index i in both lists, so the paper must list its questions in the same order
            // and have at least as many of them. For example, i=0, text Q and is_right "1" give
            // "1. Q  (正确)".
            items.add((i + 1) + ". " + examQuestion.question_list.get(i).question + "  (" + result + ")");
        }
        ListView mListView = (ListView) findViewById(R.id.mListView);
        mListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, items));
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row position is also the index into both question lists.
        startActivity(new Intent(this, ExamSeeErrorListActivity.class)
                .putExtra("mExamHand", examHand)
                .putExtra("questionBean", examQuestion)
                .putExtra("position", position));
    }
}
