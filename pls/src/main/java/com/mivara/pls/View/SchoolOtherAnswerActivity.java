/*
 * Lists other users' answers to the question just answered, with the user's own question and
 * answer handed to the adapter. All data comes from the intent extras, so no list request is sent.
 * Tapping an answer sends a praise request, and its reply updates that answer's praise count. The
 * right-hand text finishes the page and returns to the answer screen, which has already moved to
 * the next question.
 */
package com.mivara.pls.View;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.mivara.pls.R;
import com.mivara.pls.View.adapter.OtherAnswerAdapter;
import com.mivara.pls.bean.AnswerPraise;
import com.mivara.pls.bean.Exam_list;
import com.mivara.pls.bean.OtherAnswer;
import com.mivara.pls.base.BaseActivity;
import com.mivara.pls.base.BaseContract;
import com.mivara.pls.net.ApiClient;
import com.mivara.pls.net.ApiRequest;
import com.mivara.pls.net.ResponseListener;
import com.mivara.pls.weight.OnItemActionListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 其它回答列表
 */
public class SchoolOtherAnswerActivity extends BaseActivity {
    @BindView(R.id.mToolbar)
    Toolbar mToolbar;
    @BindView(R.id.center_title)
    TextView center_title;
    @BindView(R.id.right_text)
    TextView right_text;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    private Exam_list exam;
    private OtherAnswerAdapter adapter;
    private String question;
    private String answer;
    private ArrayList<OtherAnswer> otherAnswers = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_school_other_answer;
    }

    @Override
    protected void initTitle() {
        exam = (Exam_list) getIntent().getSerializableExtra("bean");
        setCenterTitle(center_title,exam.title);
        right_text.setText("下一题");
        // The navigation icon is removed, so the page is left through the right-hand text or the
        // back handler.
        mToolbar.setNavigationIcon(null);

        question = getIntent().getStringExtra("question");
        answer = getIntent().getStringExtra("answer");
        // Replaces the empty default list with the list taken from the submit reply.
        otherAnswers = getIntent().getParcelableArrayListExtra("other_answer_list");
    }

    @Override
    protected void initListeners() {
        right_text.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        adapter = new OtherAnswerAdapter(this,question,answer,otherAnswers,itemListener);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected BaseContract.BasePresenter getExitListener() {
        return new BaseContract.BasePresenter() {
            @Override
            public void onBack() {
                finish();
            }
        };
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.right_text){
            finish();
        }
    }

    @Override
    public <T> void onResponse(T data, int id) {
        super.onResponse(data, id);
        // Here id is the adapter position given to praiseAnswer, not a request id. The answers sit
        // one below the positions, so position 3 updates otherAnswers index 2 with the praise
        // count from the reply.
        AnswerPraise bean = (AnswerPraise)data;
        OtherAnswer mOtherAnswer = otherAnswers.get(id-1);
        mOtherAnswer.praise_num=bean.answer.praise_num;
        otherAnswers.set(id-1,mOtherAnswer);
        adapter.notifyDataSetChanged();
    }
    private OnItemActionListener itemListener = new OnItemActionListener() {
        @Override
        public void onItemClick(int position) {
            // Positions run one past the list indexes, so position 1 maps to the first answer. The
            // position travels through the request so the reply can find the same item again.
            praiseAnswer(otherAnswers.get(position-1).id,position);
        }

        @Override
        public void onItemLongClick(int position) {
        }
    };

    private void praiseAnswer(String answerid,int position) {
        Map<String, String> params = new HashMap<>();
        params.put("service", "Exam.AnswerPraise");
        params.put("answerid",answerid);
        ApiClient.getInstance().praiseAnswer(
                new ApiRequest(new ResponseListener() {
                    @Override
                    public void onResult(Object response, int requestId) {
                        // The position is passed in place of the request id, which is 0 for every
                        // praise request, so each reply updates its own item.
                        SchoolOtherAnswerActivity.this.onResponse(response,position);
                    }
                }, this, 0).setShowLoading(false), params);
    }
}
