/*
 * Shows the user's favorite questions as a list of titles and opens a tapped one in a detail
 * screen. Each onResume calls loadCollections, which sends a "Train.FavoriteList" request, and the
 * response goes to onSuccess. onSuccess stores the question list, builds the titles in the same
 * order and installs a new adapter and the click listener. onItemClick depends on that shared
 * order: it uses the tapped position to pick the question, copies its fields into an
 * ErrorQuesionInfo and starts CollectionQuestionActivity with it.
 */
package com.mivara.pls.View;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import com.mivara.pls.R;
import com.mivara.pls.View.adapter.QuestionTitleAdapter;
import com.mivara.pls.base.BaseFragment;
import com.mivara.pls.bean.CollectionQuestion;
import com.mivara.pls.bean.ErrorQuesionInfo;
import com.mivara.pls.bean.QuestionInfo;
import com.mivara.pls.net.ApiClient;
import com.mivara.pls.net.ApiRequest;
import com.mivara.pls.net.ResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectionQuestionFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    @BindView(R.id.mListView)
    ListView mListView;

    private QuestionTitleAdapter adapter;
    /**
     * Set only in onSuccess. onItemClick reads it by list position, so it must keep the same order
     * as the titles given to the adapter.
     */
    private List<QuestionInfo> questions;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search;
    }


    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the list when the user comes back from the detail
        // screen.
        loadCollections();
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The detail screen takes an ErrorQuesionInfo, so each field of the favorite is copied
        // over one by one; user_answer is left empty.
        ErrorQuesionInfo bean=new ErrorQuesionInfo();

        bean.id=questions.get(position).id;
        bean.answer=questions.get(position).answer;
        bean.describe=questions.get(position).describe;
        bean.question=questions.get(position).question;
        bean.opt_list=questions.get(position).opt_list;
        bean.type=questions.get(position).type;
        bean.user_answer="";

        Intent mIntent=new Intent(getActivity(), CollectionQuestionActivity.class);
        mIntent.putExtra("bean",bean);
        mIntent.putExtra("flag",false);
        mIntent.putExtra("title","考题");
        mIntent.putExtra("collectionFlag",true);
        // Started for a result with request code 1; the list is reloaded anyway through onResume
        // when this fragment returns.
        startActivityForResult(mIntent,1);
    }

    /**
     * 加载我的收藏
     */
    private void loadCollections() {
        Map<String, String> params = new HashMap<>();
        params.put("service", "Train.FavoriteList");
        // The listener forwards every response to onSuccess, and onSuccess does not check the
        // request id 0 passed here.
        ApiClient.getInstance().loadFavoriteList(new ApiRequest<>(new ResponseListener() {
            @Override
            public void onResponse(Object data, int requestId) {
                CollectionQuestionFragment.this.onSuccess(data, requestId);
            }
        }, mActivity, 0), params);
    }

    @Override
    public <T> void onSuccess(T data, int requestId) {
        super.onSuccess(data, requestId);
        // Assumes the response is a CollectionQuestion. Each call replaces both the list and the
        // adapter instead of updating them.
        questions = ((CollectionQuestion) data).question_list;
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < questions.size(); i++) {
            titles.add(questions.get(i).question);
        }
        adapter = new QuestionTitleAdapter(getActivity(), titles);
        mListView.setAdapter(adapter);
        // The click listener is attached only here, after the data exists, so a tap cannot reach
        // onItemClick before questions is filled.
        mListView.setOnItemClickListener(this);
    }


}
