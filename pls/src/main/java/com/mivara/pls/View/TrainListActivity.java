/*
 * Lists the knowledge points the user can train on and opens an answer session for the tapped one.
 * loadData sends the select request, its reply comes back through onDataReceived, which appends
 * the all-topics entry to the server list and installs a new adapter. Item taps go through
 * itemListener, which reads the tapped entry from that same list.
 */
package com.mivara.pls.View;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.mivara.pls.R;
import com.mivara.pls.View.adapter.TrainKnowAdapter;
import com.mivara.pls.base.BaseActivity2;
import com.mivara.pls.base.BaseContract;
import com.mivara.pls.bean.KnowBean;
import com.mivara.pls.bean.TrainList;
import com.mivara.pls.net.ApiClient;
import com.mivara.pls.net.ApiRequest;
import com.mivara.pls.net.ResponseListener;
import com.mivara.pls.weight.OnItemActionListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrainListActivity extends BaseActivity2 {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private TrainKnowAdapter adapter;
    private List<KnowBean> knowList;
    /**
     * Position maps straight into knowList, which matches the adapter's list because both are the
     * same object.
     */
    private OnItemActionListener itemListener = new OnItemActionListener() {
        @Override
        public void onItemClick(int position) {
            KnowBean bean = knowList.get(position);
            Intent mIntent = new Intent(TrainListActivity.this, TrainAnswerActivity.class);
            mIntent.putExtra("knowid", bean.id);
            startActivity(mIntent);
            // Started after the answer screen so the ad activity shows on top of it.
            startActivity(new Intent(mContext, RamdomAdActivity.class));
        }

        @Override
        public void onItemLongClick(int position) {

        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_train_list;
    }

    @Override
    protected void initView() {
        setTitleText("开始训练");
        // A vertical linear layout is set before any adapter arrives so the list can lay out as
        // soon as data is attached.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void loadData() {
        requestKnowList();
    }

    @Override
    protected BaseContract.BasePresenter createPresenter() {
        // No presenter is used; data comes straight from ApiClient callbacks.
        return null;
    }

    private void requestKnowList() {
        Map<String, String> param = new HashMap<>();
        param.put("service", "Train.SelectKnow");
        // The listener passes the reply with the trainlist_know tag to onDataReceived.
        ApiClient.getInstance().selectKnow(new ApiRequest<>(new ResponseListener() {
            @Override
            public void onResponse(Object response, int tag) {
                onDataReceived(response, tag);
            }
        }, mContext, R.string.trainlist_know), param);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public <T> void onDataReceived(T data, int requestCode) {
        super.onDataReceived(data, requestCode);
        knowList = new ArrayList<>();
        // The list from the reply is used as is, and the all-topics item is added at its end, so
        // it is always the last row.
        knowList = ((TrainList) data).know_list;
        knowList.add(((TrainList) data).all_train);
        // A fresh adapter is built on each reply rather than updating the old one.
        adapter = new TrainKnowAdapter(this, knowList);
        adapter.setItemListener(itemListener);
        recyclerView.setAdapter(adapter);
    }
}
