/*
 * Shows the list of school exams with a bar counting the open ones. loadExams requests category 1,
 * and onResponse fills the bar, the count text and a new adapter. Tapping an item either shows the
 * loading dialog for a locked exam or opens the answer page for it.
 */
package com.mivara.pls.View;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.mivara.pls.R;
import com.mivara.pls.View.adapter.SchoolListAdapter;
import com.mivara.pls.View.dialog.LoadingDialog;
import com.mivara.pls.bean.ExamList;
import com.mivara.pls.bean.Exam_list;
import com.mivara.pls.base.BaseActivity2;
import com.mivara.pls.base.BaseContract;
import com.mivara.pls.net.ApiClient;
import com.mivara.pls.net.ApiRequest;
import com.mivara.pls.net.ResponseListener;
import com.mivara.pls.weight.OnItemActionListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 名校真题列表
 */
public class SchoolListActivity extends BaseActivity2 {

    @BindView(R.id.mProgressBar)
    ProgressBar mProgressBar;
    @BindView(R.id.numTv)
    TextView numTv;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    private SchoolListAdapter adapter;
    private List<Exam_list> exams = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_school_list;
    }

    @Override
    protected void initTitle() {
        setTitleText("名校真题");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void initData() {
        loadExams();
    }

    @Override
    protected BaseContract.BasePresenter getExitListener() {
        return null;
    }

    @Override
    public void onClick(View v) {

    }

    private LoadingDialog loadingDialog;
    /**
     * Creates the dialog on first use and reuses the same instance afterwards.
     */
    private void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, R.style.dialog);
        }
        loadingDialog.show();
    }

    @Override
    public <T> void onResponse(T data, int id) {
        super.onResponse(data, id);
        // The id is not checked because this page sends only the exam list request. A null list
        // stops here with a toast and leaves the bar and the adapter untouched.
        exams = ((ExamList)data).exam_list;
        if(exams==null){
            showToast("获取异常");
            return;
        }
        // Exams whose lock is "0" count as done. For example, 5 exams with 2 of them at "0" set
        // the bar to 2 of 5 and the text to 2/5.
        int done = 0;
        mProgressBar.setMax(exams.size());
        for (Exam_list bean : exams) {
            if("0".equals(bean.lock)){
                done++;
            }
        }
        mProgressBar.setProgress(done);
        numTv.setText(done+"/"+mProgressBar.getMax());
        // A new adapter is built on each reply, and it shares the exams list that item clicks read
        // by position.
        adapter = new SchoolListAdapter(this,exams,itemListener);
        mRecyclerView.setAdapter(adapter);
    }

    private OnItemActionListener itemListener = new OnItemActionListener() {
        @Override
        public void onItemClick(int position) {
            Exam_list bean = exams.get(position);
            // An exam whose lock is "1" only brings up the loading dialog; it never opens.
            if("1".equals(bean.lock)){
                // the exam is still locked
                showLoadingDialog();
            }else{
                Intent mIntent = new Intent(SchoolListActivity.this,SchoolAnswerActivity.class);
                mIntent.putExtra("bean",bean);
                startActivity(mIntent);
                // This activity is started second, so RamdomAdActivity opens above the answer
                // page.
                startActivity(new Intent(context,RamdomAdActivity.class));
            }
        }

        @Override
        public void onItemLongClick(int position) {
        }
    };

    /**
     * Requests the exams of category 1 and passes the reply to onResponse.
     */
    private void loadExams() {
        Map<String, String> params = new HashMap<>();
        params.put("service", "Exam.ExamList");
        params.put("categoryid","1");
        ApiClient.getInstance().getExamList(
                new ApiRequest<>(new ResponseListener() {
                    @Override
                    public void onResult(Object response, int requestId) {
                        SchoolListActivity.this.onResponse(response, requestId);
                    }
                }, context, R.string.exam_list), params);
    }
}
