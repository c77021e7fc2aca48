/*
 * Lists the exams of the category passed in the "categoryid" extra, with open exams in the top
 * list and finished ones in the bottom list. initData sends an Exam.ExamList request for that
 * category, and onResponse replaces both lists and attaches new adapters. Tapping an item starts
 * that exam together with the ad screen, broadcasts the chosen bean to ExamFragment (resultCode 1
 * for top, 2 for bottom), and closes this screen.
 */
package com.mivara.pls.View;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import com.mivara.pls.R;
import com.mivara.pls.View.adapter.ExamListAdapter;
import com.mivara.pls.View.adapter.FinishedExamAdapter;
import com.mivara.pls.bean.ExamList;
import com.mivara.pls.bean.Exam_list;
import com.mivara.pls.bean.Finished_exam_list;
import com.mivara.pls.base.BaseActivity2;
import com.mivara.pls.base.BaseContract;
import com.mivara.pls.net.ApiClient;
import com.mivara.pls.net.ApiRequest;
import com.mivara.pls.net.ResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExamHistoryListActivity extends BaseActivity2 {
    @BindView(R.id.topLv)
    ListView topLv;
    @BindView(R.id.bottomLv)
    ListView bottomLv;

    private ExamListAdapter examListAdapter;
    private FinishedExamAdapter finishedListAdapter;

    /**
     * The click handlers index these lists by row position, so they must be the same list objects
     * the adapters were built from; onResponse keeps that true by building the adapters from them.
     */
    public List<Exam_list> examList = new ArrayList<>();
    public List<Finished_exam_list> finishedExamList = new ArrayList<>();
    private String categoryId = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exam_history_list;
    }

    @Override
    protected void initTitle() {
        setTitleText("历史真题");

        // getStringExtra gives null when the extra is absent, and that null is then sent as the
        // categoryid request parameter.
        categoryId = getIntent().getStringExtra("categoryid");
    }

    @Override
    protected void initListener() {
        topLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The exam starts at once from here, and the broadcast below also tells
                // ExamFragment which exam was picked, so its description and examId match.
                startExam(examList.get(position).id);

                Intent mIntent = new Intent();
                mIntent.setAction("ExamFragment");
                mIntent.putExtra("resultCode",1);
                // The bean travels as a Serializable extra; ExamFragment's receiver reads it back
                // with getSerializableExtra and casts it to Exam_list.
                mIntent.putExtra("bean", examList.get(position));
                LocalBroadcastManager.getInstance(context).sendBroadcast(mIntent);

                // Only this list closes; the exam and ad screens started above stay open.
                finish();
            }
        });
        bottomLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startExam(finishedExamList.get(position).id);

                Intent mIntent = new Intent();
                mIntent.setAction("ExamFragment");
                mIntent.putExtra("resultCode",2);
                mIntent.putExtra("bean",finishedExamList.get(position));
                LocalBroadcastManager.getInstance(context).sendBroadcast(mIntent);

                finish();
            }
        });
    }

    /**
     * The ad screen is started second, so it is placed above ExamActivity.
     */
    private void startExam(String id) {
        startActivity(new Intent(ExamHistoryListActivity.this, ExamActivity.class).putExtra("examid", id));
        startActivity(new Intent(context, RamdomAdActivity.class));
    }

    @Override
    protected void initData() {
        loadExamList();
    }

    @Override
    protected BaseContract.BasePresenter createPresenter() {
        // No presenter is used here; the screen sends its requests through ApiClient directly.
        return null;
    }

    @Override
    public void onClick(View v) {

    }

    private void loadExamList() {
        Map<String, String> params = new HashMap<>();
        params.put("service", "Exam.ExamList");
        params.put("categoryid", categoryId);
        ApiClient.getInstance().getExamList(new ApiRequest<>(new ResponseListener() {
            @Override
            public void onResult(Object o, int requestId) {
                ExamHistoryListActivity.this.onResponse(o, requestId);
            }
        }, context, R.string.exam_list), params);
    }

    @Override
    public <T> void onResponse(T data, int id) {
        super.onResponse(data, id);
        // Each response replaces both lists and both adapters instead of updating the existing
        // ones.
        examList = ((ExamList) data).exam_list;
        finishedExamList = ((ExamList) data).finished_exam_list;
        examListAdapter = new ExamListAdapter(ExamHistoryListActivity.this, examList);
        finishedListAdapter = new FinishedExamAdapter(ExamHistoryListActivity.this, finishedExamList);

        topLv.setAdapter(examListAdapter);
        bottomLv.setAdapter(finishedListAdapter);
    }
}
