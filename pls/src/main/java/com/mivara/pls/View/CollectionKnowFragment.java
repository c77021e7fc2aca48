/*
 * Lists the user's favourited knowledge items by title and opens one in
 * CollectionKnowledgeActivity when tapped. Every onResume fetches the favourite list again, so
 * changes made in the detail screen show on return. onDataLoaded keeps the list for click lookups
 * and builds a titles-only adapter from it.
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
import com.mivara.pls.bean.CollectionKnow;
import com.mivara.pls.bean.KnowChildBean;
import com.mivara.pls.net.ApiClient;
import com.mivara.pls.net.ApiRequest;
import com.mivara.pls.net.ResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectionKnowFragment extends BaseFragment implements AdapterView.OnItemClickListener{
    @BindView(R.id.mListView)
    ListView mListView;

    /**
     * Replaced on each load. onItemClick indexes it by row position, which matches because the
     * adapter's titles are built in the same order.
     */
    private List<KnowChildBean> knowList;

    private QuestionTitleAdapter adapter;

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
    protected void initListeners() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume rather than once at setup.
        loadFavoriteList();
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // isCollection true tells the detail screen that the item starts as a favourite, so its
        // menu toggle sends a delete first.
        startActivity(new Intent(getActivity(), CollectionKnowledgeActivity.class)
        .putExtra("id", knowList.get(position).id)
        .putExtra("title", knowList.get(position).title)
        .putExtra("isCollection", true));
    }

    private void loadFavoriteList() {
        Map<String, String> map = new HashMap<>();
        map.put("service", "Knowledge.FavoriteList");

        ApiClient.getInstance().getKnowledgeFavoriteList(new ApiRequest<>(new ResponseListener(){

            @Override
            public void onResponse(Object data, int id) {
                CollectionKnowFragment.this.onDataLoaded(data, id);
            }

        }, mActivity, 0), map);
    }

    @Override
    public <T> void onDataLoaded(T data, int id) {
        super.onDataLoaded(data, id);
        // The reply is cast to CollectionKnow. An empty knowledge_list gives an empty list view.
        knowList = ((CollectionKnow)data).knowledge_list;

        List<String> titleList = new ArrayList<>();
        for (int i = 0; i < knowList.size(); i++) {
            titleList.add(knowList.get(i).title);
        }

        adapter = new QuestionTitleAdapter(getActivity(), titleList);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(this);
    }
}
