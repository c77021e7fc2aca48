/*
 * Home screen for exams: it shows the user's name and photo, the exam and error counts and the
 * correct rate, and which exam is currently chosen. Each onStart sends an Exam.Index request, and
 * the response fills examIndex and the three stat views. The chosen exam does not come from a
 * direct call. ExamHistoryListActivity sends a local broadcast with action "ExamFragment", and the
 * receiver registered in initData passes the bean to setSelectedExam, which sets examId. The next
 * button then opens ExamActivity for that id, or sends the user back to the history list while
 * examId is still empty.
 */
package com.mivara.pls.View;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.mivara.pls.App;
import com.mivara.pls.R;
import com.mivara.pls.bean.ExamIndex;
import com.mivara.pls.bean.Exam_list;
import com.mivara.pls.bean.Finished_exam_list;
import com.mivara.pls.base.BaseFragment;
import com.mivara.pls.net.ApiClient;
import com.mivara.pls.net.ApiRequest;
import com.mivara.pls.net.ResponseListener;

import java.util.HashMap;
import java.util.Map;

public class ExamFragment extends BaseFragment {
    /**
     * Set once by getInstance() and never cleared, so every later caller gets this same fragment
     * object.
     */
    public static ExamFragment instance;

    @BindView(R.id.faceIv)
    ImageView faceIv;
    @BindView(R.id.nameTv)
    TextView nameTv;
    @BindView(R.id.examNumTv)
    TextView examNumTv;
    @BindView(R.id.errorNumTv)
    TextView errorNumTv;
    @BindView(R.id.descTv)
    TextView descTv;
    @BindView(R.id.percentTv)
    TextView percentTv;
    @BindView(R.id.historyLl)
    LinearLayout historyLl;
    @BindView(R.id.schoolLl)
    LinearLayout schoolLl;
    @BindView(R.id.nextBtn)
    Button nextBtn;

    private ExamResultReceiver resultReceiver;

    /**
     * Double-checked creation: the first null test avoids taking the lock on most calls, and the
     * second stops two threads that both passed the first test from each creating a fragment.
     */
    public static ExamFragment getInstance() {
        if (instance == null) {
            synchronized (ExamFragment.class) {
                if (instance == null) {
                    instance = new ExamFragment();
                }
            }
        }
        return instance;
    }

    public ExamFragment() {
    }

    /**
     * Replaced by each Exam.Index response; the click handlers still test it and its category list
     * for null or empty before reading the first category.
     */
    private ExamIndex examIndex = new ExamIndex();
    /**
     * An empty value means no exam has been chosen yet; TextUtils.isEmpty in the next-button
     * handler treats null the same way.
     */
    private String examId = "";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_exam;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initListener() {
        historyLl.setOnClickListener(this);
        schoolLl.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The action string must match the one ExamHistoryListActivity sets on its broadcasts, or
        // no selection reaches this fragment; onDestroy unregisters this same receiver.
        resultReceiver=new ExamResultReceiver();
        IntentFilter filter=new IntentFilter();
        filter.addAction("ExamFragment");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(resultReceiver,filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(resultReceiver);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.historyLl:

                // Only the first category's id is passed, so the history list always opens for
                // exam_category.get(0).
                if (examIndex != null && examIndex.exam_category != null && examIndex.exam_category.size() > 0) {
                    Intent mIntent = new Intent(getActivity(), ExamHistoryListActivity.class);
                    mIntent.putExtra("categoryid", examIndex.exam_category.get(0).category_id);
                    startActivity(mIntent);
                }

                break;
            case R.id.schoolLl:
                startActivity(new Intent(getActivity(), SchoolListActivity.class));
                break;
            case R.id.nextBtn:
                if (!TextUtils.isEmpty(examId)) {
                    startActivity(new Intent(getActivity(), ExamActivity.class).putExtra("examid", examId));
                    // The ad screen is started right after the exam screen, so it is placed above
                    // ExamActivity in the back stack.
                    startActivity(new Intent(context, RamdomAdActivity.class));
                } else {
                    showToast("请选择题目");

                    // With no exam chosen yet, the user is sent to the same history list that
                    // historyLl opens, so an exam can be picked there.
                    if (examIndex != null && examIndex.exam_category != null && examIndex.exam_category.size() > 0) {
                        Intent mIntent = new Intent(getActivity(), ExamHistoryListActivity.class);
                        mIntent.putExtra("categoryid", examIndex.exam_category.get(0).category_id);
                        startActivity(mIntent);
                    }
                }
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // This runs on every onStart, not only the first one, so the counts are fetched again each
        // time the fragment becomes visible.
        loadExamIndex();

        nameTv.setText(App.getString("nickname"));
        loadImage(App.getString("photo"), faceIv);
    }

    private void loadExamIndex() {
        Map<String, String> params = new HashMap<>();
        params.put("service", "Exam.Index");
        // The listener only forwards the result to onResponse below, which does the casting and
        // updates the UI.
        ApiClient.getInstance().getExamIndex(new ApiRequest<>(new ResponseListener() {
            @Override
            public void onResult(Object o, int requestId) {
                ExamFragment.this.onResponse(o, requestId);
            }
        }, context, R.string.exam_index), params);
    }

    @Override
    public <T> void onResponse(T data, int id) {
        super.onResponse(data, id);
        // The cast relies on this fragment sending only the Exam.Index request; a response of any
        // other type would throw ClassCastException here.
        examIndex = (ExamIndex) data;
        examNumTv.setText(examIndex.exam_num);
        errorNumTv.setText(examIndex.error_num);
        percentTv.setText(examIndex.correct_rate);
    }

    /**
     * Saves the exam id for the next button and shows a two-line summary built from the title,
     * question count and exam time; the Finished_exam_list overload below does the same for the
     * other bean type.
     */
    public void setSelectedExam(Exam_list bean) {
        examId = bean.id;
        String str = "已选择  《" + bean.title + "》\n" + "共" + bean.question_num + "题  答题时间" + bean.exam_time + "分钟";
        descTv.setText(str);
    }
    public void setSelectedExam(Finished_exam_list bean) {
        examId = bean.id;
        String str = "已选择  《" + bean.title + "》\n" + "共" + bean.question_num + "题  答题时间" + bean.exam_time + "分钟";
        descTv.setText(str);
    }

    // resultCode 1: exam from the open list, 2: exam from the finished list
    class ExamResultReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {

            // Defaults to 0 when the extra is missing, and 0 matches neither branch, so such a
            // broadcast changes nothing.
            int resultCode = intent.getIntExtra("resultCode", 0);
            if (resultCode == 1) {
                Exam_list bean= (Exam_list) intent.getSerializableExtra("bean");
                setSelectedExam(bean);

            }else if (resultCode == 2) {
                Finished_exam_list finishedExam = (Finished_exam_list) intent.getSerializableExtra("bean");
                setSelectedExam(finishedExam);
            }
        }

    }

}
