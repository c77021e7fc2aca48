/*
 * Loads the wrong-answer questions for knowid 0 and lists their texts. A tap copies that entry
 * into an ErrorQuesionInfo and opens ErrorQuestionSingleActivity for result with request 1. A
 * result of 1 reloads the list. The questions field links the loaded data to the tapped row.
 */
package com.mivara.pls.View;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mivara.pls.R;
import com.mivara.pls.View.adapter.QuestionTitleAdapter;
import com.mivara.pls.base.BaseActivity2;
import com.mivara.pls.bean.ErrorQuesionInfo;
import com.mivara.pls.bean.ErrorQuestion;
import com.mivara.pls.bean.ErrorQuestionInfo;
import com.mivara.pls.net.ApiClient;
import com.mivara.pls.net.ApiRequest;
import com.mivara.pls.net.ResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 查看全部错题：错题题目列表，点击进入单题练习；flag 为 true 时答对即清除该错题。
 */
public class ErrorSeeAllActivity extends BaseActivity2 implements AdapterView.OnItemClickListener {

    private ListView mListView;
    /**
     * Replaced by each reply; titles are built from it in order, so a row position is also an
     * index into it.
     */
    private List<ErrorQuestionInfo> questions = new ArrayList<>();
    /**
     * Read once in initData and passed to every single-question screen that this list opens.
     */
    private boolean isClearEnabled;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_error_see_all;
    }

    @Override
    protected void initData() {
        setTitleText("全部错题");
        isClearEnabled = getIntent().getBooleanExtra("flag", false);
        mListView = (ListView) findViewById(R.id.mListView);
        mListView.setOnItemClickListener(this);
        loadQuestions();
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * 全部知识点的错题（knowid 为 0）
     */
    private void loadQuestions() {
        Map<String, String> params = new HashMap<>();
        params.put("service", "Error.QuestionList");
        params.put("knowid", "0");
        ApiClient.getInstance().loadErrorQuestions(new ApiRequest<>(new ResponseListener() {
            @Override
            public void onResponse(Object data, int requestId) {
                ErrorSeeAllActivity.this.onSuccess(data, requestId);
            }
        }, context, R.string.error_question_list), params);
    }

    @Override
    public <T> void onSuccess(T data, int id) {
        super.onSuccess(data, id);
        // The reply must be an ErrorQuestion; its question_list becomes the data behind the rows.
        questions = ((ErrorQuestion) data).question_list;
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < questions.size(); i++) {
            titles.add(questions.get(i).question);
        }
        mListView.setAdapter(new QuestionTitleAdapter(this, titles));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ErrorQuestionInfo item = questions.get(position);
        // The opened screen takes a different type (ErrorQuesionInfo, as named), so the fields are
        // copied one by one, user_answer included.
        ErrorQuesionInfo bean = new ErrorQuesionInfo();
        bean.id = item.id;
        bean.type = item.type;
        bean.question = item.question;
        bean.answer = item.answer;
        bean.user_answer = item.user_answer;
        bean.describe = item.describe;
        bean.opt_list = item.opt_list;
        Intent mIntent = new Intent(this, ErrorQuestionSingleActivity.class);
        mIntent.putExtra("bean", bean);
        mIntent.putExtra("flag", isClearEnabled);
        mIntent.putExtra("title", "错题");
        // Request code 1 is the one checked in onActivityResult.
        startActivityForResult(mIntent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 有错题被清除后刷新列表
        if (requestCode == 1 && resultCode == 1) {
            loadQuestions();
        }
    }
}
