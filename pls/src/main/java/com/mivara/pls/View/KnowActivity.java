/*
 * Lists knowledge points fetched with Knowledge.SelectKnow in a ListView, and opens a detail
 * screen when one is tapped. The request starts from initAdapter, and the response replaces
 * knowList and sets a fresh KnowAdapter. A tap opens one of two detail screens, chosen by how many
 * children the tapped entry has. The title and the whole entry are passed along as extras.
 */
package com.mivara.pls.View;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import com.mivara.pls.R;
import com.mivara.pls.View.adapter.KnowAdapter;
import com.mivara.pls.bean.KnowLedge;
import com.mivara.pls.bean.KnowLedgeList;
import com.mivara.pls.base.BaseActivity2;
import com.mivara.pls.base.BaseContract;
import com.mivara.pls.net.ApiClient;
import com.mivara.pls.net.ApiRequest;
import com.mivara.pls.net.ResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KnowActivity extends BaseActivity2 implements AdapterView.OnItemClickListener {
    /**
     * Starts empty and is replaced by the response's list, so the rows shown and the items read in
     * onItemClick are the same list.
     */
    List<KnowLedge> knowList = new ArrayList<>();
    @BindView(R.id.knowledgeLv)
    ListView knowledgeLv;
    private KnowAdapter adapter;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_know;
    }

    @Override
    protected void initData() {
        setTitleText("知识点");
    }

    @Override
    protected void initListener() {
        knowledgeLv.setOnItemClickListener(this);
    }

    @Override
    protected void initAdapter() {
        loadKnowledge();
    }

    @Override
    protected BaseContract.BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onClick(View v) {

    }


    private void loadKnowledge() {
        Map<String, String> params = new HashMap<>();
        params.put("service", "Knowledge.SelectKnow");
        // The knowledge_select_now resource id goes with the request and comes back as id.
        ApiClient.getInstance().selectKnow(new ApiRequest<>(new ResponseListener() {
            @Override
            public void onResponse(Object data, int id) {
                KnowActivity.this.onResult(data, id);
            }
        }, context, R.string.knowledge_select_now), params);
    }

    @Override
    public <T> void onResult(T data, int resourceId) {
        super.onResult(data, resourceId);
        // resourceId is not checked because this screen sends only one request; its data is always
        // cast to KnowLedgeList.
        knowList = ((KnowLedgeList) data).know_list;
        adapter = new KnowAdapter(this, knowList);
        knowledgeLv.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent mIntent = new Intent().putExtra("title", knowList.get(position).title)
                .putExtra("data", knowList.get(position));

        // Exactly two children opens the double-child screen; any other count, including 0 or 3,
        // opens the single-child screen.
        if (knowList.get(position).children.size() == 2) {
            mIntent.setClass(this, KnowledgeDoubleChildActivity.class);
        } else {
            mIntent.setClass(this, KnowledgeSingleChildActivity.class);
        }
        startActivity(mIntent);

    }
}
