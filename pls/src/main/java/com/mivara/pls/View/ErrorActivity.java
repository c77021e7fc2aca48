/*
 * Shows the wrong-answer collection as groups plus a total count, and lets the user clear
 * everything or practise one group. onStart loads the list through "Error.Index". Both that
 * request and the clear-all request end in onSuccess, which switches on the request id: the list
 * id rebuilds the items and the adapter, and the clear-all id reloads the list. The state of the
 * switch is passed as "flag" to both ErrorSeeAllActivity and ErrorAnswerQuestionActivity.
 */
package com.mivara.pls.View;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;

import com.mivara.pls.R;
import com.mivara.pls.View.adapter.ErrorListAdapter;
import com.mivara.pls.base.BaseActivity2;
import com.mivara.pls.base.BaseContract;
import com.mivara.pls.bean.ErrorSelect;
import com.mivara.pls.bean.ErrorSelectInfo;
import com.mivara.pls.net.ApiClient;
import com.mivara.pls.net.ApiRequest;
import com.mivara.pls.net.ResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ErrorActivity extends BaseActivity2 implements AdapterView.OnItemClickListener {

    @BindView(R.id.mListView)
    ListView mListView;
    @BindView(R.id.mSwitch)
    Switch mSwitch;
    @BindView(R.id.errorNumTv)
    TextView errorNumTv;

    private ErrorListAdapter adapter;
    /**
     * Holds the server's know_list with all_train appended as its last row. It is replaced on each
     * load and indexed by position in onItemClick.
     */
    private List<ErrorSelectInfo> items = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_error;
    }

    @Override
    protected void initTitle() {
        setTitleText("错题集");
    }

    @Override
    protected void initListener() {
        mListView.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Loading in onStart refreshes the groups and the total each time the user returns from an
        // answering screen.
        loadErrorList();
    }

    @Override
    protected BaseContract.BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.clearRl:
                showClearDialog();
                break;
            case R.id.seeErrorRl:
                intent = new Intent(this, ErrorSeeAllActivity.class);
                intent.putExtra("flag", mSwitch.isChecked());
                startActivity(intent);
                break;
        }
    }

    /**
     * 错题集列表
     */
    private void loadErrorList() {
        Map<String, String> params = new HashMap<>();
        params.put("service", "Error.Index");
        ApiClient.getInstance().loadErrorIndex(new ApiRequest<>(new ResponseListener() {
            @Override
            public void onResponse(Object data, int requestId) {
                ErrorActivity.this.onSuccess(data, requestId);
            }
        }, context, R.string.error_list), params);
    }

    /**
     * 清空所有错题
     */
    private void clearAllErrors() {
        Map<String, String> params = new HashMap<>();
        params.put("service", "Error.ClearErrorQuetion");
        // clearAll "1" with qid "0" asks the server to clear every wrong question.
        // ErrorAnswerQuestionActivity calls the same service with clearAll "0" and a real qid to
        // clear a single question.
        params.put("clearAll", "1");
        params.put("qid", "0");
        ApiClient.getInstance().clearErrors(new ApiRequest<>(new ResponseListener() {
            @Override
            public void onResponse(Object data, int requestId) {
                ErrorActivity.this.onSuccess(data, requestId);
            }
        }, context, R.string.error_clearall), params);
    }

    @Override
    public <T> void onSuccess(T data, int requestId) {
        super.onSuccess(data, requestId);
        switch (requestId) {
            case R.string.error_list://错题集列表
                // Empties the list the old adapter still holds and notifies it, then swaps in the
                // new data and a new adapter.
                items.clear();
                if (adapter != null)
                    adapter.notifyDataSetChanged();
                items = ((ErrorSelect) data).know_list;
                // all_train is added after the server's groups, so it is always shown as the last
                // row.
                items.add(((ErrorSelect) data).all_train);
                adapter = new ErrorListAdapter(this, items);
                mListView.setAdapter(adapter);
                errorNumTv.setText(((ErrorSelect) data).total);
                break;
            case R.string.error_clearall://清空错题
                // After a successful clear, the list is reloaded so the groups and total come from
                // the server instead of being edited locally.
                loadErrorList();
                break;
        }
    }

    /**
     * 显示清空弹窗
     */
    private void showClearDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("确认全部清除？");
        // A null listener makes the cancel button simply dismiss the dialog.
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The clear request is sent only after the user confirms.
                clearAllErrors();
            }
        });
        builder.show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A group whose error_question_num is the string "0" is not opened. The switch state goes
        // along as "flag", and ErrorAnswerQuestionActivity uses it to decide whether a correct
        // answer clears that question on the server.
        if (!"0".equals(items.get(position).error_question_num))
            startActivity(new Intent(this, ErrorAnswerQuestionActivity.class)
                    .putExtra("knowid", items.get(position).id)
                    .putExtra("flag", mSwitch.isChecked()));
    }
}
